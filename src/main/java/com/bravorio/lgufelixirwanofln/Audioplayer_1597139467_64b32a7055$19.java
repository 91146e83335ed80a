package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139467_64b32a7055$19
	implements Runnable
{

	final Audioplayer_1597139467_64b32a7055 this$0;

	@Override
	public final void run()
	{
		this$0.removeDialog(3);
		// Closes dialog 3 and shows a toast.
		Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
	}

	Audioplayer_1597139467_64b32a7055$19(Audioplayer_1597139467_64b32a7055 audioplayer)
	{
		this$0 = audioplayer;
	}
}
