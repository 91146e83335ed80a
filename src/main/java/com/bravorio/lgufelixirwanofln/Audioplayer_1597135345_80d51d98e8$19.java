/*
 * Runnable that removes dialog 3 and shows a long toast with the unable_to_get_track_info string,
 * setting no info fields and showing no info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135345_80d51d98e8$19
	implements Runnable
{
	final Audioplayer_1597135345_80d51d98e8 outer;

	Audioplayer_1597135345_80d51d98e8$19(Audioplayer_1597135345_80d51d98e8 activity)
	{
		super();
		outer = activity;
	}

	@Override
	public final void run()
	{
		outer.removeDialog(3);
		android.widget.Toast.makeText(outer, R.string.unable_to_get_track_info, android.widget.Toast.LENGTH_LONG).show();
	}
}
