package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139542_deea92c42a$19 implements Runnable {
    final Audioplayer_1597139542_deea92c42a this$0;

    Audioplayer_1597139542_deea92c42a$19(Audioplayer_1597139542_deea92c42a audioplayer_1597139542_deea92c42a) {
        this$0 = audioplayer_1597139542_deea92c42a;
    }

    @Override
    public final void run() {
        this$0.removeDialog(3);
        Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
