package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038536_93d3c70bfd$19 implements Runnable {
    final /* synthetic */ Audioplayer_1599038536_93d3c70bfd this$0;

    Audioplayer_1599038536_93d3c70bfd$19(Audioplayer_1599038536_93d3c70bfd audioplayer_1599038536_93d3c70bfd) {
        this.this$0 = audioplayer_1599038536_93d3c70bfd;
    }

    @Override
    public final void run() {
        this.this$0.removeDialog(3);
        Toast.makeText(this.this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
