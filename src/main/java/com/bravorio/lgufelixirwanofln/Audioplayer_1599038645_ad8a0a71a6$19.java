/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string, using the
 * outer object as the Toast context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038645_ad8a0a71a6$19 implements Runnable {
    final Audioplayer_1599038645_ad8a0a71a6 outer;

    Audioplayer_1599038645_ad8a0a71a6$19(Audioplayer_1599038645_ad8a0a71a6 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
