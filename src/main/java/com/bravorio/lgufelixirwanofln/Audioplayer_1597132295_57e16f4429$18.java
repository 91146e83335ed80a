package com.bravorio.lgufelixirwanofln;

/**
 * Fallback with no track info: artist, album, genre and comment are left empty. Title and
 * description come from the item, then dialog 2 is shown.
 */
final class Audioplayer_1597132295_57e16f4429$18 implements Runnable {
	final /* synthetic */ Audioplayer_1597132295_57e16f4429 this$0;
	final /* synthetic */ AudioItem val$item;

	Audioplayer_1597132295_57e16f4429$18(Audioplayer_1597132295_57e16f4429 audioplayer_1597132295_57e16f4429, AudioItem audioItem) {
		this.this$0 = audioplayer_1597132295_57e16f4429;
		this.val$item = audioItem;
	}

	@Override
	public final void run() {
		this.this$0.removeDialog(3);
		Audioplayer_1597132295_57e16f4429.stopTrackInfoTask(this.this$0);
		Audioplayer_1597132295_57e16f4429.resetTrackInfoDialog(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		this.this$0.infoArtist = "";
		this.this$0.infoAlbum = "";
		this.this$0.infoGenre = "";
		this.this$0.infoComment = "";
		this.this$0.infoDescription = this.val$item.description;
		Audioplayer_1597132295_57e16f4429.updateTrackInfo(this.this$0);
		this.this$0.trackInfoShown = true;
		this.this$0.showDialog(2);
	}
}
