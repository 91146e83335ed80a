/*
 * Runnable that removes dialog 3 and shows a long toast saying the track info could not be
 * obtained.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135121_57db1c3fd0$19 implements Runnable {
	final Audioplayer_1597135121_57db1c3fd0 owner;
	Audioplayer_1597135121_57db1c3fd0$19(Audioplayer_1597135121_57db1c3fd0 activity) {
		owner = activity;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}	
}
