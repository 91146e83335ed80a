/*
 * Closes dialog 3 and shows a long toast with the unable_to_get_track_info string, without opening
 * dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038892_9063846754$19 implements Runnable {

	final Audioplayer_1599038892_9063846754 activity;

	Audioplayer_1599038892_9063846754$19(Audioplayer_1599038892_9063846754 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		// Dialog 3 is removed first.
		Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
