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
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(owner, R.string.unable_to_get_track_info, 1).show();
    }

    final Audioplayer owner;
}
