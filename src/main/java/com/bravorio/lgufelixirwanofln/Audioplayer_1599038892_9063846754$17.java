/*
 * Fills the owner's info fields from a fetched TrackInfo and the item, then closes dialog 3 and
 * opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038892_9063846754$17 implements TrackInfoListener {

	final Audioplayer_1599038892_9063846754 activity;
	final AudioItem item;

	Audioplayer_1599038892_9063846754$17(Audioplayer_1599038892_9063846754 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		activity.removeDialog(3);
		Audioplayer_1599038892_9063846754.stopTrackInfoTask(activity);
		activity.infoTitle = item.title;
		// A null TrackInfo still opens the dialog, with artist, album and genre set to empty
		// strings.
		if (trackInfo != null) {
			activity.infoArtist = trackInfo.artist;
			activity.infoAlbum = trackInfo.album;
			activity.infoGenre = trackInfo.genre;
		}
		else {
			activity.infoArtist = "";
			activity.infoAlbum = "";
			activity.infoGenre = "";
		}
		activity.infoComment = "";
		activity.infoDescription = item.description;
		// Runs after every field is set, so it sees the new values.
		Audioplayer_1599038892_9063846754.updateTrackInfo(activity);
		activity.showingTrackInfo = true;
		Audioplayer_1599038892_9063846754.resetTrackInfoDialog(activity);
		activity.showDialog(2);
	}
}
