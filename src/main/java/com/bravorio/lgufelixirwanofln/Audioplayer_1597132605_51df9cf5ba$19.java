/*
 * Ends the track info step with failure: dialog 3 is removed and a long toast tells the user the
 * track info could not be got.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132605_51df9cf5ba$19
    implements Runnable
{

    final Audioplayer_1597132605_51df9cf5ba player;

    Audioplayer_1597132605_51df9cf5ba$19(Audioplayer_1597132605_51df9cf5ba player)
    {
        this.player = player;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
