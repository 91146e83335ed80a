/*
 * Runnable that closes dialog 3 and shows a long toast with the unable_to_get_track_info string.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132408_3dfcef2535$19 implements Runnable {
    final Audioplayer_1597132408_3dfcef2535 outer;

    Audioplayer_1597132408_3dfcef2535$19(Audioplayer_1597132408_3dfcef2535 audioplayer_1597132408_3dfcef2535) {
        this.outer = audioplayer_1597132408_3dfcef2535;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        // The outer player serves as the Context for the toast.
        Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
