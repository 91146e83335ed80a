/*
 * Reports a failed track info load: removes dialog 3, then shows a long toast of
 * unable_to_get_track_info with the outer player as context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132350_487f77ae06$19 implements Runnable {


	final Audioplayer_1597132350_487f77ae06 outer;
	Audioplayer_1597132350_487f77ae06$19(Audioplayer_1597132350_487f77ae06 outer) {
		this.outer = outer;
	}

	/**
	 * Reports when track information has not been loaded.
	 */
	@Override
	public final void run() {
		this.outer.removeDialog(3);
		Toast.makeText(outer, R.string.unable_to_get_track_info,
				Toast.LENGTH_LONG).show();
	}
}
