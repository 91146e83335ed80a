/*
 * Closes dialog 3 and shows the unable_to_get_track_info string as a long toast, leaving the
 * player's edit fields unchanged.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597131998_638eb4d1e1$19
implements Runnable {
    final Audioplayer_1597131998_638eb4d1e1 activity;

    Audioplayer_1597131998_638eb4d1e1$19(Audioplayer_1597131998_638eb4d1e1 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
