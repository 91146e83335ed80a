package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

/**
 * Removes dialog 3 and shows a long toast instead of dialog 2; trackInfoShown is left unchanged.
 */
final class Audioplayer_1597132295_57e16f4429$19 implements Runnable {
	final /* synthetic */ Audioplayer_1597132295_57e16f4429 this$0;

	Audioplayer_1597132295_57e16f4429$19(Audioplayer_1597132295_57e16f4429 audioplayer_1597132295_57e16f4429) {
		this.this$0 = audioplayer_1597132295_57e16f4429;
	}

	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		Toast.makeText(this.this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}
}
