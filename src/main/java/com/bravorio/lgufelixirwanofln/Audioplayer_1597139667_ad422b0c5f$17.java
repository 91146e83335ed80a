/*
 * Handles track info for one AudioItem: it closes dialog 3, stops the info task, fills the
 * player's info fields from the result and the item, then shows dialog 2 with showingTrackInfo
 * set. The title and path always come from the item, not from the result.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139667_ad422b0c5f$17 implements TrackInfoListener {
	final Audioplayer_1597139667_ad422b0c5f player;
	final AudioItem item;
	
	Audioplayer_1597139667_ad422b0c5f$17(Audioplayer_1597139667_ad422b0c5f player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo info) {
		this.player.removeDialog(3);
		Audioplayer_1597139667_ad422b0c5f.stopTrackInfoTask(this.player);
		this.player.infoTitle = this.item.title;
		if (info != null) {
			this.player.infoArtist = info.artist;
			this.player.infoAlbum = info.album;
			this.player.infoYear = info.year;
		} else {
			this.player.infoArtist = "";
			this.player.infoAlbum = "";
			this.player.infoYear = "";
		}
		this.player.infoComment = "";
		this.player.infoPath = this.item.path;
		Audioplayer_1597139667_ad422b0c5f.updateTrackInfo(this.player);
		this.player.showingTrackInfo = true;
		Audioplayer_1597139667_ad422b0c5f.resetTrackInfoDialog(this.player);
		this.player.showDialog(2);
	}
}
