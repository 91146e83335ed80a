/*
 * Opens dialog 2 for the item without fetched info: title and description come from the item,
 * while artist, album, genre and comment are emptied.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038892_9063846754$18 implements Runnable {

	final Audioplayer_1599038892_9063846754 activity;
	final AudioItem item;

	Audioplayer_1599038892_9063846754$18(Audioplayer_1599038892_9063846754 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		Audioplayer_1599038892_9063846754.stopTrackInfoTask(activity);
		// The dialog is reset before the fields are set here, while the TrackInfo listener resets
		// it after.
		Audioplayer_1599038892_9063846754.resetTrackInfoDialog(activity);
		activity.infoTitle = item.title;
		activity.infoArtist = "";
		activity.infoAlbum = "";
		activity.infoGenre = "";
		activity.infoComment = "";
		activity.infoDescription = item.description;
		Audioplayer_1599038892_9063846754.updateTrackInfo(activity);
		activity.showingTrackInfo = true;
		activity.showDialog(2);
	}
}
