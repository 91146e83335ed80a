/*
 * Shows dialog 2 for one item with only its title and path, leaving album, artist, year and
 * comment blank. Unlike the info listener, it resets the dialog before filling the fields rather
 * than after.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135782_77e6cd4795$18 implements Runnable {
   final Audioplayer_1597135782_77e6cd4795 player;
   final AudioItem item;

   Audioplayer_1597135782_77e6cd4795$18(Audioplayer_1597135782_77e6cd4795 player, AudioItem audioitem) {
      this.player = player;
      item = audioitem;
   }

   @Override
   public final void run() {
      player.removeDialog(3);
      Audioplayer_1597135782_77e6cd4795.stopTrackInfoTask(player);
      Audioplayer_1597135782_77e6cd4795.resetTrackInfoDialog(player);
      player.infoTitle = item.title;
      player.infoAlbum = "";
      player.infoArtist = "";
      player.infoYear = "";
      player.infoComment = "";
      player.infoLocation = item.path;
      Audioplayer_1597135782_77e6cd4795.updateTrackInfo(player);
      player.trackInfoShown = true;
      player.showDialog(2);
   }
}
