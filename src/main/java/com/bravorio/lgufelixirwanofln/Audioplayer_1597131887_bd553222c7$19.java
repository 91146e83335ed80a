/*
 * Removes dialog 3 and shows a long toast saying the track info could not be obtained.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597131887_bd553222c7$19 implements Runnable {
    Audioplayer_1597131887_bd553222c7$19(Audioplayer_1597131887_bd553222c7 arg1) {
        this.player = arg1;
    }

    private final Audioplayer_1597131887_bd553222c7 player;

    @Override
    public final void run() {
        player.removeDialog(3);
        // The player is passed as the Context that Toast requires.
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
