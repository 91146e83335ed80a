package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132350_487f77ae06$17 implements TrackInfoListener {


	final AudioItem item;
	final Audioplayer_1597132350_487f77ae06 outer;
	Audioplayer_1597132350_487f77ae06$17(Audioplayer_1597132350_487f77ae06 outer, AudioItem item) {
		this.outer = outer;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo track) {

		// Set information for the loaded song
		this.outer.removeDialog(3);
		// Dialog 3 is removed before the metadata fields are overwritten.
		Audioplayer_1597132350_487f77ae06.stopTrackInfoTask(this.outer);
		this.outer.trackTitle = item.title;
		if (track != null) {
			this.outer.trackArtist = track.artist;
			this.outer.trackAlbum = track.album;
			this.outer.trackGenre = track.genre;
		} else {
			// A null track yields empty strings, never nulls, for artist, album and genre.
			this.outer.trackArtist = "";
			this.outer.trackAlbum = "";
			this.outer.trackGenre = "";
		}
		this.outer.trackDescription = "";

		this.outer.trackUrl = item.path;
		Audioplayer_1597132350_487f77ae06.updateTrackInfo(this.outer);

		// playRequested is set before the resetTrackInfoDialog call. In the Runnable variant, that call
		// runs before the fields are set.
		this.outer.playRequested = true;
		Audioplayer_1597132350_487f77ae06.resetTrackInfoDialog(this.outer);
		this.outer.showDialog(2);
	}
}
