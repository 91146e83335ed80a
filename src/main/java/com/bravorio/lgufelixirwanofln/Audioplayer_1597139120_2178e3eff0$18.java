/*
 * Shows dialog 2 for one item without fetched details. It removes progress dialog 3, stops the
 * info task and resets the dialog, then fills only the title and path and blanks artist, album,
 * genre and comment.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139120_2178e3eff0$18 implements Runnable {
   final AudioItem item;
   final Audioplayer_1597139120_2178e3eff0 outer;

   Audioplayer_1597139120_2178e3eff0$18(Audioplayer_1597139120_2178e3eff0 activity, AudioItem item) {
      this.outer = activity;
      this.item = item;
   }

   @Override
   public final void run() {
      this.outer.removeDialog(3);
      Audioplayer_1597139120_2178e3eff0.stopTrackInfoTask(this.outer);
      Audioplayer_1597139120_2178e3eff0.resetTrackInfoDialog(this.outer);
      this.outer.infoTitle = this.item.title;
      this.outer.infoArtist = "";
      this.outer.infoAlbum = "";
      this.outer.infoGenre = "";
      this.outer.infoComment = "";
      this.outer.infoPath = this.item.path;
      Audioplayer_1597139120_2178e3eff0.updateTrackInfo(this.outer);
      // The flag is set before the dialog is shown, in the same order as the listener path.
      this.outer.showingTrackInfo = true;
      this.outer.showDialog(2);
   }
}
