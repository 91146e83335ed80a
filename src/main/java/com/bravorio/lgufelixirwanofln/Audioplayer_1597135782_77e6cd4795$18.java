package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$18 implements Runnable {
   final Audioplayer_1597135782_77e6cd4795 this$0;
   final AudioItem val$a;

   Audioplayer_1597135782_77e6cd4795$18(Audioplayer_1597135782_77e6cd4795 audioplayer_1597135782_77e6cd4795, AudioItem audioitem) {
      this$0 = audioplayer_1597135782_77e6cd4795;
      val$a = audioitem;
   }

   @Override
   public final void run() {
      // This is the fallback without track info. Only the item's title and location are shown, and
      // every other info field is cleared.
      this$0.removeDialog(3);
      Audioplayer_1597135782_77e6cd4795.stopTrackInfoTask(this$0);
      Audioplayer_1597135782_77e6cd4795.resetTrackInfoDialog(this$0);
      this$0.infoTitle = val$a.title;
      this$0.infoAlbum = "";
      this$0.infoArtist = "";
      this$0.infoYear = "";
      this$0.infoComment = "";
      this$0.infoLocation = val$a.path;
      Audioplayer_1597135782_77e6cd4795.updateTrackInfo(this$0);
      this$0.trackInfoShown = true;
      this$0.showDialog(2);
   }
}
