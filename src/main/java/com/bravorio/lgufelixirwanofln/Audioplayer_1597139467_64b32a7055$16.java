/*
 * Relays the outcome of loading one AudioItem back to its player. Success passes the item and
 * result to the player's onTrackResult.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$16
	implements TrackLoader.LoadListener
{

	final Audioplayer_1597139467_64b32a7055 player;
	final AudioItem item;

	@Override
	public final void onLoaded(TrackResult trackresult)
	{
		Audioplayer_1597139467_64b32a7055.onTrackResult(player, item, trackresult);
	}

	@Override
	public final void onError(String message, int code)
	{
		// Only codes -3 and -1 store the message; any other error code is ignored.
		if (code == -3 || code == -1)
			player.trackLoadError = message;
	}

	Audioplayer_1597139467_64b32a7055$16(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		player = audioplayer;
		item = audioitem;
	}
}
