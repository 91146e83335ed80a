package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132536_8e85200acc$17 implements TrackInfoListener {
	final Audioplayer_1597132536_8e85200acc this$0;
	final AudioItem val$audioItem;
	
	Audioplayer_1597132536_8e85200acc$17(Audioplayer_1597132536_8e85200acc activity, AudioItem audioItem) {
		this.this$0 = activity;
		this.val$audioItem = audioItem;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo ti) {
		this.this$0.removeDialog(3);
		Audioplayer_1597132536_8e85200acc.stopTrackInfoTask(this.this$0);
		this.this$0.infoTitle = this.val$audioItem.title;
		// ti may be null. Artist, album and year are then set to empty so values from an earlier
		// track do not remain.
		if (ti != null) {
			this.this$0.infoArtist = ti.artist;
			this.this$0.infoAlbum = ti.album;
			this.this$0.infoYear = ti.year;
		} else {
			this.this$0.infoArtist = "";
			this.this$0.infoAlbum = "";
			this.this$0.infoYear = "";
		}
		// The comment is always cleared, and title and path always come from the audio item,
		// whatever ti holds.
		this.this$0.infoComment = "";
		this.this$0.infoPath = this.val$audioItem.path;
		Audioplayer_1597132536_8e85200acc.updateTrackInfo(this.this$0);
		this.this$0.trackInfoAvailable = true;
		Audioplayer_1597132536_8e85200acc.resetTrackInfoDialog(this.this$0);
		this.this$0.showDialog(2);
	}
}
