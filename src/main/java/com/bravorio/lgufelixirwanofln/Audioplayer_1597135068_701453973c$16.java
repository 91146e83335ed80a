/*
 * Load listener for one AudioItem. A result goes to the activity's static onTrackResult together
 * with that item. On an error, the message is kept in lastLoadError only for codes -3 and -1;
 * other codes leave no record.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135068_701453973c$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597135068_701453973c activity;
    final AudioItem item;

    Audioplayer_1597135068_701453973c$16(Audioplayer_1597135068_701453973c audioplayer_1597135068_701453973c, AudioItem audioItem) {
        this.activity = audioplayer_1597135068_701453973c;
        this.item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597135068_701453973c.onTrackResult(this.activity, this.item, result);
    }

    @Override
    public final void onError(String str, int i) {
        if (i == -3 || i == -1) {
            this.activity.lastLoadError = str;
        }
    }
}
