/*
 * Fills the player's track info fields for the captured item once info arrives, then closes dialog
 * 3, stops the info task and opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038536_93d3c70bfd$17 implements TrackInfoListener {
    final Audioplayer_1599038536_93d3c70bfd player;
    final AudioItem item;

    Audioplayer_1599038536_93d3c70bfd$17(Audioplayer_1599038536_93d3c70bfd player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        this.player.removeDialog(3);
        Audioplayer_1599038536_93d3c70bfd.stopTrackInfoTask(this.player);
        this.player.infoTitle = this.item.title;
        // A null result still opens the dialog, with artist, album and genre set to empty strings.
        if (info != null) {
            this.player.infoArtist = info.artist;
            this.player.infoAlbum = info.album;
            this.player.infoGenre = info.genre;
        } else {
            this.player.infoArtist = "";
            this.player.infoAlbum = "";
            this.player.infoGenre = "";
        }
        // Comment is always blank, and title and description always come from the item rather than
        // from info.
        this.player.infoComment = "";
        this.player.infoDescription = this.item.description;
        Audioplayer_1599038536_93d3c70bfd.updateTrackInfo(this.player);
        // The flag is set before the dialog is reset and shown.
        this.player.trackInfoShown = true;
        Audioplayer_1599038536_93d3c70bfd.resetTrackInfoDialog(this.player);
        this.player.showDialog(2);
    }
}
