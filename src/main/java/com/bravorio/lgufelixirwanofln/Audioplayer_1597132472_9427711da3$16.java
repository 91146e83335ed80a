/*
 * Load callback bound to an owner and an audio item; a loaded result is handed, with both, to the
 * owner's static onTrackResult.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132472_9427711da3$16 implements TrackLoader.LoadListener
{     
  final Audioplayer_1597132472_9427711da3 owner;
  final AudioItem item;
  
  Audioplayer_1597132472_9427711da3$16(
    Audioplayer_1597132472_9427711da3 owner, 
    AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void onLoaded(TrackResult trackResult)
  {
    Audioplayer_1597132472_9427711da3.onTrackResult(owner, item, trackResult);
  }
  
  @Override
  public final void onError(String message, int code)
  {
    // Only codes -3 and -1 keep their message; other errors are dropped.
    if (code == -3 || code == -1) {
      owner.lastStatusMessage = message;
    }
  }
}
