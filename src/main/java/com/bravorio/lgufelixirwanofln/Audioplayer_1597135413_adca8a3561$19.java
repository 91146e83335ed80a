/*
 * Gives up on track info: it removes dialog 3 and shows a long toast saying the track info could
 * not be fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135413_adca8a3561$19 implements Runnable {

    final Audioplayer_1597135413_adca8a3561 audioplayer;

    Audioplayer_1597135413_adca8a3561$19(Audioplayer_1597135413_adca8a3561 audioplayer) {
        this.audioplayer = audioplayer;
    }

    @Override
    public final void run() {
        audioplayer.removeDialog(3);
        Toast.makeText(audioplayer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
