package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134255_a8d38cf674$19
    implements Runnable
{

    final Audioplayer_1597134255_a8d38cf674 outer;

    Audioplayer_1597134255_a8d38cf674$19(Audioplayer_1597134255_a8d38cf674 outerplayer)
    {
        outer = outerplayer;
    }

    @Override
    public final void run()
    {
        outer.removeDialog(3);
        // Dialog 3 is removed first, in the same way as in
        // the other handlers.
        Toast.makeText(outer, com.bravorio.lgufelixirwanofln.R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
