package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139394_f4a51eb4da$19 implements Runnable {
    final /* synthetic */ Audioplayer_1597139394_f4a51eb4da this$0;

    Audioplayer_1597139394_f4a51eb4da$19(Audioplayer_1597139394_f4a51eb4da this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final void run() {
        this.this$0.removeDialog(3);
        // Dialog 3 is removed first.
        Toast.makeText(this.this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
