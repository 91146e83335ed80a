/*
 * Fallback that shows dialog 2 with only the item's title and description, leaving artist, album,
 * genre and comment empty.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131887_bd553222c7$18 implements Runnable {
    Audioplayer_1597131887_bd553222c7$18(Audioplayer_1597131887_bd553222c7 arg1, AudioItem item) {
        this.player = arg1;
        this.item = item;
    }

    private final Audioplayer_1597131887_bd553222c7 player;
    private final AudioItem item;

    @Override
    public final void run() {
        player.removeDialog(3);
        player.clearTrackInfo();
        // Unlike the track-info callback, prepareTrackDialog runs here before the fields are
        // filled and before trackInfoReady is set.
        player.prepareTrackDialog();
        player.trackTitle = item.title;
        player.trackArtist = "";
        player.trackAlbum = "";
        player.trackGenre = "";
        player.trackComment = "";
        player.trackDescription = item.description;
        player.updateTrackFields();
        player.trackInfoReady = true;
        player.showDialog(2);
    }
}
