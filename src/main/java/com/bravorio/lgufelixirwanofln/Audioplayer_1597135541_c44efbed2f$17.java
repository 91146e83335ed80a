/*
 * Callback that fills the activity's track info fields for one item from a TrackInfo result, then
 * shows dialog 2 in place of dialog 3. The title and description always come from the item;
 * artist, album and genre come from the result when there is one.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135541_c44efbed2f$17 implements TrackInfoListener {
	final com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity;
	final com.bravorio.lgufelixirwanofln.AudioItem item;
	
	Audioplayer_1597135541_c44efbed2f$17(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity, com.bravorio.lgufelixirwanofln.AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		// Dialog 3 is removed and the track info task stopped before any field is written.
		this.activity.removeDialog(3);
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.stopTrackInfoTask(this.activity);
		this.activity.infoTitle = this.item.title;
		// A null result blanks artist, album and genre so no values from an earlier track remain.
		if (trackInfo != null) {
			this.activity.infoArtist = trackInfo.artist;
			this.activity.infoAlbum = trackInfo.album;
			this.activity.infoGenre = trackInfo.genre;
		} else {
			this.activity.infoArtist = "";
			this.activity.infoAlbum = "";
			this.activity.infoGenre = "";
		}
		this.activity.infoComment = "";
		this.activity.infoDescription = this.item.description;
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.updateTrackInfo(this.activity);
		this.activity.showTrackInfo = true;
		// Here the dialog is reset after the fields are filled and updateTrackInfo has run, just
		// before dialog 2 is shown.
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.resetTrackInfoDialog(this.activity);
		this.activity.showDialog(2);
	}
}
