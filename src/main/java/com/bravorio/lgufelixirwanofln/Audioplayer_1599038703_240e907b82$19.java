/*
 * Closes dialog 3 and shows a long toast with the unable-to-get-track-info string, using the
 * player as the Context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038703_240e907b82$19
    implements Runnable
{
 
    final Audioplayer_1599038703_240e907b82 player;
 
    Audioplayer_1599038703_240e907b82$19(Audioplayer_1599038703_240e907b82 player)
    {
        this.player = player;
    }
 
    public final void run()
    {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
