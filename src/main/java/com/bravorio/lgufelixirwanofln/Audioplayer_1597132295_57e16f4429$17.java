package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132295_57e16f4429$17 implements TrackInfoListener {
	final /* synthetic */ Audioplayer_1597132295_57e16f4429 this$0;
	final /* synthetic */ AudioItem val$item;

	Audioplayer_1597132295_57e16f4429$17(Audioplayer_1597132295_57e16f4429 audioplayer_1597132295_57e16f4429, AudioItem audioItem) {
		this.this$0 = audioplayer_1597132295_57e16f4429;
		this.val$item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		// Dialog 3 is removed before the info fields are filled and dialog 2 is shown.
		this.this$0.removeDialog(3);
		Audioplayer_1597132295_57e16f4429.stopTrackInfoTask(this.this$0);
		this.this$0.infoTitle = this.val$item.title;
		if (trackInfo != null) {
			this.this$0.infoArtist = trackInfo.artist;
			this.this$0.infoAlbum = trackInfo.album;
			this.this$0.infoGenre = trackInfo.genre;
		} else {
			this.this$0.infoArtist = "";
			this.this$0.infoAlbum = "";
			this.this$0.infoGenre = "";
		}
		this.this$0.infoComment = "";
		this.this$0.infoDescription = this.val$item.description;
		Audioplayer_1597132295_57e16f4429.updateTrackInfo(this.this$0);
		// Set before showDialog(2).
		this.this$0.trackInfoShown = true;
		Audioplayer_1597132295_57e16f4429.resetTrackInfoDialog(this.this$0);
		this.this$0.showDialog(2);
	}
}
