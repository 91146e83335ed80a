/*
 * Forwards track-loading callbacks for one audio item to the owning activity: results go to its
 * static handler, and only some errors leave a message on it.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135121_57db1c3fd0$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597135121_57db1c3fd0 owner;
	final AudioItem item;
	Audioplayer_1597135121_57db1c3fd0$16(Audioplayer_1597135121_57db1c3fd0 activity, AudioItem audioItem) {
		this.owner = activity;
		this.item = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult result) {
		Audioplayer_1597135121_57db1c3fd0.onTrackResult(owner, item, result);
	}

	@Override
	public final void onError(String messageString, int errorCode) {
		// Only codes -3 and -1 store the message on the activity; any other code is dropped.
		if (errorCode == -3 || errorCode == -1) {
			owner.loadErrorMessage = messageString;
		}
	}	
}
