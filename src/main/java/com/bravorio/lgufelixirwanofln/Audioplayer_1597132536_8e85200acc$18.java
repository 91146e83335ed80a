package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132536_8e85200acc$18 implements Runnable {
	final Audioplayer_1597132536_8e85200acc this$0;
	final AudioItem val$audioItem;
	
	Audioplayer_1597132536_8e85200acc$18(Audioplayer_1597132536_8e85200acc activity, AudioItem audioItem) {
		this.this$0 = activity;
		this.val$audioItem = audioItem;
	}
	
	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		Audioplayer_1597132536_8e85200acc.stopTrackInfoTask(this.this$0);
		Audioplayer_1597132536_8e85200acc.resetTrackInfoDialog(this.this$0);
		this.this$0.infoTitle = this.val$audioItem.title;
		this.this$0.infoArtist = "";
		this.this$0.infoAlbum = "";
		this.this$0.infoYear = "";
		this.this$0.infoComment = "";
		this.this$0.infoPath = this.val$audioItem.path;
		Audioplayer_1597132536_8e85200acc.updateTrackInfo(this.this$0);
		this.this$0.trackInfoAvailable = true;
		this.this$0.showDialog(2);
	}
}
