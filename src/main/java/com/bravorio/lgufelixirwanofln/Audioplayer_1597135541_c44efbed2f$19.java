/*
 * Runnable that drops dialog 3 and shows a long toast saying track info could not be obtained; it
 * stops no task and sets no fields.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135541_c44efbed2f$19 implements Runnable {
	final com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity;
	
	Audioplayer_1597135541_c44efbed2f$19(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.removeDialog(3);
		// Dialog 3 is removed first.
		Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
