package com.bravorio.lgufelixirwanofln;

/**
 * Passes a loaded track back to the player, together with the item it was requested for.
 */
final class Audioplayer_1599038460_cbcaddb55e$16 implements TrackLoader.LoadListener {

/**
 * Instance of the object this class is nested inside
 */
final Audioplayer_1599038460_cbcaddb55e audioplayer;

/**
 * Audio item for which track information is needed
 */
final AudioItem item;

/**
 * Creates a default listener for the specified track
 */
Audioplayer_1599038460_cbcaddb55e$16(Audioplayer_1599038460_cbcaddb55e audioplayer, AudioItem item) {
	this.audioplayer = audioplayer;
	this.item = item;
}

	@Override
	public final void onLoaded(TrackResult result) {
		audioplayer.loadedTrack(item, result);
	}

	@Override
	public final void onError(String message, int errorNumber) {
		// Only error numbers -3 and -1 record their message. Any other error is ignored.
		if(errorNumber == -3 || errorNumber == -1)
			audioplayer.lastErrorMessage = message;
	}
}
