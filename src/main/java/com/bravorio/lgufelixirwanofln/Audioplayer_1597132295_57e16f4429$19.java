/*
 * Removes dialog 3 and shows a long toast that track info is unavailable, without touching the
 * player's info fields or showing dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132295_57e16f4429$19 implements Runnable {
	final Audioplayer_1597132295_57e16f4429 player;

	Audioplayer_1597132295_57e16f4429$19(Audioplayer_1597132295_57e16f4429 player) {
		this.player = player;
	}

	@Override
	public final void run() {
		this.player.removeDialog(3);
		Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
