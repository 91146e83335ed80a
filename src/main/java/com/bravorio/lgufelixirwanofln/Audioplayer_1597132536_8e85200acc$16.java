/*
 * Passes a track loader's result for one audio item back to the Audioplayer_1597132536_8e85200acc
 * activity, and on error stores the message in the activity's lastErrorMessage, but only for codes
 * -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132536_8e85200acc$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597132536_8e85200acc activity;
	final AudioItem item;
	
	Audioplayer_1597132536_8e85200acc$16(Audioplayer_1597132536_8e85200acc activity, AudioItem audioItem) {
		this.activity = activity;
		this.item = audioItem;
	}
	
	@Override
	public final void onLoaded(TrackResult result) {
		Audioplayer_1597132536_8e85200acc.onTrackResult(this.activity, this.item, result);
	}
	
	@Override
	public final void onError(String message, int errorCode) {
		// only these error codes keep the message
		if (errorCode == -3 || errorCode == -1) this.activity.lastErrorMessage = message;
	}
}
