/*
 * Shows dialog 2 with only the item's title and description, leaving artist, album, genre and
 * comment empty, after removing dialog 3 and stopping the info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132295_57e16f4429$18 implements Runnable {
	final Audioplayer_1597132295_57e16f4429 player;
	final AudioItem item;

	Audioplayer_1597132295_57e16f4429$18(Audioplayer_1597132295_57e16f4429 player, AudioItem audioItem) {
		this.player = player;
		this.item = audioItem;
	}

	@Override
	public final void run() {
		this.player.removeDialog(3);
		Audioplayer_1597132295_57e16f4429.stopTrackInfoTask(this.player);
		// Here the dialog is reset before the fields are filled, whereas the track-info listener
		// resets it after updateTrackInfo.
		Audioplayer_1597132295_57e16f4429.resetTrackInfoDialog(this.player);
		this.player.infoTitle = this.item.title;
		this.player.infoArtist = "";
		this.player.infoAlbum = "";
		this.player.infoGenre = "";
		this.player.infoComment = "";
		this.player.infoDescription = this.item.description;
		Audioplayer_1597132295_57e16f4429.updateTrackInfo(this.player);
		this.player.trackInfoShown = true;
		this.player.showDialog(2);
	}
}
