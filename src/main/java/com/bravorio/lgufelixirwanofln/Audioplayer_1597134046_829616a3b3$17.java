/*
 * On receiving track info for one item, closes dialog 3, stops the info task and fills the
 * player's info fields from the item and the TrackInfo, blanking artist, album and genre when it
 * is null.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134046_829616a3b3$17 implements TrackInfoListener {
	final Audioplayer_1597134046_829616a3b3 player;

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		player.removeDialog(3);
		Audioplayer_1597134046_829616a3b3.stopTrackInfoTask(player);
		player.infoTitle = item.title;
		if (trackInfo != null) {
			player.infoArtist = trackInfo.artist;
			player.infoAlbum = trackInfo.album;
			player.infoGenre = trackInfo.genre;
		} else {
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoGenre = "";
		}
		player.infoDetails = "";
		player.infoLocation = item.path;
		// Fields are pushed before infoReady is set; the dialog is reset only after that, just
		// before dialog 2 is shown.
		Audioplayer_1597134046_829616a3b3.updateTrackInfo(player);
		player.infoReady = true;
		Audioplayer_1597134046_829616a3b3.resetTrackInfoDialog(player);
		player.showDialog(2);
	}

	Audioplayer_1597134046_829616a3b3$17(Audioplayer_1597134046_829616a3b3 player, AudioItem audioitem) {
		this.player = player;
		item = audioitem;
	}

	final AudioItem item;
}
