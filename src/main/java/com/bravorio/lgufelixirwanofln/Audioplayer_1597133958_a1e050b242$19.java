/*
 * Runnable that removes dialog 3 and shows the unable_to_get_track_info string as a long toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597133958_a1e050b242$19
    implements Runnable
{

    final Audioplayer_1597133958_a1e050b242 activity;

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    Audioplayer_1597133958_a1e050b242$19(Audioplayer_1597133958_a1e050b242 audioplayer)
    {
        activity = audioplayer;
    }
}
