/*
 * Closes dialog 3 and tells the user by a long toast that track info could not be got; no info
 * fields change and dialog 2 is not shown.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139667_ad422b0c5f$19 implements Runnable {
	final Audioplayer_1597139667_ad422b0c5f player;
	
	Audioplayer_1597139667_ad422b0c5f$19(Audioplayer_1597139667_ad422b0c5f player) {
		this.player = player;
	}
	
	@Override
	public final void run() {
		this.player.removeDialog(3);
		Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
