/*
 * Load listener bound to one player and one item. A successful load is forwarded to the player's
 * static onTrackResult, while onError keeps the message only for codes -3 and -1 and ignores all
 * others.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135483_768190ee79$16 implements TrackLoader.LoadListener {
	final Audioplayer_1597135483_768190ee79 player;
	final AudioItem item;

	Audioplayer_1597135483_768190ee79$16(Audioplayer_1597135483_768190ee79 audioPlayer, AudioItem audioItem) {
		player = audioPlayer;
		item = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult info) {
		Audioplayer_1597135483_768190ee79.onTrackResult(player, item, info);
	}

	@Override
	public final void onError(String message, int code) {
		if (code == -3 || code == -1) {
			player.errorMessage = message;
		}
	}
}
