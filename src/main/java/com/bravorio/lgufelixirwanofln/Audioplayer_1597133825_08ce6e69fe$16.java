/*
 * Passes one audio item's load result on to the player's onTrackResult, and keeps the error
 * message for some error codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133825_08ce6e69fe$16 implements TrackLoader.LoadListener {
  
  final Audioplayer_1597133825_08ce6e69fe player;
  
  final AudioItem item;
  
  Audioplayer_1597133825_08ce6e69fe$16(Audioplayer_1597133825_08ce6e69fe player, AudioItem item) {
    this.player = player;
    this.item = item;
  }
  
  @Override
  public final void onLoaded(TrackResult trackResult) {
    Audioplayer_1597133825_08ce6e69fe.onTrackResult(player, this.item, trackResult);
  }
  
  @Override
  public final void onError(String message, int code) {
    // Only codes -3 and -1 store the message in errorMessage; any other code is dropped with no
    // effect.
    if (code == -3 || code == -1) {
      player.errorMessage = message;
      return ;
    }
  }
}
