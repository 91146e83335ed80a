/*
 * Removes dialog 3 from the owner and shows a long toast saying the track info could not be
 * fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135897_f7cc1d7c53$19
implements Runnable {
    final Audioplayer_1597135897_f7cc1d7c53 owner;

    Audioplayer_1597135897_f7cc1d7c53$19(Audioplayer_1597135897_f7cc1d7c53 activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        this.owner.removeDialog(3);
        // Closes dialog 3.
        Toast.makeText(this.owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
