/*
 * Passes a track load result for one item back to the player. On error codes -3 or -1 it stores
 * the message on the player and discards all other error codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$16 implements TrackLoader.LoadListener {
   final Audioplayer_1597135782_77e6cd4795 player;
   final AudioItem item;

   Audioplayer_1597135782_77e6cd4795$16(Audioplayer_1597135782_77e6cd4795 player, AudioItem audioitem) {
      this.player = player;
      item = audioitem;
   }

   @Override
   public final void onLoaded(TrackResult result) {
      Audioplayer_1597135782_77e6cd4795.onTrackResult(player, item, result);
   }

   @Override
   public final void onError(String message, int code) {
      if (code == -3 || code == -1) {
         player.errorMessage = message;
      }
   }
}
