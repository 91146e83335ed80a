package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139667_ad422b0c5f$18 implements Runnable {
	final Audioplayer_1597139667_ad422b0c5f this$0;
	final AudioItem val$item;
	
	Audioplayer_1597139667_ad422b0c5f$18(Audioplayer_1597139667_ad422b0c5f player, AudioItem item) {
		this.this$0 = player;
		this.val$item = item;
	}
	
	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		Audioplayer_1597139667_ad422b0c5f.stopTrackInfoTask(this.this$0);
		Audioplayer_1597139667_ad422b0c5f.resetTrackInfoDialog(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		this.this$0.infoArtist = "";
		this.this$0.infoAlbum = "";
		this.this$0.infoYear = "";
		this.this$0.infoComment = "";
		this.this$0.infoPath = this.val$item.path;
		Audioplayer_1597139667_ad422b0c5f.updateTrackInfo(this.this$0);
		this.this$0.showingTrackInfo = true;
		this.this$0.showDialog(2);
	}
}
