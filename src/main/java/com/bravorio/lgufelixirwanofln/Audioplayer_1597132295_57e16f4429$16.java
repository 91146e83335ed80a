package com.bravorio.lgufelixirwanofln;

/**
 * Load listener bound to one item. Only event codes -3 and -1 overwrite lastErrorMessage; other
 * codes are ignored and the earlier message stays.
 */
final class Audioplayer_1597132295_57e16f4429$16 implements TrackLoader.LoadListener {
	final /* synthetic */ Audioplayer_1597132295_57e16f4429 this$0;
	final /* synthetic */ AudioItem val$item;

	Audioplayer_1597132295_57e16f4429$16(Audioplayer_1597132295_57e16f4429 audioplayer_1597132295_57e16f4429, AudioItem audioItem) {
		this.this$0 = audioplayer_1597132295_57e16f4429;
		this.val$item = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult trackResult) {
		Audioplayer_1597132295_57e16f4429.onTrackResult(this.this$0, this.val$item, trackResult);
	}

	@Override
	public final void onError(String message, int eventCode) {
		if (eventCode == -3 || eventCode == -1) {
			this.this$0.lastErrorMessage = message;
		}
	}
}
