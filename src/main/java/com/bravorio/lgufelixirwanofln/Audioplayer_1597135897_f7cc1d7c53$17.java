/*
 * Fills the owner's track info fields when details arrive for one audio item, then refreshes the
 * view and shows dialog 2. Title and description come from the item; artist, album and genre come
 * from the TrackInfo or are blanked when it is null, and the comment is always cleared. Dialog 3
 * is removed and the owner's track info task is stopped before any field is touched.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135897_f7cc1d7c53$17
implements TrackInfoListener {
    final Audioplayer_1597135897_f7cc1d7c53 owner;
    final AudioItem item;

    Audioplayer_1597135897_f7cc1d7c53$17(Audioplayer_1597135897_f7cc1d7c53 activity, AudioItem audioItem) {
        this.owner = activity;
        this.item = audioItem;
    }

    @Override
    public void onTrackInfo(TrackInfo trackInfo) {
		this.owner.removeDialog(3);
        Audioplayer_1597135897_f7cc1d7c53.stopTrackInfoTask(this.owner);
        this.owner.infoTitle = this.item.title;
        if (trackInfo != null) {
            this.owner.infoArtist = trackInfo.artist;
            this.owner.infoAlbum = trackInfo.album;
            this.owner.infoGenre = trackInfo.genre;
        } else {
            this.owner.infoArtist = "";
            this.owner.infoAlbum = "";
            this.owner.infoGenre = "";
        }
        this.owner.infoComment = "";
        this.owner.infoDescription = this.item.description;
        Audioplayer_1597135897_f7cc1d7c53.updateTrackInfo(this.owner);
        // infoLoaded is set before resetTrackInfoDialog and showDialog(2) run. In $18, resetTrackInfoDialog runs
        // before the fields are filled.
        this.owner.infoLoaded = true;
        Audioplayer_1597135897_f7cc1d7c53.resetTrackInfoDialog(this.owner);
        this.owner.showDialog(2);
    }
}
