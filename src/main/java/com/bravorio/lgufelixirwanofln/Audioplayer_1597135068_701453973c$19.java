/*
 * Runnable that closes dialog 3 and shows a long toast with unable_to_get_track_info, without
 * opening dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135068_701453973c$19 implements Runnable {
    final Audioplayer_1597135068_701453973c activity;

    Audioplayer_1597135068_701453973c$19(Audioplayer_1597135068_701453973c audioplayer_1597135068_701453973c) {
        this.activity = audioplayer_1597135068_701453973c;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
