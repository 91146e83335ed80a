package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135541_c44efbed2f$19 implements Runnable {
	final /*synthetic*/com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f this$0;
	
	Audioplayer_1597135541_c44efbed2f$19(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity) {
		this.this$0 = activity;
	}

	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		// Dialog 3 is removed first.
		Toast.makeText(this.this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
