package com.bravorio.lgufelixirwanofln;

final class Audioplayer$17 implements TrackInfoListener {
	final Audioplayer this$0;
	final AudioItem val$item;

	Audioplayer$17(final Audioplayer player, final AudioItem item) {
		this$0 = player;
		val$item = item;
	}


	/** Fills the track info dialog from the loaded track info, or with blanks if there is none
 	*
 	* @param	ti is the loaded track info, may be null
 	*/
	@Override
	public final void onTrackInfoLoaded(final TrackInfo ti) {

	    // Dialog 3 is removed before dialog 2 is shown.
	    this$0.removeDialog(3);
		Audioplayer.stopTrackInfoTask(this$0);
		this$0.infoUrl = val$item.url;
		if (ti != null) {
			this$0.infoTitle = ti.title;
			this$0.infoArtist = ti.artist;
			this$0.infoAlbum = ti.album;
		}
		else {
			// With no track info, the fields are blanked so values from an earlier track are not
			// shown.
			this$0.infoTitle = "";
			this$0.infoArtist = "";
			this$0.infoAlbum = "";
		}
		// The comment is always cleared.
		this$0.infoComment = "";
		this$0.infoName = val$item.name;
		Audioplayer.updateTrackInfo(this$0);
		this$0.trackInfoShown = true;
		Audioplayer.resetTrackInfoDialog(this$0);
		this$0.showDialog(2);
	}
}
