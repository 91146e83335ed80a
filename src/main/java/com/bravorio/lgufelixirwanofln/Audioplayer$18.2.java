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
		// Same steps as the listener's no-info case, except access$5500 runs before the fields are
		// set.
		this$0.removeDialog(3);
		Audioplayer.access$5300(this$0);
		Audioplayer.access$5500(this$0);
		this$0.infoUrl = val$item.url;
		this$0.infoTitle = "";
		this$0.infoArtist = "";
		this$0.infoAlbum = "";
		this$0.infoComment = "";
		this$0.infoName = val$item.name;
		Audioplayer.access$5100(this$0);
		this$0.trackInfoShown = true;
		this$0.showDialog(2);
	}

	final Audioplayer this$0;
	final AudioItem val$item;
}
