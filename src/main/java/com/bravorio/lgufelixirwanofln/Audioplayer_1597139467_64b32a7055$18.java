package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$18
	implements Runnable
{

	final Audioplayer_1597139467_64b32a7055 this$0;
	final AudioItem val$item;

	@Override
	public final void run()
	{
		// Used when no track info is available: only the title and description come from the item,
		// and every other field is cleared.
		this$0.removeDialog(3);
		Audioplayer_1597139467_64b32a7055.stopTrackInfoTask(this$0);
		Audioplayer_1597139467_64b32a7055.resetTrackInfoDialog(this$0);
		this$0.infoTitle = val$item.title;
		this$0.infoArtist = "";
		this$0.infoAlbum = "";
		this$0.infoGenre = "";
		this$0.infoComment = "";
		this$0.infoDescription = val$item.description;
		Audioplayer_1597139467_64b32a7055.updateTrackInfo(this$0);
		this$0.showingTrackInfo = true;
		this$0.showDialog(2);
	}

	Audioplayer_1597139467_64b32a7055$18(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		this$0 = audioplayer;
		val$item = audioitem;
	}
}
