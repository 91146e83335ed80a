/*
 * A track-load callback bound to one activity and one AudioItem. It forwards results to the
 * activity and keeps selected error messages.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131942_1299451b33$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597131942_1299451b33 outer;
	final AudioItem audioItem;
	
	Audioplayer_1597131942_1299451b33$16(Audioplayer_1597131942_1299451b33 activity, AudioItem item) {
		outer = activity;
		audioItem = item;
	}

	@Override
	public final void onLoaded(TrackResult trackInfo) {
		Audioplayer_1597131942_1299451b33.onTrackResult(outer, audioItem, trackInfo);
	}

	@Override
	public final void onError(String message, int code) {
			// Only codes -3 and -1 store the message; all other codes are ignored.
			if (code == -3 || code == -1) {
				outer.errorMessage = message;
		}
	}
}
