/*
 * Shows dialog 2 for an AudioItem without fetched info. It removes dialog 3, stops the info task
 * and resets the dialog first, then fills title and description from the item and blanks the rest.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Main$18 implements Runnable {

	final Audioplayer_Main outer;
	final AudioItem item;

	Audioplayer_Main$18(
			Audioplayer_Main outer, AudioItem item) {
		this.outer = outer;
		this.item = item;
	}
	
	@Override
	public final void run() {
		this.outer.removeDialog(3);
		Audioplayer_Main.stopTrackInfoTask(outer);
		Audioplayer_Main.resetTrackInfoDialog(outer);
		// Display dialog without track information
		outer.trackTitle = item.title;
		outer.trackArtist = "";
		outer.trackAlbum = "";
		outer.trackGenre = "";
		outer.trackComment = "";
		outer.trackDescription = item.description;
		Audioplayer_Main.updateTrackInfo(outer);
		outer.trackInfoReady = true;
		outer.showDialog(2);
	}
}
