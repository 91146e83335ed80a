package com.bravorio.lgufelixirwanofln;

/**
 * Shows dialog 2 for item with only title and url filled. Artist, album, year and link are
 * left empty.
 */
final class Audioplayer_1597135483_768190ee79$18 implements Runnable {
	final Audioplayer_1597135483_768190ee79 player;
	final AudioItem item;

	Audioplayer_1597135483_768190ee79$18(Audioplayer_1597135483_768190ee79 audioPlayer, AudioItem audioItem) {
		player = audioPlayer;
		item = audioItem;
	}

	/**
	 * Dialog 3 is removed before dialog 2 is shown.
	 */
	public final void run() {
		player.removeDialog(3);
		Audioplayer_1597135483_768190ee79.stopTrackInfoTask(player);
		Audioplayer_1597135483_768190ee79.resetTrackInfoDialog(player);
		player.trackTitle = item.title;
		player.trackArtist = "";
		player.trackAlbum = "";
		player.trackYear = "";
		player.trackLink = "";
		player.trackUrl = item.path;
		Audioplayer_1597135483_768190ee79.updateTrackInfo(player);
		player.showInfo = true;
		player.showDialog(2);
	}
}
