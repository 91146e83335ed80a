package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139667_ad422b0c5f$17 implements TrackInfoListener {
	final Audioplayer_1597139667_ad422b0c5f this$0;
	final AudioItem val$item;
	
	Audioplayer_1597139667_ad422b0c5f$17(Audioplayer_1597139667_ad422b0c5f player, AudioItem item) {
		this.this$0 = player;
		this.val$item = item;
	}
	
	/**
	 * The title and path come from the item the info was requested for.
	 */
	@Override
	public final void onTrackInfo(TrackInfo info) {
		// Dialog 3 is removed before dialog 2 is shown.
		this.this$0.removeDialog(3);
		Audioplayer_1597139667_ad422b0c5f.stopTrackInfoTask(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		if (info != null) {
			this.this$0.infoArtist = info.artist;
			this.this$0.infoAlbum = info.album;
			this.this$0.infoYear = info.year;
		} else {
			this.this$0.infoArtist = "";
			this.this$0.infoAlbum = "";
			this.this$0.infoYear = "";
		}
		// The comment is always blank, whether or not info arrived.
		this.this$0.infoComment = "";
		this.this$0.infoPath = this.val$item.path;
		Audioplayer_1597139667_ad422b0c5f.updateTrackInfo(this.this$0);
		// The flag is set before showDialog(2) is called.
		this.this$0.showingTrackInfo = true;
		Audioplayer_1597139667_ad422b0c5f.resetTrackInfoDialog(this.this$0);
		this.this$0.showDialog(2);
	}
}
