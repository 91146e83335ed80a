/*
 * Reports that track info could not be fetched: it removes dialog 3, then shows a long toast with
 * the player as its Context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_TrackInfoErrorRunnable
	implements Runnable
{

	Audioplayer_TrackInfoErrorRunnable(final Audioplayer player)
	{
		this.player = player;
	}

	@Override
	public final void run()
	{
		player.removeDialog(3);
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	final Audioplayer player;
}
