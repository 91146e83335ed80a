package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133825_08ce6e69fe$18 implements Runnable {
  
  final Audioplayer_1597133825_08ce6e69fe player;
  
  final AudioItem item;
  
  Audioplayer_1597133825_08ce6e69fe$18(Audioplayer_1597133825_08ce6e69fe player, AudioItem item) {
    this.player = player;
    this.item = item;
  }
  
  @Override
  public final void run() {
    player.removeDialog(3);
    // Same steps as the trackInfo-null path of the listener, but resetTrackInfoDialog runs before the
    // fields are filled rather than after.
    Audioplayer_1597133825_08ce6e69fe.stopTrackInfoTask(player);
    Audioplayer_1597133825_08ce6e69fe.resetTrackInfoDialog(player);
    player.infoTitle = this.item.title;
    player.infoArtist = "";
    player.infoAlbum = "";
    player.infoGenre = "";
    player.infoComment = "";
    player.infoPath = this.item.path;
    Audioplayer_1597133825_08ce6e69fe.updateTrackInfo(player);
    player.infoReady = true;
    player.showDialog(2);
  }
}
