package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038703_240e907b82$19
    implements Runnable
{
 
    final Audioplayer_1599038703_240e907b82 this$0;
 
    Audioplayer_1599038703_240e907b82$19(Audioplayer_1599038703_240e907b82 audioplayer_1599038703_240e907b82)
    {
        this$0 = audioplayer_1599038703_240e907b82;
    }
 
    /**
     * Removes dialog 3 and shows a long toast. No dialog fields are set here.
     */
    public final void run()
    {
        this$0.removeDialog(3);
        Toast.makeText(this$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
