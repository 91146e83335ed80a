package com.bravorio.lgufelixirwanofln;

/**
 * Bound to one AudioItem. Every result is forwarded together with that item.
 */
final class Audioplayer_1597133825_08ce6e69fe$16 implements TrackLoader.LoadListener {
  
  final Audioplayer_1597133825_08ce6e69fe this$0;
  
  final AudioItem val$item;
  
  Audioplayer_1597133825_08ce6e69fe$16(Audioplayer_1597133825_08ce6e69fe this$0, AudioItem paramAudioItem) {
    this.this$0 = this$0;
    this.val$item = paramAudioItem;
  }
  
  @Override
  public final void onLoaded(TrackResult trackResult) {
    Audioplayer_1597133825_08ce6e69fe.onTrackResult(this$0, this.val$item, trackResult);
  }
  
  @Override
  public final void onError(String paramErrorMessage, int paramErrorCode) {
    // Only codes -3 and -1 store the message on the outer object. All other codes are ignored.
    if (paramErrorCode == -3 || paramErrorCode == -1) {
      this$0.errorMessage = paramErrorMessage;
      return ;
    }
  }
}
