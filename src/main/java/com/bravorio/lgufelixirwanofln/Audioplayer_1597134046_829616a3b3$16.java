/*
 * Load listener bound to one player and one item: a result goes to the player's static
 * onTrackResult together with that item, while an error only stores its message in
 * infoErrorMessage for cause -3 or -1 and is otherwise dropped.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134046_829616a3b3$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597134046_829616a3b3 player;

	@Override
	public final void onLoaded(TrackResult trackResult) {
		Audioplayer_1597134046_829616a3b3.onTrackResult(player, item, trackResult);
	}

	@Override
	public final void onError(String errorMessage, int cause) {
		// Only these error causes keep their message for display
		if (cause == -3
				|| cause == -1) {
			player.infoErrorMessage = errorMessage;
		}
	}

	Audioplayer_1597134046_829616a3b3$16(Audioplayer_1597134046_829616a3b3 player, AudioItem audioitem) {
		this.player = player;
		item = audioitem;
	}

	final AudioItem item;
}
