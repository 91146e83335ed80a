/*
 * Relays a track load for one audio item to the activity, passing a loaded result to its static
 * result handler together with that item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038762_f9a9bc4b3e$16 implements TrackLoader.LoadListener {
	final AudioItem audioItem;
	final Audioplayer_1599038762_f9a9bc4b3e outer;

	Audioplayer_1599038762_f9a9bc4b3e$16(Audioplayer_1599038762_f9a9bc4b3e activity, AudioItem audioItem) {
		this.outer = activity;
		this.audioItem = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult trackResult) {
		Audioplayer_1599038762_f9a9bc4b3e.onTrackResult(outer, audioItem, trackResult);
	}

	@Override
	public final void onError(String message, int code) {
		// Any other error code leaves errorText unchanged.
		if (code == -3 || code == -1) {
			outer.errorText = message;
		}

	}
}
