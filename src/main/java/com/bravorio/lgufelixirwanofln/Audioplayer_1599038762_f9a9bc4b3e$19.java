package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038762_f9a9bc4b3e$19 implements Runnable {
	final Audioplayer_1599038762_f9a9bc4b3e outer;

	Audioplayer_1599038762_f9a9bc4b3e$19(Audioplayer_1599038762_f9a9bc4b3e activity) {
		this.outer = activity;
	}

	@Override
	public final void run() {
		outer.removeDialog(3);
		// Dialog 3 is removed first so it does not stay
		// open behind the message.
		Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
