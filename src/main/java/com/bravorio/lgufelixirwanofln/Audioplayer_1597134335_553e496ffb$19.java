/*
 * Runnable that removes dialog 3 and shows a long toast from a string resource, leaving the info
 * fields and trackInfoReady untouched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134335_553e496ffb$19 implements Runnable {
        final Audioplayer_1597134335_553e496ffb activity;

        Audioplayer_1597134335_553e496ffb$19(Audioplayer_1597134335_553e496ffb activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void run() {
            this.activity.removeDialog(3);
            Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
            return;
        }
    }
