/*
 * Removes dialog 3 from the player and shows a long toast with the unable_to_get_track_info
 * string.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134202_ba8e1dfd75$19
    implements Runnable
{

    final Audioplayer_1597134202_ba8e1dfd75 player;

    Audioplayer_1597134202_ba8e1dfd75$19(Audioplayer_1597134202_ba8e1dfd75 activity)
    {
        player = activity;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
