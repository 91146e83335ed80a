/*
 * Removes dialog 3 and shows a long toast saying track info could not be obtained; no info fields
 * are changed.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597133825_08ce6e69fe$19 implements Runnable {
  
  final Audioplayer_1597133825_08ce6e69fe player;
  
  Audioplayer_1597133825_08ce6e69fe$19(Audioplayer_1597133825_08ce6e69fe player) {
    this.player = player;
  }
  
  @Override
  public final void run() {
    player.removeDialog(3);
    // Dialog 3 is removed first.
    Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
