/*
 * Load listener for one item that passes a successful track result, with the item and activity, to
 * the activity's static onTrackResult handler; on failure it may store the error message in the
 * activity.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135541_c44efbed2f$16 implements TrackLoader.LoadListener {
	final com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity;
	final com.bravorio.lgufelixirwanofln.AudioItem item;
	
	Audioplayer_1597135541_c44efbed2f$16(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity, com.bravorio.lgufelixirwanofln.AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult trackInfo) {
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.onTrackResult(this.activity, this.item, trackInfo);
	}

	@Override
	public final void onError(String message, int code) {
		// Only codes -3 and -1 set trackInfoError; any other code leaves the field as it was.
		if ((code == -3) || (code == -1))
			this.activity.trackInfoError = message;
	}
}
