/*
 * Runnable that shows dialog 2 for one item using only its title and description, after removing
 * dialog 3 and stopping the track info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135541_c44efbed2f$18 implements Runnable {
	final com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity;
	final com.bravorio.lgufelixirwanofln.AudioItem item;
	
	Audioplayer_1597135541_c44efbed2f$18(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity, com.bravorio.lgufelixirwanofln.AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		this.activity.removeDialog(3);
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.stopTrackInfoTask(this.activity);
		// Unlike the TrackInfo callback, this path resets the dialog before the fields are filled,
		// not after.
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.resetTrackInfoDialog(this.activity);
		this.activity.infoTitle = this.item.title;
		// No TrackInfo is taken here, so artist, album, genre and comment are blanked, not left
		// with an earlier track's values.
		this.activity.infoArtist = "";
		this.activity.infoAlbum = "";
		this.activity.infoGenre = "";
		this.activity.infoComment = "";
		this.activity.infoDescription = this.item.description;
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.updateTrackInfo(this.activity);
		this.activity.showTrackInfo = true;
		this.activity.showDialog(2);
	}
}
