package com.bravorio.lgufelixirwanofln;

/**
 * Bound to one AudioItem, which is passed on with each result.
 */
final class Audioplayer$16 implements Downloader.Callback {
	final Audioplayer player;
	final AudioItem item;

	Audioplayer$16(final Audioplayer player, final AudioItem item) {
		this.player = player;
		this.item = item;
	}

	/** Passes the track info result on to the player
  	 *
  	 * @param ti is the track info
  	 *
  	 * @see Downloader
  	 */
	@Override
	public final void onTrackResult(final TrackInfo2 ti) {
		Audioplayer.onTrackResult(player, item, ti);
	}

	/** Keeps the status message for the status codes -3 and -1
  	 *
  	 * @param msg contains status information about getting the track info
  	 * @param sC is the status code
  	 *
  	 * @see Downloader
  	 */
	@Override
	public final void onStatus(final String msg, final int sC) {
		// Only codes -3 and -1 are stored. Other codes leave the previous message in place.
		if (sC == -3 || sC == -1)
			player.trackInfoStatus = msg;
	}
}
