/*
 * Shows dialog 2 with only the item's title and description, leaving artist, album, genre and
 * comment empty, after closing dialog 3 and stopping the info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038536_93d3c70bfd$18 implements Runnable {
    final Audioplayer_1599038536_93d3c70bfd player;
    final AudioItem item;

    Audioplayer_1599038536_93d3c70bfd$18(Audioplayer_1599038536_93d3c70bfd player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audioplayer_1599038536_93d3c70bfd.stopTrackInfoTask(this.player);
        // Here the dialog is reset before the fields are filled, whereas the TrackInfoListener
        // path resets it afterwards.
        Audioplayer_1599038536_93d3c70bfd.resetTrackInfoDialog(this.player);
        this.player.infoTitle = this.item.title;
        this.player.infoArtist = "";
        this.player.infoAlbum = "";
        this.player.infoGenre = "";
        this.player.infoComment = "";
        this.player.infoDescription = this.item.description;
        Audioplayer_1599038536_93d3c70bfd.updateTrackInfo(this.player);
        this.player.trackInfoShown = true;
        this.player.showDialog(2);
    }
}
