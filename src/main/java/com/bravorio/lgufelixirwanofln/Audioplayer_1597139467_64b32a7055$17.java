/*
 * Fills the player's track-info fields for one AudioItem once lookup returns, after closing dialog
 * 3 and stopping the info task, then opens dialog 2. Title and description always come from the
 * item. Artist, album and genre come from the result, or are empty when it is null.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$17
	implements TrackInfoListener
{

	final Audioplayer_1597139467_64b32a7055 player;
	final AudioItem item;

	@Override
	public final void onTrackInfo(TrackInfo trackinfo)
	{
		player.removeDialog(3);
		Audioplayer_1597139467_64b32a7055.stopTrackInfoTask(player);
		player.infoTitle = item.title;
		if (trackinfo != null)
		{
			player.infoArtist = trackinfo.artist;
			player.infoAlbum = trackinfo.album;
			player.infoGenre = trackinfo.genre;
		} else
		{
			player.infoArtist = "";
			player.infoAlbum = "";
			player.infoGenre = "";
		}
		// The comment field is always cleared, even when a result is present.
		player.infoComment = "";
		player.infoDescription = item.description;
		Audioplayer_1597139467_64b32a7055.updateTrackInfo(player);
		player.showingTrackInfo = true;
		Audioplayer_1597139467_64b32a7055.resetTrackInfoDialog(player);
		player.showDialog(2);
	}

	Audioplayer_1597139467_64b32a7055$17(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}
}
