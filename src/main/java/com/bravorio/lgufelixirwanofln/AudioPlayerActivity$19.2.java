/*
 * Shows the unable_to_get_track_info string resource as a long Toast over the activity.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class AudioPlayerActivity$19 implements Runnable
{
    final AudioPlayerActivity activity;

    AudioPlayerActivity$19(AudioPlayerActivity audioPlayerActivity)
    {
        activity = audioPlayerActivity;
    }

    @Override
    public final void run()
    {
        // Dialog 3 is removed before the message shows.
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
