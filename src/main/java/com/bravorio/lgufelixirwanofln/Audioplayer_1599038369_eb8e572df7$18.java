/*
 * Runnable that fills the activity's track fields for one audio item with only its title and path,
 * leaving artist, album, year and comment empty. It then marks the info as ready and shows dialog
 * 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$18 implements Runnable {

    final Audioplayer_1599038369_eb8e572df7 activity;
    final AudioItem item;

    Audioplayer_1599038369_eb8e572df7$18(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        // Same result as the listener with null info, except that resetTrackInfoDialog is called before the
        // fields are filled rather than after.
        this.activity.removeDialog(3);
        Audioplayer_1599038369_eb8e572df7.stopTrackInfoTask(this.activity);
        Audioplayer_1599038369_eb8e572df7.resetTrackInfoDialog(this.activity);
        this.activity.trackTitle = this.item.title;
        this.activity.trackArtist = "";
        this.activity.trackAlbum = "";
        this.activity.trackYear = "";
        this.activity.trackComment = "";
        this.activity.trackLocation = this.item.path;
        Audioplayer_1599038369_eb8e572df7.updateTrackInfo(this.activity);
        // The flag becomes true only after updateTrackInfo has run with the new title and
        // location.
        this.activity.trackInfoReady = true;
        this.activity.showDialog(2);
    }
}
