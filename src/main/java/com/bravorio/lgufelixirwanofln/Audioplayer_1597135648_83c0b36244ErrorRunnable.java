/*
 * When run, this Runnable removes dialog 3 of the object passed in and shows a long toast with the
 * unable_to_get_track_info string, using that object as the context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135648_83c0b36244ErrorRunnable implements Runnable {
    final Audioplayer_1597135648_83c0b36244 outer;

    Audioplayer_1597135648_83c0b36244ErrorRunnable(Audioplayer_1597135648_83c0b36244 activity) {
        this.outer = activity;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        // Dialog 3 is removed first, as in the other callbacks.
        Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
        return;
    }
}
