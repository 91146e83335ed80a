/*
 * Handles track info for one AudioItem and shows it in dialog 2 of the object passed in. It
 * removes dialog 3, stops the track info task, and fills the info fields from the item and the
 * received TrackInfo. It then calls updateTrackInfo, marks the dialog visible, resets it and shows
 * it.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135648_83c0b36244TrackInfoListener implements TrackInfoListener {
    final Audioplayer_1597135648_83c0b36244 outer;
    final AudioItem item;

    Audioplayer_1597135648_83c0b36244TrackInfoListener(Audioplayer_1597135648_83c0b36244 activity, AudioItem item) {
        this.outer = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.outer.removeDialog(3);
        Audioplayer_1597135648_83c0b36244.stopTrackInfoTask(this.outer);
        this.outer.infoTitle = this.item.title;
        // A null TrackInfo leaves artist, album and genre as empty strings rather than null. Title
        // and description come from the item in both cases.
        if (trackInfo == null) {
            this.outer.infoArtist = "";
            this.outer.infoAlbum = "";
            this.outer.infoGenre = "";
        } else {
            this.outer.infoArtist = trackInfo.artist;
            this.outer.infoAlbum = trackInfo.album;
            this.outer.infoGenre = trackInfo.genre;
        }
        this.outer.infoComment = "";
        this.outer.infoDescription = this.item.description;
        Audioplayer_1597135648_83c0b36244.updateTrackInfo(this.outer);
        this.outer.infoDialogVisible = true;
        // Unlike the reset runnable, this calls resetTrackInfoDialog after the fields are filled
        // and updated, just before the dialog is shown.
        Audioplayer_1597135648_83c0b36244.resetTrackInfoDialog(this.outer);
        this.outer.showDialog(2);
        return;
    }
}
