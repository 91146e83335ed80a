/*
 * Runnable that removes dialog 3, stops the info task, fills the outer info fields from the
 * captured item's title and description with blank artist, title, album and comment, and then
 * shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135176_cfdbe3bd4e$18 implements Runnable {
    final Audioplayer_1597135176_cfdbe3bd4e outer;
    final AudioItem item;

    Audioplayer_1597135176_cfdbe3bd4e$18(final Audioplayer_1597135176_cfdbe3bd4e outer, final AudioItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        Audioplayer_1597135176_cfdbe3bd4e.stopTrackInfoTask(this.outer);
        // Here the dialog reset runs before trackInfoLoaded is set, the reverse of the order in
        // $17.
        Audioplayer_1597135176_cfdbe3bd4e.resetTrackInfoDialog(this.outer);
        this.outer.infoItemTitle = this.item.title;
        this.outer.infoArtist = "";
        this.outer.infoTitle = "";
        this.outer.infoAlbum = "";
        this.outer.infoComment = "";
        this.outer.infoItemDescription = this.item.description;
        Audioplayer_1597135176_cfdbe3bd4e.updateTrackInfo(this.outer);
        this.outer.trackInfoLoaded = true;
        this.outer.showDialog(2);
    }
}
