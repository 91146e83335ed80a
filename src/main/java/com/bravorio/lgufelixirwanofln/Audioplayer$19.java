/*
 * Closes the owner's dialog 3 and shows a long toast saying the track info could not be obtained.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer$19
    implements Runnable
{

    Audioplayer$19(Audioplayer audioplayer)
    {
        owner = audioplayer;
    }

    @Override
    public final void run()
    {
        owner.removeDialog(3);
        Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audioplayer owner;
}
