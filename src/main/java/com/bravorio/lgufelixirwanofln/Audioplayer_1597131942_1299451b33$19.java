/*
 * A Runnable that closes dialog 3 and shows a long toast saying track info could not be retrieved.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597131942_1299451b33$19 implements Runnable {
		final Audioplayer_1597131942_1299451b33 outer;
		
		Audioplayer_1597131942_1299451b33$19(Audioplayer_1597131942_1299451b33 activity) {
			outer = activity;
		}
		
	@Override
	public final void run() {
		outer.removeDialog(3);
		Toast toast=Toast.makeText(outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG);
		toast.show();
	}
}
