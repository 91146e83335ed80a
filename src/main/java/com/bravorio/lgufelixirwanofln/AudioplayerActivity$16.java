/*
 * Receives the outcome of loading one captured AudioItem. A result is passed with that item to the
 * activity's static onTrackResult. An error only records its message as the activity's
 * resolveWarning, and only for codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * Load callback bound to one AudioItem.
 */
final class AudioplayerActivity$16
  implements TrackLoader.LoadListener
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$16(AudioplayerActivity owner, AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void onLoaded(TrackResult result)
  {
    AudioplayerActivity.onTrackResult(this.owner, item, result);
  }
  
  @Override
  public final void onError(String message, int httpCode)
  {
    // Any other code is dropped, so the activity's state stays as it was.
    if ((httpCode == -3) || (httpCode == -1)) {
      this.owner.resolveWarning = message;
    }
  }
}
