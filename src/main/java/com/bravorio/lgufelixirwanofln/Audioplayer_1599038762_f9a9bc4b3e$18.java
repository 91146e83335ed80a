/*
 * Fills the activity's track info from the audio item alone, leaving artist, album, genre and
 * lyrics blank, then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038762_f9a9bc4b3e$18 implements Runnable {
	final AudioItem audioItem;
	final Audioplayer_1599038762_f9a9bc4b3e outer;

	Audioplayer_1599038762_f9a9bc4b3e$18(Audioplayer_1599038762_f9a9bc4b3e activity, AudioItem item) {
		this.outer = activity;
		this.audioItem = item;
	}

	@Override
	public final void run() {
		outer.removeDialog(3);
		Audioplayer_1599038762_f9a9bc4b3e.stopTrackInfoTask(outer);
		// Here the dialog is reset before the fields are filled, not after as in the track-info
		// listener.
		Audioplayer_1599038762_f9a9bc4b3e.resetTrackInfoDialog(outer);
		outer.itemTitle = audioItem.title;
		outer.artist = "";
		outer.album = "";
		outer.genre = "";
		outer.lyrics = "";
		outer.duration = audioItem.description;
		Audioplayer_1599038762_f9a9bc4b3e.updateTrackInfo(outer);
		outer.infoReady = true;
		outer.showDialog(2);
	}
}
