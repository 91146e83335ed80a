/*
 * Load listener for one AudioItem that hands a loaded result to the player's static onTrackResult;
 * on error it only records the URL, and only for status codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class ItemLoadListener implements TrackLoader.LoadListener {
	final AudioItem item;
	final Audioplayer_1597134693_cf9e58a339 player;
	
	ItemLoadListener(Audioplayer_1597134693_cf9e58a339 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public void onError(String url, int statusCode) {
        if (statusCode == -3 || statusCode == -1) {
            player.trackErrorUrl = url;
        }
	}
	
	@Override
	public void onLoaded(TrackResult result) {
		Audioplayer_1597134693_cf9e58a339.onTrackResult(player, item, result);
	}
}
