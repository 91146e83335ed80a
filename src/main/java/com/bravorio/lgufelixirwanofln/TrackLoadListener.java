/*
 * A load listener that passes results to the owner's onTrackResult together with the item. Errors
 * only store a message in trackLoadError, and codes other than -3 and -1 leave the earlier value
 * unchanged.
 */
package com.bravorio.lgufelixirwanofln;

final class TrackLoadListener implements TrackLoader.LoadListener {

	Audioplayer_1597135953_923796a5ca owner;
	AudioItem item;

	TrackLoadListener(Audioplayer_1597135953_923796a5ca owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult result) {
		Audioplayer_1597135953_923796a5ca.onTrackResult(owner, item, result);
	}

	@Override
	public final void onError(String message, int errorCode) {
		// Only these two error codes keep their message.
		switch (errorCode) { 
		case -3:
		case -1:
			owner.trackLoadError = message;

			break;
		}
	}

}
