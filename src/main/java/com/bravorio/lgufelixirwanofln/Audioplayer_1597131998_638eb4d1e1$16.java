/*
 * Receives the outcome of loading one track for the player. A result is passed, together with the
 * stored AudioItem, to the player's static onTrackResult. An error with code -3 or -1 stores its
 * message in lastErrorMessage, and other codes are ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131998_638eb4d1e1$16
implements TrackLoader.LoadListener {
    final Audioplayer_1597131998_638eb4d1e1 activity;
    final AudioItem item;

    Audioplayer_1597131998_638eb4d1e1$16(Audioplayer_1597131998_638eb4d1e1 activity, AudioItem audioItem) {
        this.activity = activity;
        this.item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackInfo2) {
        Audioplayer_1597131998_638eb4d1e1.onTrackResult(this.activity, this.item, trackInfo2);
    }

    @Override
    public final void onError(String message, int code) {
        if (code == -3 || code == -1) {
            this.activity.lastErrorMessage = message;
        }
    }
}
