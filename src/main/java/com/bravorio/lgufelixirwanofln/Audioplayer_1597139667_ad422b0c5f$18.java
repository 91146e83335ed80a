/*
 * Shows dialog 2 for one AudioItem with only its title and path, after closing dialog 3 and
 * stopping the info task. Unlike the track-info callback, it resets the dialog before filling the
 * fields, and artist, album, year and comment are all blank.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139667_ad422b0c5f$18 implements Runnable {
	final Audioplayer_1597139667_ad422b0c5f player;
	final AudioItem item;
	
	Audioplayer_1597139667_ad422b0c5f$18(Audioplayer_1597139667_ad422b0c5f player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void run() {
		this.player.removeDialog(3);
		Audioplayer_1597139667_ad422b0c5f.stopTrackInfoTask(this.player);
		Audioplayer_1597139667_ad422b0c5f.resetTrackInfoDialog(this.player);
		this.player.infoTitle = this.item.title;
		this.player.infoArtist = "";
		this.player.infoAlbum = "";
		this.player.infoYear = "";
		this.player.infoComment = "";
		this.player.infoPath = this.item.path;
		Audioplayer_1597139667_ad422b0c5f.updateTrackInfo(this.player);
		this.player.showingTrackInfo = true;
		this.player.showDialog(2);
	}
}
