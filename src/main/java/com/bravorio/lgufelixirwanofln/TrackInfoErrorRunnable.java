/*
 * A runnable that closes dialog 3 on the owner and shows a long toast saying the track info could
 * not be got.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class TrackInfoErrorRunnable implements Runnable {

	Audioplayer_1597135953_923796a5ca owner;

	TrackInfoErrorRunnable(Audioplayer_1597135953_923796a5ca owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

}
