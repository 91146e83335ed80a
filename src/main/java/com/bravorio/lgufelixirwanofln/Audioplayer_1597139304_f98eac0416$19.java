/*
 * Handles a failed track info lookup by removing dialog 3 and showing a long toast that the track
 * info could not be fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139304_f98eac0416$19 implements Runnable {
  final Audioplayer_1597139304_f98eac0416 outer;

  Audioplayer_1597139304_f98eac0416$19(Audioplayer_1597139304_f98eac0416 outer) {
    this.outer = outer;
  }

  @Override
  public final void run() {
    this.outer.removeDialog(3);
    Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
