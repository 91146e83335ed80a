package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038460_cbcaddb55e$18 implements Runnable {

/**
 * Instance of the object this class is nested inside
 */
final Audioplayer_1599038460_cbcaddb55e audioplayer;

/**
 * Audio item for which track information is needed
 */
final AudioItem item;

/**
 * Creates a task that shows the basic information of the specified track
 */
Audioplayer_1599038460_cbcaddb55e$18(Audioplayer_1599038460_cbcaddb55e audioplayer, AudioItem item) {
	this.audioplayer = audioplayer;
	this.item = item;
}

	@Override
	public final void run() {
		// This shows only the item's title and description, with the other fields blanked.
		audioplayer.removeDialog(3);

		audioplayer.cancelTrackInfoRequest();
		// Unlike the listener path, the dialog is prepared before the fields are set and applied.
		audioplayer.prepareTrackInfoDialog();

		audioplayer.infoTitle = item.title;
		audioplayer.infoArtist = "";
		audioplayer.infoAlbum = "";
		audioplayer.infoGenre = "";
		audioplayer.infoExtra = "";
		audioplayer.infoDescription = item.description;

		audioplayer.applyTrackInfo();

		audioplayer.showingTrackInfo = true;
		audioplayer.showDialog(2);
	}
}
