/*
 * When track info arrives for one audio item, removes dialog 3, stops the info task, fills the
 * player's info fields from the item and the result, and then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133825_08ce6e69fe$17 implements TrackInfoListener {
  
  final Audioplayer_1597133825_08ce6e69fe player;
  
  final AudioItem item;
  
  Audioplayer_1597133825_08ce6e69fe$17(Audioplayer_1597133825_08ce6e69fe player, AudioItem item) {
    this.player = player;
    this.item = item;
  }
  
  @Override
  public final void onTrackInfo(TrackInfo trackInfo) {
    player.removeDialog(3);
    Audioplayer_1597133825_08ce6e69fe.stopTrackInfoTask(player);
    player.infoTitle = this.item.title;
    // A null result still shows the dialog, with artist, album and genre set to empty strings.
    if (trackInfo != null) {
      player.infoArtist = trackInfo.artist;
      player.infoAlbum = trackInfo.album;
      player.infoGenre = trackInfo.genre;
    } else {
      player.infoArtist = "";
      player.infoAlbum = "";
      player.infoGenre = "";
    }
    player.infoComment = "";
    player.infoPath = this.item.path;
    Audioplayer_1597133825_08ce6e69fe.updateTrackInfo(player);
    // infoReady is set before the dialog is reset and shown.
    player.infoReady = true;
    Audioplayer_1597133825_08ce6e69fe.resetTrackInfoDialog(player);
    player.showDialog(2);
  }
}
