package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$17
	implements TrackInfoListener
{

	final Audioplayer_1597139467_64b32a7055 this$0;
	final AudioItem val$item;

	@Override
	public final void onTrackInfo(TrackInfo trackinfo)
	{
		// Dialog 3 is closed before the info fields are filled and dialog 2 is shown.
		this$0.removeDialog(3);
		Audioplayer_1597139467_64b32a7055.stopTrackInfoTask(this$0);
		this$0.infoTitle = val$item.title;
		// With no track info, artist, album and genre are cleared, so values from an earlier track
		// do not show.
		if (trackinfo != null)
		{
			this$0.infoArtist = trackinfo.artist;
			this$0.infoAlbum = trackinfo.album;
			this$0.infoGenre = trackinfo.genre;
		} else
		{
			this$0.infoArtist = "";
			this$0.infoAlbum = "";
			this$0.infoGenre = "";
		}
		this$0.infoComment = "";
		this$0.infoDescription = val$item.description;
		Audioplayer_1597139467_64b32a7055.updateTrackInfo(this$0);
		// Set before showDialog(2) so the flag is already true when the dialog is created.
		this$0.showingTrackInfo = true;
		Audioplayer_1597139467_64b32a7055.resetTrackInfoDialog(this$0);
		this$0.showDialog(2);
	}

	Audioplayer_1597139467_64b32a7055$17(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		this$0 = audioplayer;
		val$item = audioitem;
	}
}
