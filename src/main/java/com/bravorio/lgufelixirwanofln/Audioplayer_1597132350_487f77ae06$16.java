/*
 * Passes a track load outcome to the outer player: results go to its static onTrackResult with the
 * captured item, and some errors record their summary.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132350_487f77ae06$16 implements TrackLoader.LoadListener {


	final AudioItem item;
	final Audioplayer_1597132350_487f77ae06 outer;
	Audioplayer_1597132350_487f77ae06$16(Audioplayer_1597132350_487f77ae06 outer, AudioItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult result) {
		Audioplayer_1597132350_487f77ae06.onTrackResult(this.outer, this.item, result);
	}

	@Override
	public final void onError(String summary, int statusCode) {
		// Only codes -3 and -1 store the summary; any other code is dropped and lastStatusMessage
		// keeps its old value.
		boolean hasError = (statusCode == -3 || statusCode == -1);
		if (hasError) {
			outer.lastStatusMessage = summary;
		}
	}
}
