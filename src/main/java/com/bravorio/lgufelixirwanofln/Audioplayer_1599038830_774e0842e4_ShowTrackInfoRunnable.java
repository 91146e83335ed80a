/*
 * Fills the activity's track-info fields from a playlist item alone, using its title and path and
 * empty strings for the other fields, and then shows dialog 2 in place of dialog 3.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038830_774e0842e4_ShowTrackInfoRunnable implements Runnable {
   final Audioplayer_1599038830_774e0842e4 outer;
   final AudioItem item;


   Audioplayer_1599038830_774e0842e4_ShowTrackInfoRunnable(Audioplayer_1599038830_774e0842e4 activity, AudioItem audioItem) {
      this.outer = activity;
      this.item = audioItem;
   }


   @Override
   public final void run() {
      // Dialog 3 is removed and earlier info cleared before any field is set.
      this.outer.removeDialog(3);
      Audioplayer_1599038830_774e0842e4.clearTrackInfo(this.outer);
      Audioplayer_1599038830_774e0842e4.prepareDialog(this.outer);
      this.outer.infoTitle = this.item.title;
      this.outer.infoArtist = "";
      this.outer.infoAlbum = "";
      this.outer.infoGenre = "";
      this.outer.infoComment = "";
      this.outer.infoUrl = this.item.path;
      Audioplayer_1599038830_774e0842e4.updateTrackView(this.outer);
      // infoReady is set only after every field and the view have been filled, and before dialog 2
      // is shown.
      this.outer.infoReady = true;
      this.outer.showDialog(2);
   }
}
