/*
 * Runnable bound to one player that removes dialog 3 and shows a long toast with the
 * unable_to_get_track_info string.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135483_768190ee79$19 implements Runnable {
	final Audioplayer_1597135483_768190ee79 player;

	Audioplayer_1597135483_768190ee79$19(Audioplayer_1597135483_768190ee79 audioplayer) {
		player = audioplayer;
	}

	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
