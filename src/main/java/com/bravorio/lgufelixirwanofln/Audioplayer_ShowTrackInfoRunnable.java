package com.bravorio.lgufelixirwanofln;

final class Audioplayer_ShowTrackInfoRunnable
	implements Runnable
{

	Audioplayer_ShowTrackInfoRunnable(final Audioplayer player, final AudioItem audioitem)
	{
		this.player = player;
		item = audioitem;
	}

	@Override
	public final void run()
	{
		// Same steps as the listener's no-info case, except resetTrackInfoDialog runs before the fields are
		// set.
		player.removeDialog(3);
		Audioplayer.stopTrackInfoTask(player);
		Audioplayer.resetTrackInfoDialog(player);
		player.infoPath = item.path;
		player.infoTitle = "";
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoComment = "";
		player.infoName = item.title;
		Audioplayer.updateTrackInfo(player);
		player.trackInfoShown = true;
		player.showDialog(2);
	}

	final Audioplayer player;
	final AudioItem item;
}
