/*
 * Fills the player's track-info fields once info for an item arrives, then refreshes them and
 * shows dialog 2. It first removes dialog 3 and stops the info task, so neither outlives the
 * reply.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132295_57e16f4429$17 implements TrackInfoListener {
	final Audioplayer_1597132295_57e16f4429 player;
	final AudioItem item;

	Audioplayer_1597132295_57e16f4429$17(Audioplayer_1597132295_57e16f4429 player, AudioItem audioItem) {
		this.player = player;
		this.item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		this.player.removeDialog(3);
		Audioplayer_1597132295_57e16f4429.stopTrackInfoTask(this.player);
		this.player.infoTitle = this.item.title;
		// A null reply still shows the dialog, with empty artist, album and genre; title and
		// description always come from the item.
		if (trackInfo != null) {
			this.player.infoArtist = trackInfo.artist;
			this.player.infoAlbum = trackInfo.album;
			this.player.infoGenre = trackInfo.genre;
		} else {
			this.player.infoArtist = "";
			this.player.infoAlbum = "";
			this.player.infoGenre = "";
		}
		this.player.infoComment = "";
		this.player.infoDescription = this.item.description;
		Audioplayer_1597132295_57e16f4429.updateTrackInfo(this.player);
		this.player.trackInfoShown = true;
		Audioplayer_1597132295_57e16f4429.resetTrackInfoDialog(this.player);
		this.player.showDialog(2);
	}
}
