/*
 * Handles the result of loading one track for the player: some error messages are kept on the
 * player, and a finished result is handed to onTrackResult with its item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139304_f98eac0416$16 implements TrackLoader.LoadListener {
  final Audioplayer_1597139304_f98eac0416 outer;

  final AudioItem item;

  Audioplayer_1597139304_f98eac0416$16(Audioplayer_1597139304_f98eac0416 outer, AudioItem item) {
    this.outer = outer;
    this.item = item;
  }

  @Override
  public final void onError(String message, int code) {
    // Only codes -3 and -1 store their message in trackErrorMessage; other codes leave it
    // unchanged.
    if (code == -3 || code == -1)
      this.outer.trackErrorMessage = message; 
  }

  @Override
  public final void onLoaded(TrackResult result) {
    Audioplayer_1597139304_f98eac0416.onTrackResult(this.outer, this.item, result);
  }
}
