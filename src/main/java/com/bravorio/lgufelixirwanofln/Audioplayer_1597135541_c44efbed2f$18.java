package com.bravorio.lgufelixirwanofln;

/**
 * Same as the listener above, but only the item's own title and description are available.
 */
final class Audioplayer_1597135541_c44efbed2f$18 implements Runnable {
	final /*synthetic*/com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f this$0;
	final /*synthetic*/com.bravorio.lgufelixirwanofln.AudioItem val$item;
	
	Audioplayer_1597135541_c44efbed2f$18(com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f activity, com.bravorio.lgufelixirwanofln.AudioItem item) {
		this.this$0 = activity;
		this.val$item = item;
	}

	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.stopTrackInfoTask(this.this$0);
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.resetTrackInfoDialog(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		// These fields are cleared so that nothing from a previous track is shown.
		this.this$0.infoArtist = "";
		this.this$0.infoAlbum = "";
		this.this$0.infoGenre = "";
		this.this$0.infoComment = "";
		this.this$0.infoDescription = this.val$item.description;
		com.bravorio.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.updateTrackInfo(this.this$0);
		this.this$0.showTrackInfo = true;
		this.this$0.showDialog(2);
	}
}
