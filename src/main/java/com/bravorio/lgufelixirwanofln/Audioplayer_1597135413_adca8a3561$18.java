/*
 * Shows the info dialog without metadata. It removes dialog 3, ends the request and opens dialog 2
 * with only the item's title and path, leaving artist, album, year and comment empty.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135413_adca8a3561$18 implements Runnable {

    final Audioplayer_1597135413_adca8a3561 audioplayer;
    final AudioItem audioItem;

    Audioplayer_1597135413_adca8a3561$18(Audioplayer_1597135413_adca8a3561 audioplayer, AudioItem audioItem) {
        this.audioplayer = audioplayer;
        this.audioItem = audioItem;
    }

    @Override
    public final void run() {
        audioplayer.removeDialog(3);
        audioplayer.finishTrackInfoRequest();
        // Unlike the reply handler, this prepares the dialog before the fields are set.
        audioplayer.prepareTrackInfoDialog();
        audioplayer.infoTitle = this.audioItem.title;
        audioplayer.infoArtist = "";
        audioplayer.infoAlbum = "";
        audioplayer.infoYear = "";
        audioplayer.infoComment = "";
        audioplayer.infoPath = this.audioItem.path;
        audioplayer.applyTrackInfo();
        audioplayer.trackInfoShown = true;
        audioplayer.showDialog(2);
    }
}
