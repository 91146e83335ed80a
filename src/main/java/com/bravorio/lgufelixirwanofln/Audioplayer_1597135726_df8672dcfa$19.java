package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135726_df8672dcfa$19 implements Runnable
    {
        final Audioplayer_1597135726_df8672dcfa player;
        
        Audioplayer_1597135726_df8672dcfa$19(final Audioplayer_1597135726_df8672dcfa player) {
            this.player = player;
        }
        
        @Override
        public final void run() {
            // Only closes dialog 3 and shows a long toast. The track
            // fields and infoLoaded are left unchanged.
            this.player.removeDialog(3);
            Toast.makeText(this.player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
        }
    }
