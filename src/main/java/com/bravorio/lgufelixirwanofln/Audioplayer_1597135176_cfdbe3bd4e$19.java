/*
 * Runnable that removes dialog 3 on the outer object and shows a long toast with the
 * unable_to_get_track_info string, leaving trackInfoLoaded as it was.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135176_cfdbe3bd4e$19 implements Runnable {
    final Audioplayer_1597135176_cfdbe3bd4e outer;

    Audioplayer_1597135176_cfdbe3bd4e$19(final Audioplayer_1597135176_cfdbe3bd4e outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        // The info fields and dialog 2 are left untouched.
        Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
