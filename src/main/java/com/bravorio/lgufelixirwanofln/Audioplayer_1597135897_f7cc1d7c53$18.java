/*
 * Shows the track info for one audio item without fetched details: after removing dialog 3,
 * stopping the track info task and resetting the dialog, it takes only the title and description
 * from the item, blanks artist, album, genre and comment, then marks the info as loaded and shows
 * dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135897_f7cc1d7c53$18
implements Runnable {
    final Audioplayer_1597135897_f7cc1d7c53 owner;
    final AudioItem item;

    Audioplayer_1597135897_f7cc1d7c53$18(Audioplayer_1597135897_f7cc1d7c53 activity, AudioItem audioItem) {
        this.owner = activity;
        this.item = audioItem;
    }

    @Override
    public void run() {
        this.owner.removeDialog(3);
        Audioplayer_1597135897_f7cc1d7c53.stopTrackInfoTask(this.owner);
        Audioplayer_1597135897_f7cc1d7c53.resetTrackInfoDialog(this.owner);
        this.owner.infoTitle = this.item.title;
        this.owner.infoArtist = "";
        this.owner.infoAlbum = "";
        this.owner.infoGenre = "";
        this.owner.infoComment = "";
        this.owner.infoDescription = this.item.description;
        Audioplayer_1597135897_f7cc1d7c53.updateTrackInfo(this.owner);
        this.owner.infoLoaded = true;
        this.owner.showDialog(2);
    }
}
