package com.bravorio.lgufelixirwanofln;

final class Audioplayer_TrackInfoCallback implements TrackInfoListener {
	final Audioplayer player;
	final AudioItem item;

	Audioplayer_TrackInfoCallback(final Audioplayer player, final AudioItem item) {
		this.player = player;
		this.item = item;
	}


	/** Fills the track info dialog from the loaded track info, or with blanks if there is none
 	*
 	* @param	ti is the loaded track info, may be null
 	*/
	@Override
	public final void onTrackInfo(final TrackInfo ti) {

	    // Dialog 3 is removed before dialog 2 is shown.
	    player.removeDialog(3);
		Audioplayer.stopTrackInfoTask(player);
		player.infoPath = item.path;
		if (ti != null) {
			player.infoTitle = ti.title;
			player.infoArtist = ti.artist;
			player.infoAlbum = ti.album;
		}
		else {
			// With no track info, the fields are blanked so values from an earlier track are not
			// shown.
			player.infoTitle = "";
			player.infoArtist = "";
			player.infoAlbum = "";
		}
		// The comment is always cleared.
		player.infoComment = "";
		player.infoName = item.title;
		Audioplayer.updateTrackInfo(player);
		player.trackInfoShown = true;
		Audioplayer.resetTrackInfoDialog(player);
		player.showDialog(2);
	}
}
