/*
 * Callback run with the fetched TrackInfo for one item; it removes dialog 3 and stops the
 * track-info task before setting any field.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * Fills the player's track fields for item, then shows dialog 2.
 */
final class Audioplayer_1597135483_768190ee79$17 implements TrackInfoListener {
	final Audioplayer_1597135483_768190ee79 player;
	final AudioItem item;

	Audioplayer_1597135483_768190ee79$17(Audioplayer_1597135483_768190ee79 audioPlayer, AudioItem audioItem) {
		player = audioPlayer;
		item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo info) {
		player.removeDialog(3);
		Audioplayer_1597135483_768190ee79.stopTrackInfoTask(player);
		player.trackTitle = item.title;
		// A null info still opens the dialog, with artist, album and year set to empty strings.
		// The link is emptied in both cases, and the url comes from item.path.
		if (info != null) {
			player.trackArtist = info.artist;
			player.trackAlbum = info.album;
			player.trackYear = info.year;
		} else {
			player.trackArtist = "";
			player.trackAlbum = "";
			player.trackYear = "";
		}
		player.trackLink = "";
		player.trackUrl = item.path;
		Audioplayer_1597135483_768190ee79.updateTrackInfo(player);
		player.showInfo = true;
		Audioplayer_1597135483_768190ee79.resetTrackInfoDialog(player);
		player.showDialog(2);
	}
}
