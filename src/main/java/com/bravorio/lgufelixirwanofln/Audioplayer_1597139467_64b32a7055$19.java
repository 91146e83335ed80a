/*
 * Runnable for the failure path of a track-info request. The player also serves as the Context for
 * the toast, and no AudioItem is held.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139467_64b32a7055$19
	implements Runnable
{

	final Audioplayer_1597139467_64b32a7055 player;

	@Override
	public final void run()
	{
		player.removeDialog(3);
		// Closes dialog 3 and shows a toast.
		Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	Audioplayer_1597139467_64b32a7055$19(Audioplayer_1597139467_64b32a7055 audioplayer)
	{
		player = audioplayer;
	}
}
