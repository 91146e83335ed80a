/*
 * Runnable that shows the unable_to_get_track_info string as a long toast on the given player
 * after dialog 3 is removed, leaving every track field untouched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038954_172ca49f7c$19 implements Runnable
{
    final Audioplayer_1599038954_172ca49f7c outer$0;
    
    Audioplayer_1599038954_172ca49f7c$19(final Audioplayer_1599038954_172ca49f7c outer$0) {
        this.outer$0 = outer$0;
    }
    
    @Override
    public final void run() {
        this.outer$0.removeDialog(3);
        // Closes dialog 3.
        Toast.makeText(this.outer$0, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
