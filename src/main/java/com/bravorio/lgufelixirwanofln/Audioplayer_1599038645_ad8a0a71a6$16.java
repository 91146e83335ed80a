/*
 * Passes the results of loading one audio item's track back to the outer player object. A loaded
 * result goes to its static onTrackResult along with the item, and an error message is kept in
 * trackErrorMessage only for error codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038645_ad8a0a71a6$16 implements TrackLoader.LoadListener {
    final Audioplayer_1599038645_ad8a0a71a6 outer;
    final AudioItem audioItem;

    Audioplayer_1599038645_ad8a0a71a6$16(Audioplayer_1599038645_ad8a0a71a6 outer, AudioItem item) {
        this.outer = outer;
        this.audioItem = item;
    }

    @Override
    public final void onLoaded(TrackResult trackResult) {
        Audioplayer_1599038645_ad8a0a71a6.onTrackResult(outer, audioItem, trackResult);
    }

    @Override
    public final void onError(String errorMessage, int errorCode) {
        // Any other code leaves trackErrorMessage unchanged and reports nothing.
        if (errorCode == -3 || errorCode == -1) {
            outer.trackErrorMessage = errorMessage;
        }
    }
}
