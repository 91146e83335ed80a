/*
 * Fills the outer player's track info fields for one audio item from a track info result,
 * refreshes them and then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132408_3dfcef2535$17 implements TrackInfoListener {
    final Audioplayer_1597132408_3dfcef2535 outer;
    final AudioItem item;

    Audioplayer_1597132408_3dfcef2535$17(Audioplayer_1597132408_3dfcef2535 audioplayer_1597132408_3dfcef2535, AudioItem audioItem) {
        this.outer = audioplayer_1597132408_3dfcef2535;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.outer.removeDialog(3);
        this.outer.hideProgress();
        this.outer.trackInfoTitle = this.item.title;
        // A null result still gives a full set of fields: artist, album and genre become empty
        // strings while title and description come from the item.
        if (trackInfo != null) {
            this.outer.trackInfoArtist = trackInfo.artist;
            this.outer.trackInfoAlbum = trackInfo.album;
            this.outer.trackInfoGenre = trackInfo.genre;
        } else {
            this.outer.trackInfoArtist = "";
            this.outer.trackInfoAlbum = "";
            this.outer.trackInfoGenre = "";
        }
        this.outer.trackInfoComment = "";
        this.outer.trackInfoDescription = this.item.description;
        this.outer.updateTrackInfo();
        this.outer.trackInfoReady = true;
        // Removing pending track info callbacks after marking the info ready means they are
        // cleared before the dialog opens.
        this.outer.removeTrackInfoCallbacks();
        this.outer.showDialog(2);
    }
}
