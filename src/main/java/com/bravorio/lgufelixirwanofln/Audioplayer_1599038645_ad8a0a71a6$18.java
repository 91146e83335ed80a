/*
 * Shows the details dialog for one audio item without any metadata. It removes dialog 3 and stops
 * the track info task, then resets the dialog before filling the fields. It takes only the title
 * and location from the item, blanks the remaining fields, calls updateTrackInfo and shows dialog
 * 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038645_ad8a0a71a6$18 implements Runnable {
    final Audioplayer_1599038645_ad8a0a71a6 outer;
    final AudioItem audioItem;

    Audioplayer_1599038645_ad8a0a71a6$18(Audioplayer_1599038645_ad8a0a71a6 outer, AudioItem item) {
        this.outer = outer;
        this.audioItem = item;
    }

    @Override
    public final void run() {
        outer.removeDialog(3);
        Audioplayer_1599038645_ad8a0a71a6.stopTrackInfoTask(outer);
        Audioplayer_1599038645_ad8a0a71a6.resetTrackInfoDialog(outer);
        outer.detailTitle = audioItem.title;
        outer.detailArtist = "";
        outer.detailAlbum = "";
        outer.detailGenre = "";
        outer.detailComment = "";
        outer.detailLocation = audioItem.path;
        Audioplayer_1599038645_ad8a0a71a6.updateTrackInfo(outer);
        outer.detailsShown = true;
        outer.showDialog(2);
    }
}
