package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$17 implements TrackInfoListener {
   final Audioplayer_1597135782_77e6cd4795 this$0;
   final AudioItem val$a;

   Audioplayer_1597135782_77e6cd4795$17(Audioplayer_1597135782_77e6cd4795 audioplayer_1597135782_77e6cd4795, AudioItem audioitem) {
      this$0 = audioplayer_1597135782_77e6cd4795;
      val$a = audioitem;
   }

   @Override
   public final void onTrackInfo(TrackInfo trackinfo) {
      // Title and location always come from the captured item. When trackinfo is null, album,
      // artist and year are blanked, and the comment is always cleared.
      this$0.removeDialog(3);
      Audioplayer_1597135782_77e6cd4795.stopTrackInfoTask(this$0);
      this$0.infoTitle = val$a.title;
      if (trackinfo != null) {
         this$0.infoAlbum = trackinfo.album;
         this$0.infoArtist = trackinfo.artist;
         this$0.infoYear = trackinfo.year;
      } else {
         this$0.infoAlbum = "";
         this$0.infoArtist = "";
         this$0.infoYear = "";
      }
      this$0.infoComment = "";
      this$0.infoLocation = val$a.path;
      Audioplayer_1597135782_77e6cd4795.updateTrackInfo(this$0);
      // The flag is set before dialog 2 is shown.
      this$0.trackInfoShown = true;
      Audioplayer_1597135782_77e6cd4795.resetTrackInfoDialog(this$0);
      this$0.showDialog(2);
   }
}
