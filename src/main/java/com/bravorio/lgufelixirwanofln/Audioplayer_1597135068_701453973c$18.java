/*
 * Runnable for one AudioItem that clears every track-info field and opens dialog 2 with only the
 * item's title and description. That matches what $17 shows for a null TrackInfo, except that the
 * dialog is reset before the fields are filled.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135068_701453973c$18 implements Runnable {
    final Audioplayer_1597135068_701453973c activity;
    final AudioItem item;

    Audioplayer_1597135068_701453973c$18(Audioplayer_1597135068_701453973c audioplayer_1597135068_701453973c, AudioItem audioItem) {
        this.activity = audioplayer_1597135068_701453973c;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audioplayer_1597135068_701453973c.stopTrackInfoTask(this.activity);
        Audioplayer_1597135068_701453973c.resetTrackInfoDialog(this.activity);
        this.activity.infoItemTitle = this.item.title;
        this.activity.infoTitle = "";
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoComment = "";
        this.activity.infoItemDescription = this.item.description;
        Audioplayer_1597135068_701453973c.updateTrackInfo(this.activity);
        this.activity.trackInfoShown = true;
        this.activity.showDialog(2);
    }
}
