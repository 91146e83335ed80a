/*
 * Fills the outer player's track fields from the captured item's title and path alone, calls
 * updateTrackInfo, then marks playback as requested and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132350_487f77ae06$18 implements Runnable {


	final AudioItem item;
	final Audioplayer_1597132350_487f77ae06 outer;
	Audioplayer_1597132350_487f77ae06$18(Audioplayer_1597132350_487f77ae06 outer, AudioItem item) {
		this.outer = outer;
		this.item = item;
	}

	/**
	 * Initializes properties for the current song.
	 */
	@Override
	public final void run() {

		// Set information for the loaded song
		this.outer.removeDialog(3);
		Audioplayer_1597132350_487f77ae06.stopTrackInfoTask(this.outer);
		// Here the dialog reset runs before any track field is assigned.
		Audioplayer_1597132350_487f77ae06.resetTrackInfoDialog(this.outer);
		this.outer.trackTitle = item.title;
		// Artist, album, genre and description are cleared so values from the previous track do
		// not linger.
		this.outer.trackArtist = "";
		this.outer.trackAlbum = "";
		this.outer.trackGenre = "";
		this.outer.trackDescription = "";

		this.outer.trackUrl = item.path;
		Audioplayer_1597132350_487f77ae06.updateTrackInfo(this.outer);

		this.outer.playRequested = true;
		this.outer.showDialog(2);
	}
}
