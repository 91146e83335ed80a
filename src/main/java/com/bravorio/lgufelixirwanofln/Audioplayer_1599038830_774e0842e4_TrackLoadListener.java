/*
 * Passes a loaded track result for one item back to the activity, and records the message only for
 * the error codes it selects.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038830_774e0842e4_TrackLoadListener implements TrackLoader.LoadListener {
   final Audioplayer_1599038830_774e0842e4 outer;
   final AudioItem item;


   Audioplayer_1599038830_774e0842e4_TrackLoadListener(Audioplayer_1599038830_774e0842e4 activity, AudioItem audioItem) {
      this.outer = activity;
      this.item = audioItem;
   }


   @Override
   public final void onError(String message, int code) {
      // Only codes -3 and -1 store the message. Any other code is ignored, and lastErrorMessage
      // keeps its previous value.
      if(code == -3 || code == -1) {
         this.outer.lastErrorMessage = message;
      }

   }


   @Override
   public final void onLoaded(TrackResult result) {
      // The item given at construction is passed along, so the activity can match the result to
      // the track it asked for.
      Audioplayer_1599038830_774e0842e4.onTrackResult(this.outer, this.item, result);
   }
}
