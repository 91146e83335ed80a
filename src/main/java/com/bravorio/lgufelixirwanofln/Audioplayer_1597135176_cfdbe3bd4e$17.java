/*
 * Receives track info for one captured AudioItem and, on the outer object, removes dialog 3, stops
 * the info task, fills the info fields from the result and the item, and then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135176_cfdbe3bd4e$17 implements TrackInfoListener {
    final Audioplayer_1597135176_cfdbe3bd4e outer;
    final AudioItem item;

    Audioplayer_1597135176_cfdbe3bd4e$17(final Audioplayer_1597135176_cfdbe3bd4e outer, final AudioItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.outer.removeDialog(3);
        Audioplayer_1597135176_cfdbe3bd4e.stopTrackInfoTask(this.outer);
        this.outer.infoItemTitle = this.item.title;

        // A null result blanks artist, title and album instead of keeping values left over from an
        // earlier item.
        if(trackInfo != null) {
            this.outer.infoArtist = trackInfo.artist;
            this.outer.infoTitle = trackInfo.title;
            this.outer.infoAlbum = trackInfo.album;
        }
        else {
            this.outer.infoArtist = "";
            this.outer.infoTitle = "";
            this.outer.infoAlbum = "";
        }

        // The comment is always cleared, because only artist, title and album come from trackInfo.
        this.outer.infoComment = "";
        this.outer.infoItemDescription = this.item.description;
        Audioplayer_1597135176_cfdbe3bd4e.updateTrackInfo(this.outer);
        // Set before resetTrackInfoDialog and showDialog(2) run.
        this.outer.trackInfoLoaded = true;
        Audioplayer_1597135176_cfdbe3bd4e.resetTrackInfoDialog(this.outer);
        this.outer.showDialog(2);
    }
}
