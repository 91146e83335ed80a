/*
 * Fills the activity's track fields for one AudioItem once track info arrives, then shows dialog
 * 2. Title and description always come from the item; artist, album and genre come from the info
 * or are blanked when it is null, and the comment is always cleared. Dialog 3 is removed and the
 * task stopped first, and trackInfoReady is set only after updateTrackInfo.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Activity$17 implements TrackInfoListener {
    final Audioplayer_Activity outer;
    final AudioItem item;

    Audioplayer_Activity$17(Audioplayer_Activity activity, AudioItem audioItem) {
        outer = activity;
        item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        outer.removeDialog(3);
        Audioplayer_Activity.stopTrackInfoTask(outer);
        outer.trackTitle = item.title;
        if (trackInfo != null) {
            outer.trackArtist = trackInfo.artist;
            outer.trackAlbum = trackInfo.album;
            outer.trackGenre = trackInfo.genre;
        } else {
            outer.trackArtist = "";
            outer.trackAlbum = "";
            outer.trackGenre = "";
        }
        outer.trackComment = "";
        outer.trackDescription = item.description;
        Audioplayer_Activity.updateTrackInfo(outer);
        outer.trackInfoReady = true;
        Audioplayer_Activity.resetTrackInfoDialog(outer);
        outer.showDialog(2);
    }
}
