/*
 * Runs on the player when track info cannot be fetched. Unlike the other track-info runnables, it
 * opens no info dialog and leaves the info fields untouched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597135782_77e6cd4795$19 implements Runnable {
   final Audioplayer_1597135782_77e6cd4795 player;

   Audioplayer_1597135782_77e6cd4795$19(Audioplayer_1597135782_77e6cd4795 player) {
      this.player = player;
   }

   @Override
   public final void run() {
      // Closes dialog 3 and shows a long toast.
      player.removeDialog(3);
      Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }
}
