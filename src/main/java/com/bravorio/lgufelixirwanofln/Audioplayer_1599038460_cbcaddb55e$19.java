package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038460_cbcaddb55e$19 implements Runnable {

/**
 * Instance of the object this class is nested inside
 */
final Audioplayer_1599038460_cbcaddb55e audioplayer;

/**
 * Creates a task that reports that no track information could be retrieved
 */
Audioplayer_1599038460_cbcaddb55e$19(Audioplayer_1599038460_cbcaddb55e audioplayer) {
	this.audioplayer = audioplayer;
}

	@Override
	public final void run() {
		// Dialog 3 is removed first, then a long toast reports that no track info could be
		// retrieved.
		audioplayer.removeDialog(3);
		Toast.makeText(audioplayer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
