/*
 * Closes dialog 3 and shows the unable_to_get_track_info string as a long toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134129_07a1343d1a$19 implements Runnable {

    Audioplayer_1597134129_07a1343d1a$19(Audioplayer_1597134129_07a1343d1a parent) {
        this.outer = parent;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        // Dialog 3 is dismissed before the message
        // appears.
        Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    /**
     * Serves both for removing the dialog and as the toast's context.
     */
    final Audioplayer_1597134129_07a1343d1a outer;
}
