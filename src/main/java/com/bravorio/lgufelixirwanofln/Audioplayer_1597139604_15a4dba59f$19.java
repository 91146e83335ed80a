/*
 * Runnable bound to the player activity that reports the unable_to_get_track_info message.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139604_15a4dba59f$19 implements Runnable
{
    final Audioplayer_1597139604_15a4dba59f player;
    
    Audioplayer_1597139604_15a4dba59f$19(final Audioplayer_1597139604_15a4dba59f audioplayer) {
        this.player = audioplayer;
    }
    
    @Override
    public final void run() {
        // Dialog 3 is closed before a long toast reports the failure.
        this.player.removeDialog(3);
        // The player serves as the Context for the toast, and no track data is needed for the
        // message.
        Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
