/*
 * A track-info callback that fills the activity's info fields and shows dialog 2 once loading
 * ends. The title and description come from the AudioItem, while artist, album and genre come from
 * the result.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131942_1299451b33$17 implements TrackInfoListener {
		final Audioplayer_1597131942_1299451b33 outer;
		final AudioItem audioItem;
		
		Audioplayer_1597131942_1299451b33$17(Audioplayer_1597131942_1299451b33 activity, AudioItem item) {
			outer = activity;
			audioItem = item;
		}
	
	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		outer.removeDialog(3);
		Audioplayer_1597131942_1299451b33.stopTrackInfoTask(outer);
		outer.infoTitle = audioItem.title;
		// A null result blanks artist, album and genre, so the dialog still shows with the item's
		// own title and description.
		if (trackInfo != null) {
			outer.infoArtist = trackInfo.artist;
			outer.infoAlbum = trackInfo.album;
			outer.infoGenre = trackInfo.genre;
		} else {
			outer.infoArtist = "";
			outer.infoAlbum = "";
			outer.infoGenre = "";
		}
		outer.infoComment = "";
		outer.infoDescription = audioItem.description;
		Audioplayer_1597131942_1299451b33.updateTrackInfo(outer);
		outer.trackInfoLoaded = true;
		// The dialog is reset after the fields are filled and marked loaded, just before it is
		// shown.
		Audioplayer_1597131942_1299451b33.resetTrackInfoDialog(outer);
		outer.showDialog(2);
	}
}
