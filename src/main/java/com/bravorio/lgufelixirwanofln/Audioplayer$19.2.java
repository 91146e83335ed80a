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
		Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	final Audioplayer this$0;
}
