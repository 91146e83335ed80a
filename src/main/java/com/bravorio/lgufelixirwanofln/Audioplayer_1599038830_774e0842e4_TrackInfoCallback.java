/*
 * Receives fetched track details and copies them, together with the item's title and path, into
 * the activity's info fields, then shows dialog 2 after removing dialog 3.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038830_774e0842e4_TrackInfoCallback implements TrackInfoListener {
   final Audioplayer_1599038830_774e0842e4 outer;
   final AudioItem item;


   Audioplayer_1599038830_774e0842e4_TrackInfoCallback(Audioplayer_1599038830_774e0842e4 activity, AudioItem audioItem) {
      this.outer = activity;
      this.item = audioItem;
   }


   @Override
   public final void onTrackInfo(TrackInfo info) {
      this.outer.removeDialog(3);
      Audioplayer_1599038830_774e0842e4.clearTrackInfo(this.outer);
      this.outer.infoTitle = this.item.title;
      // A null info still shows the dialog, with artist, album and genre set to empty strings.
      if(info != null) {
         this.outer.infoArtist = info.artist;
         this.outer.infoAlbum = info.album;
         this.outer.infoGenre = info.genre;
      } else {
         this.outer.infoArtist = "";
         this.outer.infoAlbum = "";
         this.outer.infoGenre = "";
      }

      // The comment field is always left empty, whatever info holds.
      this.outer.infoComment = "";
      this.outer.infoUrl = this.item.path;
      Audioplayer_1599038830_774e0842e4.updateTrackView(this.outer);
      this.outer.infoReady = true;
      // Here the dialog is prepared after the view is updated and infoReady is set, just before
      // dialog 2 is shown.
      Audioplayer_1599038830_774e0842e4.prepareDialog(this.outer);
      this.outer.showDialog(2);
   }
}
