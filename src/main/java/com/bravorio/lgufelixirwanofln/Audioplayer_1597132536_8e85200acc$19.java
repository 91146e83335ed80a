/*
 * Removes dialog 3 and shows a long toast saying the track info could not be obtained.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132536_8e85200acc$19 implements Runnable {
	final Audioplayer_1597132536_8e85200acc activity;
	
	Audioplayer_1597132536_8e85200acc$19(Audioplayer_1597132536_8e85200acc activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		this.activity.removeDialog(3);
		Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
