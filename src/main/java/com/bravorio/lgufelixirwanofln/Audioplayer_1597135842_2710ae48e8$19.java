/*
 * Closes dialog 3 and shows the unable_to_get_track_info string in a long toast; unlike the other
 * runnables, it sets no track fields and opens no dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135842_2710ae48e8$19
    implements Runnable
{

    @Override
    public void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    Audioplayer_1597135842_2710ae48e8$19(Audioplayer_1597135842_2710ae48e8 audioplayer)
    {
        activity = audioplayer;
    }

    final Audioplayer_1597135842_2710ae48e8 activity;
}
