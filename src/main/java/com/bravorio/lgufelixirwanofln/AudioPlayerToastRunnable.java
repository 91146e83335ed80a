/*
 * Runnable that removes dialog 3 and shows a long toast saying the track info could not be
 * fetched, using the player as the toast's context.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class AudioPlayerToastRunnable implements Runnable {
    final Audioplayer_1599038592_675adefced outer;
    
    AudioPlayerToastRunnable(Audioplayer_1599038592_675adefced a) {
        this.outer = a;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        android.widget.Toast.makeText(outer, 
        	R.string.unable_to_get_track_info, 
        	Toast.LENGTH_LONG).show();        
    }
}
