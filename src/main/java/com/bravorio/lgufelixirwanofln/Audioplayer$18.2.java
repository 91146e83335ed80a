package com.bravorio.lgufelixirwanofln;

final class Audioplayer$18
	implements Runnable
{

	Audioplayer$18(final Audioplayer player, final AudioItem audioitem)
	{
		this$0 = player;
		val$item = audioitem;
	}

	@Override
	public final void run()
	{
		// Same steps as the listener's no-info case, except resetTrackInfoDialog runs before the fields are
		// set.
		this$0.removeDialog(3);
		Audioplayer.stopTrackInfoTask(this$0);
		Audioplayer.resetTrackInfoDialog(this$0);
		this$0.infoUrl = val$item.url;
		this$0.infoTitle = "";
		this$0.infoArtist = "";
		this$0.infoAlbum = "";
		this$0.infoComment = "";
		this$0.infoName = val$item.name;
		Audioplayer.updateTrackInfo(this$0);
		this$0.trackInfoShown = true;
		this$0.showDialog(2);
	}

	final Audioplayer this$0;
	final AudioItem val$item;
}
