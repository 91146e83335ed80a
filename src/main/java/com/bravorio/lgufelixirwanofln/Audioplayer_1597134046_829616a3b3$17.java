package com.bravorio.lgufelixirwanofln;

/**
 * Fills every info field for item. A null trackInfo blanks artist, album and genre, so nothing
 * from an earlier track remains.
 */
final class Audioplayer_1597134046_829616a3b3$17 implements TrackInfoListener {
	final Audioplayer_1597134046_829616a3b3 this$0;

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		this$0.removeDialog(3);
		Audioplayer_1597134046_829616a3b3.stopTrackInfoTask(this$0);
		this$0.infoTitle = item.title;
		if (trackInfo != null) {
			this$0.infoArtist = trackInfo.artist;
			this$0.infoAlbum = trackInfo.album;
			this$0.infoGenre = trackInfo.genre;
		} else {
			this$0.infoArtist = "";
			this$0.infoAlbum = "";
			this$0.infoGenre = "";
		}
		this$0.infoDetails = "";
		this$0.infoLocation = item.path;
		Audioplayer_1597134046_829616a3b3.updateTrackInfo(this$0);
		// Set before showDialog so the dialog sees complete data.
		this$0.infoReady = true;
		Audioplayer_1597134046_829616a3b3.resetTrackInfoDialog(this$0);
		this$0.showDialog(2);
	}

	Audioplayer_1597134046_829616a3b3$17(Audioplayer_1597134046_829616a3b3 audioplayer_1597134046_829616a3b3, AudioItem audioitem) {
		this$0 = audioplayer_1597134046_829616a3b3;
		item = audioitem;
	}

	final AudioItem item;
}
