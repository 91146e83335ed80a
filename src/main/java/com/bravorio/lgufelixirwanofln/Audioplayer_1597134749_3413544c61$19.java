/*
 * Holds only the player and tells the user that track info could not be fetched, rather than
 * opening the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134749_3413544c61$19
    implements Runnable
{

    final Audioplayer_1597134749_3413544c61 player;

    Audioplayer_1597134749_3413544c61$19(Audioplayer_1597134749_3413544c61 player)
    {
        this.player = player;
    }

    @Override
    public final void run()
    {
        // Dismisses dialog 3 and shows a long toast.
        player.removeDialog(3);
        // The player serves as the Context, and the text comes from a string resource.
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
