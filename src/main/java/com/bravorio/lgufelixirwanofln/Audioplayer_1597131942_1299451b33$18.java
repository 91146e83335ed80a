/*
 * A fallback Runnable that shows the info dialog for one AudioItem with only its title and
 * description. Artist, album, genre and comment are all left blank.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131942_1299451b33$18 implements Runnable {
		final Audioplayer_1597131942_1299451b33 outer;
		final AudioItem audioItem;
		
		Audioplayer_1597131942_1299451b33$18(Audioplayer_1597131942_1299451b33 activity, AudioItem item) {
			outer = activity;
			audioItem = item;
		}
	
	@Override
	public final void run() {
		outer.removeDialog(3);
		Audioplayer_1597131942_1299451b33.stopTrackInfoTask(outer);
		// Unlike the track-info listener, this resets the dialog before the fields are filled.
		Audioplayer_1597131942_1299451b33.resetTrackInfoDialog(outer);
		outer.infoTitle = audioItem.title;
		outer.infoArtist = "";
		outer.infoAlbum = "";
		outer.infoGenre = "";
		outer.infoComment = "";
		outer.infoDescription = audioItem.description;
		Audioplayer_1597131942_1299451b33.updateTrackInfo(outer);
		outer.trackInfoLoaded = true;
		outer.showDialog(2);
	}
}
