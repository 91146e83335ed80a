/*
 * Relays track load results from TrackLoader to the held Audioplayer_Activity for one AudioItem:
 * success goes to onTrackResult, errors with code -3 or -1 are stored in trackInfoError, and any
 * other error code is dropped.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Activity$16 implements TrackLoader
        .LoadListener {
    final Audioplayer_Activity outer;
    final AudioItem item;

    Audioplayer_Activity$16(Audioplayer_Activity activity, AudioItem audioItem) {
        outer = activity;
        item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackInfo) {
        Audioplayer_Activity.onTrackResult(outer, item, trackInfo);
    }

    @Override
    public final void onError(String error, int code) {
        if ((code == -3) || (code == -1)) {
            outer.trackInfoError = error;
        }
    }
}
