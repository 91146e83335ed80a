/*
 * Handles fetched track info for one item: it closes dialog 3, stops the info task, fills the
 * player's info fields from the result and the item, and then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$17 implements TrackInfoListener {
   final Audioplayer_1597135782_77e6cd4795 player;
   final AudioItem item;

   Audioplayer_1597135782_77e6cd4795$17(Audioplayer_1597135782_77e6cd4795 player, AudioItem audioitem) {
      this.player = player;
      item = audioitem;
   }

   @Override
   public final void onTrackInfo(TrackInfo trackinfo) {
      player.removeDialog(3);
      Audioplayer_1597135782_77e6cd4795.stopTrackInfoTask(player);
      player.infoTitle = item.title;
      // A null result still opens the dialog with album, artist and year blank. Title and location
      // always come from the item.
      if (trackinfo != null) {
         player.infoAlbum = trackinfo.album;
         player.infoArtist = trackinfo.artist;
         player.infoYear = trackinfo.year;
      } else {
         player.infoAlbum = "";
         player.infoArtist = "";
         player.infoYear = "";
      }
      player.infoComment = "";
      player.infoLocation = item.path;
      Audioplayer_1597135782_77e6cd4795.updateTrackInfo(player);
      player.trackInfoShown = true;
      Audioplayer_1597135782_77e6cd4795.resetTrackInfoDialog(player);
      player.showDialog(2);
   }
}
