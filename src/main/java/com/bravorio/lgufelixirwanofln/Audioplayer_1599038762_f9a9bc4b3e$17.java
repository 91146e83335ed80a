/*
 * Fills the activity's track-info fields when info for one audio item arrives, then shows dialog
 * 2; a null result leaves artist, album and genre blank.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038762_f9a9bc4b3e$17 implements TrackInfoListener {
	final AudioItem audioItem;
	final Audioplayer_1599038762_f9a9bc4b3e outer;

	Audioplayer_1599038762_f9a9bc4b3e$17(Audioplayer_1599038762_f9a9bc4b3e activity, AudioItem item) {
		this.outer = activity;
		this.audioItem = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		outer.removeDialog(3);
		Audioplayer_1599038762_f9a9bc4b3e.stopTrackInfoTask(outer);
		outer.itemTitle = audioItem.title;
		if (trackInfo != null) {
			outer.artist = trackInfo.artist;
			outer.album = trackInfo.album;
			outer.genre = trackInfo.genre;
		} else {
			outer.artist = "";
			outer.album = "";
			outer.genre = "";
		}

		// Lyrics are always cleared, and the duration comes from the item's description rather
		// than from trackInfo.
		outer.lyrics = "";
		outer.duration = this.audioItem.description;
		Audioplayer_1599038762_f9a9bc4b3e.updateTrackInfo(outer);
		outer.infoReady = true;
		Audioplayer_1599038762_f9a9bc4b3e.resetTrackInfoDialog(outer);
		outer.showDialog(2);
	}
}
