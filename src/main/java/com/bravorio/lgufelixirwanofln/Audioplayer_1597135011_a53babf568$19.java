/*
 * Closes dialog 3 and shows a long toast saying track info could not be fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135011_a53babf568$19 implements Runnable
{
	final Audioplayer_1597135011_a53babf568 outer;

	Audioplayer_1597135011_a53babf568$19(Audioplayer_1597135011_a53babf568 activity)
	{
		super();
		outer = activity;
	}

	@Override
	public final void run()
	{
		outer.removeDialog(3);

		Toast.makeText(
				outer,
				R.string.unable_to_get_track_info,
				Toast.LENGTH_LONG)
			.show();
	}
}
