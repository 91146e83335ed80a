/*
 * Takes the track info for one audio item and copies it into the activity's track fields, using
 * empty strings when the info is null. It then calls updateTrackInfo and resetTrackInfoDialog, and
 * shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$17 implements TrackInfoListener {

    final Audioplayer_1599038369_eb8e572df7 activity;
    final AudioItem item;

    Audioplayer_1599038369_eb8e572df7$17(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        this.activity.removeDialog(3);
        Audioplayer_1599038369_eb8e572df7.stopTrackInfoTask(this.activity);
        this.activity.trackTitle = this.item.title;
        // Title and location always come from the item, so a null info still gives a dialog with
        // those two fields filled; only artist, album and year depend on info.
        if(info != null) {
            this.activity.trackArtist = info.artist;
            this.activity.trackAlbum = info.album;
            this.activity.trackYear = info.year;
        } else {
            this.activity.trackArtist = "";
            this.activity.trackAlbum = "";
            this.activity.trackYear = "";
        }

        this.activity.trackComment = "";
        this.activity.trackLocation = this.item.path;
        Audioplayer_1599038369_eb8e572df7.updateTrackInfo(this.activity);
        // The flag is set after updateTrackInfo and before resetTrackInfoDialog and showDialog(2),
        // so it is already true when those calls run.
        this.activity.trackInfoReady = true;
        Audioplayer_1599038369_eb8e572df7.resetTrackInfoDialog(this.activity);
        this.activity.showDialog(2);
    }
}
