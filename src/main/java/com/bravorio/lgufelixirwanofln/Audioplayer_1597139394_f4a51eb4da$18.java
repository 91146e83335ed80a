/*
 * Runnable that shows dialog 2 with only the item's title and path, after removing dialog 3 and
 * stopping the info task; artist, album, genre and comment are cleared to empty strings.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139394_f4a51eb4da$18 implements Runnable {
    final Audioplayer_1597139394_f4a51eb4da player;
    final AudioItem item;

    Audioplayer_1597139394_f4a51eb4da$18(Audioplayer_1597139394_f4a51eb4da player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audioplayer_1597139394_f4a51eb4da.stopTrackInfoTask(this.player);
        // Unlike the listener in $17, the dialog is reset here before the fields are written
        // rather than after updateTrackInfo.
        Audioplayer_1597139394_f4a51eb4da.resetTrackInfoDialog(this.player);
        this.player.infoTitle = this.item.title;
        this.player.infoArtist = "";
        this.player.infoAlbum = "";
        this.player.infoGenre = "";
        this.player.infoComment = "";
        this.player.infoPath = this.item.path;
        Audioplayer_1597139394_f4a51eb4da.updateTrackInfo(this.player);
        this.player.infoDialogShown = true;
        this.player.showDialog(2);
    }
}
