/*
 * Fills the activity's track-info fields when the lookup for one item finishes, then shows dialog
 * 2. Progress dialog 3 is removed and the task stopped first. A null result leaves artist, album
 * and genre empty, while title and path always come from the item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139120_2178e3eff0$17 implements TrackInfoListener {
   final AudioItem item;
   final Audioplayer_1597139120_2178e3eff0 outer;

   Audioplayer_1597139120_2178e3eff0$17(Audioplayer_1597139120_2178e3eff0 activity, AudioItem item) {
      this.outer = activity;
      this.item = item;
   }

   @Override
   public final void onTrackInfo(TrackInfo trackInfo) {
      this.outer.removeDialog(3);
      Audioplayer_1597139120_2178e3eff0.stopTrackInfoTask(this.outer);
      this.outer.infoTitle = this.item.title;
      if (trackInfo != null) {
         this.outer.infoArtist = trackInfo.artist;
         this.outer.infoAlbum = trackInfo.album;
         this.outer.infoGenre = trackInfo.genre;
      } else {
         this.outer.infoArtist = "";
         this.outer.infoAlbum = "";
         this.outer.infoGenre = "";
      }

      // The comment is cleared even when info was found.
      this.outer.infoComment = "";
      this.outer.infoPath = this.item.path;
      Audioplayer_1597139120_2178e3eff0.updateTrackInfo(this.outer);
      this.outer.showingTrackInfo = true;
      Audioplayer_1597139120_2178e3eff0.resetTrackInfoDialog(this.outer);
      this.outer.showDialog(2);
   }
}
