/*
 * Fills the player's track fields once track info arrives for an AudioItem, then swaps dialog 3
 * for dialog 2. Title and description always come from the item. Artist, album and genre come from
 * the info when it is present and are blanked when it is null.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Main$17 implements TrackInfoListener {

	final Audioplayer_Main outer;
	final AudioItem item;

	Audioplayer_Main$17(
			Audioplayer_Main outer, AudioItem item) {
		this.outer = outer;
		this.item = item;
	}
	
	/*(non-Javadoc)
	 * @see TrackInfoListener#onTrackInfo(TrackInfo)
	 */
	@Override
	public final void onTrackInfo(TrackInfo info) {
		// Dialog 3 is removed and the info task stopped before any field changes.
		this.outer.removeDialog(3);
		Audioplayer_Main.stopTrackInfoTask(outer);
		// Display dialog with track information, which might be null
		outer.trackTitle = item.title;
		if (info != null) {
			outer.trackArtist = info.artist;
			outer.trackAlbum = info.album;
			outer.trackGenre = info.genre;
		} else {
			outer.trackArtist = "";
			outer.trackAlbum = "";
			outer.trackGenre = "";
		}
		outer.trackComment = "";
		outer.trackDescription = item.description;
		Audioplayer_Main.updateTrackInfo(outer);
		outer.trackInfoReady = true;
		Audioplayer_Main.resetTrackInfoDialog(outer);
		outer.showDialog(2);
	}
	
}
