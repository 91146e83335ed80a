/*
 * Closes dialog 3 and shows a long toast with the unable-to-get-track-info string, leaving the
 * player's info fields unchanged.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135273_d5faffee55$19
    implements Runnable
{

    @Override
    public final void run()
    {
        audioPlayer.removeDialog(3);
        Toast.makeText(audioPlayer, R.string.unable_to_get_track_info, android.widget.Toast.LENGTH_LONG).show();
    }

    Audioplayer_1597135273_d5faffee55$19(Audioplayer_1597135273_d5faffee55 audioplayer_1597135273_d5faffee55)
    {
        audioPlayer = audioplayer_1597135273_d5faffee55;
    }

    final Audioplayer_1597135273_d5faffee55 audioPlayer;
}
