/*
 * Fills the outer object's track-info fields from a looked-up TrackInfo for one item, blanking
 * title, artist and album when the lookup returns null, then turns editing on, cancels the pending
 * request and swaps dialog 3 for dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134129_07a1343d1a$17 implements TrackInfoListener {

    Audioplayer_1597134129_07a1343d1a$17(Audioplayer_1597134129_07a1343d1a parent, AudioItem audioitem) {
        this.outer = parent;
        this.item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo) {
        this.outer.removeDialog(3);
        this.outer.clearTrackInfo();
        this.outer.infoPath = this.item.path;
        if (trackinfo == null) {
            this.outer.infoTitle = "";
            this.outer.infoArtist = "";
            this.outer.infoAlbum = "";
        } else {
            this.outer.infoTitle = trackinfo.title;
            this.outer.infoArtist = trackinfo.artist;
            this.outer.infoAlbum = trackinfo.album;
        }
        // The comment is always blank, even when track info was found.
        this.outer.infoComment = "";
        this.outer.infoType = this.item.type;
        // Every info field is set before updateTrackInfo runs.
        this.outer.updateTrackInfo();
        this.outer.editingTrackInfo = true;
        this.outer.cancelTrackInfoRequest();
        this.outer.showDialog(2);
    }

    final Audioplayer_1597134129_07a1343d1a outer;

    final AudioItem item;
}
