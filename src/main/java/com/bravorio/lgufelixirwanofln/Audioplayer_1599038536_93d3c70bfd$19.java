/*
 * Closes dialog 3 and shows a long toast saying track info is unavailable. It neither stops the
 * info task nor opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038536_93d3c70bfd$19 implements Runnable {
    final Audioplayer_1599038536_93d3c70bfd player;

    Audioplayer_1599038536_93d3c70bfd$19(Audioplayer_1599038536_93d3c70bfd player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
