package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597134749_3413544c61$19
    implements Runnable
{

    final Audioplayer_1597134749_3413544c61 this$0;

    Audioplayer_1597134749_3413544c61$19(Audioplayer_1597134749_3413544c61 this$0)
    {
        this.this$0 = this$0;
    }

    @Override
    public final void run()
    {
        // Dismisses dialog 3 and shows a long toast.
        this$0.removeDialog(3);
        Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
