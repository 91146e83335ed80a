package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

/**
 * Closes dialog 3 and shows a long toast saying the track info could not be fetched.
 */
final class Audioplayer_1597133889_cd8aa8e26f$19
    implements Runnable
{

    Audioplayer_1597133889_cd8aa8e26f$19(Audioplayer_1597133889_cd8aa8e26f audioplayer)
    {
        player = audioplayer;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        // The player serves as the Context for the toast.
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }

    final Audioplayer_1597133889_cd8aa8e26f player;
}
