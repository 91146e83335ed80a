/*
 * Opens the same track-info editor as the TrackInfoListener in $17 but with every text field
 * blank, taking only path and type from the item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134129_07a1343d1a$18 implements Runnable {

    Audioplayer_1597134129_07a1343d1a$18(Audioplayer_1597134129_07a1343d1a parent, AudioItem audioitem) {
        this.outer = parent;
        this.item = audioitem;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        this.outer.clearTrackInfo();
        // Unlike $17, the pending request is cancelled before the fields are filled.
        this.outer.cancelTrackInfoRequest();
        this.outer.infoPath = this.item.path;
        this.outer.infoTitle = "";
        this.outer.infoArtist = "";
        this.outer.infoAlbum = "";
        this.outer.infoComment = "";
        this.outer.infoType = this.item.type;
        this.outer.updateTrackInfo();
        this.outer.editingTrackInfo = true;
        this.outer.showDialog(2);
    }

    final Audioplayer_1597134129_07a1343d1a outer;

    final AudioItem item;
}
