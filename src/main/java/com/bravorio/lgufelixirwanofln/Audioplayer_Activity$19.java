/*
 * Removes dialog 3 and reports with a long toast, using the unable_to_get_track_info string, that
 * no track info is available.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_Activity$19 implements Runnable { final Audioplayer_Activity outer;

    Audioplayer_Activity$19(Audioplayer_Activity activity) {
        outer = activity;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        // This toast appears in place of dialog 2.
        Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
