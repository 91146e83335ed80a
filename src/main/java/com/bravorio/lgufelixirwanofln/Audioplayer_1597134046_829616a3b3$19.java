/*
 * Closes dialog 3 and shows a long toast instead of dialog 2, leaving the player's info fields
 * untouched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134046_829616a3b3$19 implements Runnable {
	final Audioplayer_1597134046_829616a3b3 player;

	@Override
	public final void run() {
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	Audioplayer_1597134046_829616a3b3$19(Audioplayer_1597134046_829616a3b3 player) {
		this.player = player;
	}
}
