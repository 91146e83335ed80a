/*
 * Track-info callback for one AudioItem. It closes dialog 3 and stops the lookup task, then fills
 * the activity's info fields from the result and opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135068_701453973c$17 implements TrackInfoListener {
    final Audioplayer_1597135068_701453973c activity;
    final AudioItem item;

    Audioplayer_1597135068_701453973c$17(Audioplayer_1597135068_701453973c audioplayer_1597135068_701453973c, AudioItem audioItem) {
        this.activity = audioplayer_1597135068_701453973c;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        Audioplayer_1597135068_701453973c.stopTrackInfoTask(this.activity);
        this.activity.infoItemTitle = this.item.title;
        // A null result gives empty title, artist and album. The item's own title and description
        // are used in both branches, so dialog 2 still has text to show.
        if (trackInfo != null) {
            this.activity.infoTitle = trackInfo.title;
            this.activity.infoArtist = trackInfo.artist;
            this.activity.infoAlbum = trackInfo.album;
        } else {
            this.activity.infoTitle = "";
            this.activity.infoArtist = "";
            this.activity.infoAlbum = "";
        }
        this.activity.infoComment = "";
        this.activity.infoItemDescription = this.item.description;
        Audioplayer_1597135068_701453973c.updateTrackInfo(this.activity);
        this.activity.trackInfoShown = true;
        Audioplayer_1597135068_701453973c.resetTrackInfoDialog(this.activity);
        this.activity.showDialog(2);
    }
}
