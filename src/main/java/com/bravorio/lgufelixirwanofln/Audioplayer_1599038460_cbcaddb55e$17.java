package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038460_cbcaddb55e$17 implements TrackInfoListener {

/**
 * Instance of the object this class is nested inside
 */
final Audioplayer_1599038460_cbcaddb55e audioplayer;

/**
 * Audio item for which track information is needed
 */
final AudioItem item;

/**
 * Creates a default listener for the specified track
 */
Audioplayer_1599038460_cbcaddb55e$17(Audioplayer_1599038460_cbcaddb55e audioplayer, AudioItem item) {
	this.audioplayer = audioplayer;
	this.item = item;
}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		// Dialog 3 is dropped and the pending request is cancelled before dialog 2 is filled and
		// shown.
		audioplayer.removeDialog(3);

		audioplayer.cancelTrackInfoRequest();

		audioplayer.infoTitle = item.title;

		if(trackInfo != null) {
			audioplayer.infoArtist = trackInfo.artist;
			audioplayer.infoAlbum = trackInfo.album;
			audioplayer.infoGenre = trackInfo.genre;
		} else {
			// With no track info, the fields are blanked so that values from an earlier track do
			// not show.
			audioplayer.infoArtist = "";
			audioplayer.infoAlbum = "";
			audioplayer.infoGenre = "";
		}

		audioplayer.infoExtra = "";
		audioplayer.infoDescription = item.description;

		audioplayer.applyTrackInfo();

		// The flag is set before prepareTrackInfoDialog and showDialog run.
		audioplayer.showingTrackInfo = true;

		audioplayer.prepareTrackInfoDialog();
		audioplayer.showDialog(2);
	}
}
