package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038369_eb8e572df7$19 implements Runnable {

    final Audioplayer_1599038369_eb8e572df7 activity;

    Audioplayer_1599038369_eb8e572df7$19(Audioplayer_1599038369_eb8e572df7 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        // Dialog 3 is dismissed first so the toast is not left behind it.
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
