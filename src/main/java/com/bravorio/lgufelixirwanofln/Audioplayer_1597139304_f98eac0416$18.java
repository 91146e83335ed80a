package com.bravorio.lgufelixirwanofln;

/**
 * Fallback that shows the same info dialog with only the title and path. Unlike $17, it calls
 * resetTrackInfoDialog before filling the fields.
 */
final class Audioplayer_1597139304_f98eac0416$18 implements Runnable {
  final Audioplayer_1597139304_f98eac0416 outer;

  final AudioItem item;

  Audioplayer_1597139304_f98eac0416$18(Audioplayer_1597139304_f98eac0416 outer, AudioItem item) {
    this.outer = outer;
    this.item = item;
  }

  @Override
  public final void run() {
    this.outer.removeDialog(3);
    Audioplayer_1597139304_f98eac0416.stopTrackInfoTask(this.outer);
    Audioplayer_1597139304_f98eac0416.resetTrackInfoDialog(this.outer);
    this.outer.infoTitle = this.item.title;
    this.outer.infoArtist = "";
    this.outer.infoAlbum = "";
    this.outer.infoGenre = "";
    this.outer.infoComment = "";
    this.outer.infoPath = this.item.path;
    Audioplayer_1597139304_f98eac0416.updateTrackInfo(this.outer);
    this.outer.showingTrackInfo = true;
    this.outer.showDialog(2);
  }
}
