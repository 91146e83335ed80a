/*
 * Track load listener tied to one audio item, which it passes with each successful result to the
 * outer player's onTrackLoaded.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132408_3dfcef2535$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597132408_3dfcef2535 outer;
    final AudioItem item;

    Audioplayer_1597132408_3dfcef2535$16(Audioplayer_1597132408_3dfcef2535 audioplayer_1597132408_3dfcef2535, AudioItem audioItem) {
        this.outer = audioplayer_1597132408_3dfcef2535;
        this.item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackResult) {
        this.outer.onTrackLoaded(this.item, trackResult);
    }

    @Override
    public final void onError(String str, int i) {
        // Only error codes -3 and -1 store the message; others are dropped.
        if (i == -3 || i == -1) {
            this.outer.lastTrackError = str;
        }
    }
}
