package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139060_c8df0e8482$19
    implements Runnable
{

    final Audioplayer_1597139060_c8df0e8482 this$0;

    Audioplayer_1597139060_c8df0e8482$19(Audioplayer_1597139060_c8df0e8482 activity)
    {
        this$0 = activity;
    }

    @Override
    public final void run()
    {
        this$0.removeDialog(3);
        Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
