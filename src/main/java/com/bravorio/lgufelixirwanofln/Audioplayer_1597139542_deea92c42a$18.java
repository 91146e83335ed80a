/*
 * Fallback that fills the player's track fields with just the item's title and path and blanks the
 * rest, then marks the info ready and replaces dialog 3 with dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139542_deea92c42a$18 implements Runnable {
    final Audioplayer_1597139542_deea92c42a player;
    final AudioItem item;

    Audioplayer_1597139542_deea92c42a$18(Audioplayer_1597139542_deea92c42a player, AudioItem audioitem) {
        this.player = player;
        item = audioitem;
    }

    @Override
    public final void run() {
        player.removeDialog(3);
        Audioplayer_1597139542_deea92c42a.stopTrackInfoTask(player);
        // Here the dialog is reset before the fields are filled, whereas the TrackInfo callback
        // resets it after updateTrackInfo.
        Audioplayer_1597139542_deea92c42a.resetTrackInfoDialog(player);
        player.trackTitle = item.title;
        player.trackArtist = "";
        player.trackAlbum = "";
        player.trackGenre = "";
        player.trackComment = "";
        player.trackUrl = item.path;
        Audioplayer_1597139542_deea92c42a.updateTrackInfo(player);
        player.trackInfoReady = true;
        player.showDialog(2);
    }
}
