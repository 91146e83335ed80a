/*
 * Shows dialog 2 for one AudioItem with no lookup result: title and description come from the item
 * and the other fields are emptied. Unlike the info listener, it calls resetTrackInfoDialog before
 * setting fields rather than after updateTrackInfo.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$18
	implements Runnable
{

	final Audioplayer_1597139467_64b32a7055 player;
	final AudioItem item;

	@Override
	public final void run()
	{
		player.removeDialog(3);
		Audioplayer_1597139467_64b32a7055.stopTrackInfoTask(player);
		Audioplayer_1597139467_64b32a7055.resetTrackInfoDialog(player);
		player.infoTitle = item.title;
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoGenre = "";
		player.infoComment = "";
		player.infoDescription = item.description;
		Audioplayer_1597139467_64b32a7055.updateTrackInfo(player);
		player.showingTrackInfo = true;
		player.showDialog(2);
	}

	Audioplayer_1597139467_64b32a7055$18(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}
}
