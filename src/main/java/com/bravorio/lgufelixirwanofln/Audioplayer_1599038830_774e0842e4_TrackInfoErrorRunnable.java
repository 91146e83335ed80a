/*
 * Shows a long toast saying track info could not be fetched, after removing dialog 3 from the
 * activity.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1599038830_774e0842e4_TrackInfoErrorRunnable implements Runnable {
   final Audioplayer_1599038830_774e0842e4 outer;


   Audioplayer_1599038830_774e0842e4_TrackInfoErrorRunnable(Audioplayer_1599038830_774e0842e4 activity) {
      this.outer = activity;
   }


   @Override
   public final void run() {
      this.outer.removeDialog(3);
      // Dialog 3 is removed before the toast appears.
      Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }
}
