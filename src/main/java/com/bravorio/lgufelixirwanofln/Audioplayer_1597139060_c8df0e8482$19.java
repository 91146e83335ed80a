/*
 * Removes dialog 3 and shows a long toast saying the track info could not be read.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139060_c8df0e8482$19
    implements Runnable
{

    final Audioplayer_1597139060_c8df0e8482 activity;

    Audioplayer_1597139060_c8df0e8482$19(Audioplayer_1597139060_c8df0e8482 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
