/*
 * Fills the player's info fields for one item from fetched tag data, then shows dialog 2 with
 * them.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139304_f98eac0416$17 implements TrackInfoListener {
  final Audioplayer_1597139304_f98eac0416 outer;

  final AudioItem item;

  Audioplayer_1597139304_f98eac0416$17(Audioplayer_1597139304_f98eac0416 outer, AudioItem item) {
    this.outer = outer;
    this.item = item;
  }

  @Override
  public final void onTrackInfo(TrackInfo trackInfo) {
    // Dialog 3 is removed and stopTrackInfoTask is called before any field is set.
    this.outer.removeDialog(3);
    Audioplayer_1597139304_f98eac0416.stopTrackInfoTask(this.outer);
    this.outer.infoTitle = this.item.title;
    // A null trackInfo sets artist, album and genre to empty strings, not null; title and path
    // still come from the item.
    if (trackInfo != null) {
      this.outer.infoArtist = trackInfo.artist;
      this.outer.infoAlbum = trackInfo.album;
      this.outer.infoGenre = trackInfo.genre;
    } else {
      this.outer.infoArtist = "";
      this.outer.infoAlbum = "";
      this.outer.infoGenre = "";
    } 
    this.outer.infoComment = "";
    this.outer.infoPath = this.item.path;
    Audioplayer_1597139304_f98eac0416.updateTrackInfo(this.outer);
    this.outer.showingTrackInfo = true;
    Audioplayer_1597139304_f98eac0416.resetTrackInfoDialog(this.outer);
    this.outer.showDialog(2);
  }
}
