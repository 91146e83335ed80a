/*
 * Fills the player's track fields for one item from a TrackInfo result, then swaps dialog 3 for
 * dialog 2. Title and URL always come from the item; artist, album and genre come from the info,
 * or are blank when it is null.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139542_deea92c42a$17 implements TrackInfoListener {
    final Audioplayer_1597139542_deea92c42a player;
    final AudioItem item;

    Audioplayer_1597139542_deea92c42a$17(Audioplayer_1597139542_deea92c42a player, AudioItem audioitem) {
        this.player = player;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo) {
        player.removeDialog(3);
        Audioplayer_1597139542_deea92c42a.stopTrackInfoTask(player);
        player.trackTitle = item.title;
        if (trackinfo != null) {
            player.trackArtist = trackinfo.artist;
            player.trackAlbum = trackinfo.album;
            player.trackGenre = trackinfo.genre;
        } else {
            player.trackArtist = "";
            player.trackAlbum = "";
            player.trackGenre = "";
        }
        player.trackComment = "";
        player.trackUrl = item.path;
        // Every field is assigned before updateTrackInfo runs and before trackInfoReady is set.
        Audioplayer_1597139542_deea92c42a.updateTrackInfo(player);
        player.trackInfoReady = true;
        Audioplayer_1597139542_deea92c42a.resetTrackInfoDialog(player);
        player.showDialog(2);
    }
}
