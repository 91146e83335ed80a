/*
 * Runnable that removes dialog 3 on the owner and shows a long toast saying track info could not
 * be fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599039073_c7d0c6f37c_TrackInfoErrorTask implements Runnable {
	final Audioplayer_1599039073_c7d0c6f37c owner;

	Audioplayer_1599039073_c7d0c6f37c_TrackInfoErrorTask(Audioplayer_1599039073_c7d0c6f37c owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
