/*
 * Receives track metadata for one audio item and shows it. It removes dialog 3, stops the track
 * info task, fills the outer object's detail fields from the item and the metadata, calls
 * updateTrackInfo, marks details as shown, resets the dialog and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038645_ad8a0a71a6$17 implements TrackInfoListener {
    final Audioplayer_1599038645_ad8a0a71a6 outer;
    final AudioItem audioItem;

    Audioplayer_1599038645_ad8a0a71a6$17(Audioplayer_1599038645_ad8a0a71a6 outer, AudioItem item) {
        this.outer = outer;
        this.audioItem = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        outer.removeDialog(3);
        Audioplayer_1599038645_ad8a0a71a6.stopTrackInfoTask(outer);
        outer.detailTitle = audioItem.title;
        // A null TrackInfo blanks artist, album and genre rather than keeping earlier values; the
        // title and location always come from the item and the comment is always blank.
        if (trackInfo != null) {
            outer.detailArtist = trackInfo.artist;
            outer.detailAlbum = trackInfo.album;
            outer.detailGenre = trackInfo.genre;
        } else {
            outer.detailArtist = "";
            outer.detailAlbum = "";
            outer.detailGenre = "";
        }
        outer.detailComment = "";
        outer.detailLocation = audioItem.path;
        // Unlike the fallback runnable, this path resets the dialog after updateTrackInfo rather
        // than before filling the fields.
        Audioplayer_1599038645_ad8a0a71a6.updateTrackInfo(outer);
        outer.detailsShown = true;
        Audioplayer_1599038645_ad8a0a71a6.resetTrackInfoDialog(outer);
        outer.showDialog(2);
    }
}
