/*
 * Passes the load result for one item back to the activity: success goes to its static
 * onTrackResult, and some errors record their message.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139120_2178e3eff0$16 implements TrackLoader.LoadListener {
   final AudioItem item;
   final Audioplayer_1597139120_2178e3eff0 outer;

   Audioplayer_1597139120_2178e3eff0$16(Audioplayer_1597139120_2178e3eff0 activity, AudioItem item) {
      this.outer = activity;
      this.item = item;
   }

   @Override
   public final void onLoaded(TrackResult trackResult) {
      Audioplayer_1597139120_2178e3eff0.onTrackResult(this.outer, this.item, trackResult);
   }

   @Override
   public final void onError(String message, int errorCode) {
      // Only codes -3 and -1 keep their message in loadErrorMessage; other codes are dropped.
      if (errorCode == -3 || errorCode == -1) {
         this.outer.loadErrorMessage = message;
      }

   }
}
