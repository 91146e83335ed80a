/*
 * Shows dialog 2 for one AudioItem with only its title and description, blanking the other track
 * fields, after removing dialog 3 and stopping the track-info task. Unlike the listener, it resets
 * the dialog before the fields are filled.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Activity$18 implements Runnable {

    final Audioplayer_Activity outer;
    final AudioItem item;

    Audioplayer_Activity$18(Audioplayer_Activity activity, AudioItem audioItem) {
        outer = activity;
        item = audioItem;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        Audioplayer_Activity.stopTrackInfoTask(outer);
        Audioplayer_Activity.resetTrackInfoDialog(outer);
        outer.trackTitle = item.title;
        outer.trackArtist = "";
        outer.trackAlbum = "";
        outer.trackGenre = "";
        outer.trackComment = "";
        outer.trackDescription = item.description;
        Audioplayer_Activity.updateTrackInfo(outer);
        outer.trackInfoReady = true;
        outer.showDialog(2);
    }
}
