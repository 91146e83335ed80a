package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer$19
	implements Runnable
{

	Audioplayer$19(final Audioplayer player)
	{
		this$0 = player;
	}

	@Override
	public final void run()
	{
		this$0.removeDialog(3);
		// Duration 1 is Toast.LENGTH_LONG.
		Toast.makeText(this$0, R.string.unable_to_get_track_info, 1).show();
	}

	final Audioplayer this$0;
}
