/*
 * Passes a track load result for one AudioItem to the activity's handleTrackResult, and on error
 * keeps the message in lastError only when the result code is -3 or -1.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerActivity$16 implements TrackLoader.LoadListener {
	final AudioPlayerActivity activity;
	final AudioItem item;

	AudioPlayerActivity$16(AudioPlayerActivity audioPlayerActivity, AudioItem audioitem) {
		activity = audioPlayerActivity;
		item = audioitem;
	}

	@Override
	public final void onLoaded(TrackResult trackresult) {
		activity.handleTrackResult(item, trackresult);
	}

	@Override
	public final void onError(String message, int resultCode) {
		if (resultCode == -3 || resultCode == -1) {
			activity.lastError = message;
		}
	}
}
