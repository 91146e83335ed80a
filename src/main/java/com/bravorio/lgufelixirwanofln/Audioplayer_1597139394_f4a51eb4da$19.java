/*
 * Runnable that removes dialog 3 and then shows a long toast with the unable_to_get_track_info
 * string, using the player as the Context for the toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139394_f4a51eb4da$19 implements Runnable {
    final Audioplayer_1597139394_f4a51eb4da player;

    Audioplayer_1597139394_f4a51eb4da$19(Audioplayer_1597139394_f4a51eb4da player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        // Dialog 3 is removed first.
        Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
