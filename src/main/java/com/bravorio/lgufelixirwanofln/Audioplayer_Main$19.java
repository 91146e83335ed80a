/*
 * Removes dialog 3 and shows the unable_to_get_track_info string as a long toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_Main$19 implements Runnable {

	final Audioplayer_Main outer;

	Audioplayer_Main$19(
			Audioplayer_Main outer) {
		this.outer = outer;
	}
	
	@Override
	public final void run() {
		this.outer.removeDialog(3);
		Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
