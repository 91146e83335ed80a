/*
 * Passes the result of one item's track load back to its owner together with that item, and keeps
 * the message from some load errors.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038892_9063846754$16 implements TrackLoader.LoadListener {

	final Audioplayer_1599038892_9063846754 activity;
	final AudioItem item;

	Audioplayer_1599038892_9063846754$16(Audioplayer_1599038892_9063846754 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult result) {
		Audioplayer_1599038892_9063846754.onTrackResult(activity, item, result);
	}

	@Override
	public final void onError(String message, int code) {
		// Only codes -3 and -1 store the message in lastError; any other code is dropped.
		if ((code == -3) || (code == -1)) {
			activity.lastError = message;
		}
	}
}
