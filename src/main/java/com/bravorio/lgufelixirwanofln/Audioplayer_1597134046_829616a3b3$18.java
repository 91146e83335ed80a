package com.bravorio.lgufelixirwanofln;

/**
 * Shows the info dialog for item with only title and location, clearing all other fields;
 * infoReady is set before the dialog is shown.
 */
final class Audioplayer_1597134046_829616a3b3$18 implements Runnable {
	final Audioplayer_1597134046_829616a3b3 this$0;

	@Override
	public final void run() {
		this$0.removeDialog(3);
		Audioplayer_1597134046_829616a3b3.stopTrackInfoTask(this$0);
		Audioplayer_1597134046_829616a3b3.resetTrackInfoDialog(this$0);
		this$0.infoTitle = item.title;
		this$0.infoArtist = "";
		this$0.infoAlbum = "";
		this$0.infoGenre = "";
		this$0.infoDetails = "";
		this$0.infoLocation = item.path;
		Audioplayer_1597134046_829616a3b3.updateTrackInfo(this$0);
		this$0.infoReady = true;
		this$0.showDialog(2);
	}

	Audioplayer_1597134046_829616a3b3$18(Audioplayer_1597134046_829616a3b3 audioplayer_1597134046_829616a3b3, AudioItem audioitem) {
		this$0 = audioplayer_1597134046_829616a3b3;
		item = audioitem;
	}

	final AudioItem item;
}
