package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597139120_2178e3eff0$19 implements Runnable {
   final Audioplayer_1597139120_2178e3eff0 outer;

   Audioplayer_1597139120_2178e3eff0$19(Audioplayer_1597139120_2178e3eff0 activity) {
      this.outer = activity;
   }

   @Override
   public final void run() {
      this.outer.removeDialog(3);
      // The progress dialog 3 is removed first so it does not stay open.
      Toast.makeText(this.outer, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
   }
}
