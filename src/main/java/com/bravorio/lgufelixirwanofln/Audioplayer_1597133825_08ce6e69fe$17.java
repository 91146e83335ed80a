package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133825_08ce6e69fe$17 implements TrackInfoListener {
  
  final Audioplayer_1597133825_08ce6e69fe this$0;
  
  final AudioItem val$item;
  
  Audioplayer_1597133825_08ce6e69fe$17(Audioplayer_1597133825_08ce6e69fe this$0, AudioItem paramAudioItem) {
    this.this$0 = this$0;
    this.val$item = paramAudioItem;
  }
  
  @Override
  public final void onTrackInfo(TrackInfo trackInfo) {
    // Dialog 3 is removed before dialog 2 is shown.
    this$0.removeDialog(3);
    Audioplayer_1597133825_08ce6e69fe.stopTrackInfoTask(this$0);
    this$0.infoTitle = this.val$item.title;
    if (trackInfo != null) {
      this$0.infoArtist = trackInfo.artist;
      this$0.infoAlbum = trackInfo.album;
      this$0.infoGenre = trackInfo.genre;
    } else {
      // A null trackInfo gives empty strings, not nulls.
      this$0.infoArtist = "";
      this$0.infoAlbum = "";
      this$0.infoGenre = "";
    }
    this$0.infoComment = "";
    this$0.infoPath = this.val$item.path;
    Audioplayer_1597133825_08ce6e69fe.updateTrackInfo(this$0);
    // Set only after every info field is filled.
    this$0.infoReady = true;
    Audioplayer_1597133825_08ce6e69fe.resetTrackInfoDialog(this$0);
    this$0.showDialog(2);
  }
}
