/*
 * Track-info callback that removes dialog 3, fills the player's track fields from the item and the
 * received info, then prepares and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131887_bd553222c7$17 implements TrackInfoListener {
    Audioplayer_1597131887_bd553222c7$17(Audioplayer_1597131887_bd553222c7 arg1, AudioItem item) {
        this.player = arg1;
        this.item = item;
    }

    private final Audioplayer_1597131887_bd553222c7 player;
    private final AudioItem item;

    @Override
    public final void onTrackInfo(TrackInfo info) {
        player.removeDialog(3);
        player.clearTrackInfo();
        player.trackTitle = item.title;
        // A null info blanks artist, album and genre with empty strings rather than leaving them
        // null.
        if (info != null) {
            player.trackArtist = info.artist;
            player.trackAlbum = info.album;
            player.trackGenre = info.genre;
        } else {
            player.trackArtist = "";
            player.trackAlbum = "";
            player.trackGenre = "";
        }
        player.trackComment = "";
        player.trackDescription = item.description;
        // The fields are pushed and trackInfoReady is set before prepareTrackDialog and showDialog
        // run, so both see complete data.
        player.updateTrackFields();
        player.trackInfoReady = true;
        player.prepareTrackDialog();
        player.showDialog(2);
    }
}
