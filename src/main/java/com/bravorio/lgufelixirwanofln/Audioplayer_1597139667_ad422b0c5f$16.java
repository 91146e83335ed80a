/*
 * Load callback for one AudioItem: a result goes to the player's static onTrackResult along with
 * that item, while an error only records its message.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139667_ad422b0c5f$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597139667_ad422b0c5f player;
	final AudioItem item;
	
	Audioplayer_1597139667_ad422b0c5f$16(Audioplayer_1597139667_ad422b0c5f player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void onError(String message, int status) {
		// Only status -3 or -1 stores the message; any other status leaves trackErrorMessage
		// unchanged.
		if (status == -3 || status == -1) {
			this.player.trackErrorMessage = message;
		}
	}
	
	@Override
	public final void onLoaded(TrackResult trackResult) {
		Audioplayer_1597139667_ad422b0c5f.onTrackResult(this.player, this.item, trackResult);
	}
}
