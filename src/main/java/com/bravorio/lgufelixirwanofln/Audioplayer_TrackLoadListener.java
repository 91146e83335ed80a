package com.bravorio.lgufelixirwanofln;

/**
 * Bound to one AudioItem, which is passed on with each result.
 */
final class Audioplayer_TrackLoadListener implements TrackLoader.LoadListener {
	final Audioplayer player;
	final AudioItem item;

	Audioplayer_TrackLoadListener(final Audioplayer player, final AudioItem item) {
		this.player = player;
		this.item = item;
	}

	/** Passes the track info result on to the player
  	 *
  	 * @param ti is the track info
  	 *
  	 * @see TrackLoader
  	 */
	@Override
	public final void onLoaded(final TrackResult ti) {
		Audioplayer.onTrackResult(player, item, ti);
	}

	/** Keeps the status message for the status codes -3 and -1
  	 *
  	 * @param msg contains status information about getting the track info
  	 * @param sC is the status code
  	 *
  	 * @see TrackLoader
  	 */
	@Override
	public final void onError(final String msg, final int sC) {
		// Only codes -3 and -1 are stored. Other codes leave the previous message in place.
		if (sC == -3 || sC == -1)
			player.lastError = msg;
	}
}
