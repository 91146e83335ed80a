package com.bravorio.lgufelixirwanofln;

/**
 * Fills the info fields for one item and shows dialog 2 in place of dialog 3.
 */
final class Audioplayer_1597135541_c44efbed2f$17 implements TrackInfoListener {
	final /*synthetic*/com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f this$0;
	final /*synthetic*/com.bravorio.lgufelixirwanofln.AudioItem val$item;
	
	Audioplayer_1597135541_c44efbed2f$17(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity, com.bravorio.lgufelixirwanofln.AudioItem item) {
		this.this$0 = activity;
		this.val$item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		this.this$0.removeDialog(3);
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.stopTrackInfoTask(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		if (trackInfo != null) {
			this.this$0.infoArtist = trackInfo.artist;
			this.this$0.infoAlbum = trackInfo.album;
			this.this$0.infoGenre = trackInfo.genre;
		} else {
			// Missing track info leaves these fields empty rather than null.
			this.this$0.infoArtist = "";
			this.this$0.infoAlbum = "";
			this.this$0.infoGenre = "";
		}
		// The comment field is always cleared, so no previous track's comment remains.
		this.this$0.infoComment = "";
		this.this$0.infoDescription = this.val$item.description;
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.updateTrackInfo(this.this$0);
		this.this$0.showTrackInfo = true;
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.resetTrackInfoDialog(this.this$0);
		// The fields are set before showDialog(2), so the dialog is built with these values.
		this.this$0.showDialog(2);
	}
}
