/*
 * Closes dialog 3 and shows the unable_to_get_track_info string as a long toast over the player.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139542_deea92c42a$19 implements Runnable {
    final Audioplayer_1597139542_deea92c42a player;

    Audioplayer_1597139542_deea92c42a$19(Audioplayer_1597139542_deea92c42a player) {
        this.player = player;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
