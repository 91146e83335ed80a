/*
 * When metadata arrives for one item, fills the owning activity's track-info fields, then removes
 * dialog 3 and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135121_57db1c3fd0$17 implements TrackInfoListener {
	final Audioplayer_1597135121_57db1c3fd0 owner;
	final AudioItem item;
	Audioplayer_1597135121_57db1c3fd0$17(Audioplayer_1597135121_57db1c3fd0 activity, AudioItem audioItem) {
		this.owner = activity;
		this.item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo track) {
		owner.removeDialog(3);
		Audioplayer_1597135121_57db1c3fd0.stopTrackInfoTask(owner);
		owner.infoTitle = item.title;
		// A null result still opens the dialog, with artist, album and genre set to empty strings.
		if (track != null) {
			owner.infoArtist = track.artist;
			owner.infoAlbum = track.album;
			owner.infoGenre = track.genre;
		} else {
			owner.infoArtist = "";
			owner.infoAlbum = "";
			owner.infoGenre = "";
		}
		owner.infoComment = "";
		owner.infoUrl = item.path;
		Audioplayer_1597135121_57db1c3fd0.updateTrackInfo(owner);
		owner.showingTrackInfo = true;
		// The reset runs only after the fields are filled and the flag is set, just before dialog
		// 2 is shown.
		Audioplayer_1597135121_57db1c3fd0.resetTrackInfoDialog(owner);
		owner.showDialog(2);
	}	
}
