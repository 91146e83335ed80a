package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_Activity$19 implements Runnable { final Audioplayer_Activity outer;

    Audioplayer_Activity$19(Audioplayer_Activity activity) {
        outer = activity;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        // Duration 1 is Toast.LENGTH_LONG; this toast appears in place of dialog 2.
        Toast.makeText(outer, R.string.unable_to_get_track_info, 1).show();
    }
}
