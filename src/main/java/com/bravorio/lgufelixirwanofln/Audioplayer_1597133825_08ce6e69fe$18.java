package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133825_08ce6e69fe$18 implements Runnable {
  
  final Audioplayer_1597133825_08ce6e69fe this$0;
  
  final AudioItem val$item;
  
  Audioplayer_1597133825_08ce6e69fe$18(Audioplayer_1597133825_08ce6e69fe this$0, AudioItem paramAudioItem) {
    this.this$0 = this$0;
    this.val$item = paramAudioItem;
  }
  
  @Override
  public final void run() {
    this$0.removeDialog(3);
    // Same steps as the trackInfo-null path of the listener, but resetTrackInfoDialog runs before the
    // fields are filled rather than after.
    Audioplayer_1597133825_08ce6e69fe.stopTrackInfoTask(this$0);
    Audioplayer_1597133825_08ce6e69fe.resetTrackInfoDialog(this$0);
    this$0.infoTitle = this.val$item.title;
    this$0.infoArtist = "";
    this$0.infoAlbum = "";
    this$0.infoGenre = "";
    this$0.infoComment = "";
    this$0.infoPath = this.val$item.path;
    Audioplayer_1597133825_08ce6e69fe.updateTrackInfo(this$0);
    this$0.infoReady = true;
    this$0.showDialog(2);
  }
}
