package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$16 implements TrackLoader.LoadListener {
   final Audioplayer_1597135782_77e6cd4795 this$0;
   final AudioItem val$a;

   Audioplayer_1597135782_77e6cd4795$16(Audioplayer_1597135782_77e6cd4795 audioplayer_1597135782_77e6cd4795, AudioItem audioitem) {
      this$0 = audioplayer_1597135782_77e6cd4795;
      val$a = audioitem;
   }

   @Override
   public final void onLoaded(TrackResult trackinfo2) {
      Audioplayer_1597135782_77e6cd4795.onTrackResult(this$0, val$a, trackinfo2);
   }

   @Override
   public final void onError(String s, int i) {
      // Only error codes -3 and -1 keep the message. All other codes are ignored.
      if (i == -3 || i == -1) {
         this$0.errorMessage = s;
      }
   }
}
