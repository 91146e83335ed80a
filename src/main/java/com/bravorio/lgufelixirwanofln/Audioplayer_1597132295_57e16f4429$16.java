/*
 * Receives the outcome of loading one audio item's track and passes a loaded result, with that
 * item, to the player's static onTrackResult.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132295_57e16f4429$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597132295_57e16f4429 player;
	final AudioItem item;

	Audioplayer_1597132295_57e16f4429$16(Audioplayer_1597132295_57e16f4429 player, AudioItem audioItem) {
		this.player = player;
		this.item = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult trackResult) {
		Audioplayer_1597132295_57e16f4429.onTrackResult(this.player, this.item, trackResult);
	}

	@Override
	public final void onError(String message, int eventCode) {
		// Only codes -3 and -1 store the message; any other error code is ignored and
		// lastErrorMessage keeps its old text.
		if (eventCode == -3 || eventCode == -1) {
			this.player.lastErrorMessage = message;
		}
	}
}
