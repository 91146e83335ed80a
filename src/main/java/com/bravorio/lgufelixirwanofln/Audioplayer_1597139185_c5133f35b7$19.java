/*
 * Closes dialog 3 and shows a long toast with the unable_to_get_track_info message, using the
 * outer object as the toast's context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139185_c5133f35b7$19 implements Runnable {
    final Audioplayer_1597139185_c5133f35b7 outer;

    Audioplayer_1597139185_c5133f35b7$19(Audioplayer_1597139185_c5133f35b7 tp) {
        outer = tp;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
