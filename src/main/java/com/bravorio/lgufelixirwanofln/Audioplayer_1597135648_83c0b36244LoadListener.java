/*
 * Passes a track loader's callbacks for one AudioItem to the object passed in: a loaded result
 * goes to its static onTrackResult together with the item, and an error can only store its
 * message.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135648_83c0b36244LoadListener implements TrackLoader.LoadListener {
    final Audioplayer_1597135648_83c0b36244 outer;
    final AudioItem item;

    Audioplayer_1597135648_83c0b36244LoadListener(Audioplayer_1597135648_83c0b36244 activity, AudioItem item) {
        this.outer = activity;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597135648_83c0b36244.onTrackResult(this.outer, this.item, result);
        return;
    }

    @Override
    public final void onError(String message, int code) {
        // Only error codes -3 and -1 keep their message
        if ((-3 != code) && (-1 != code)) {
            return;
        } else {
            // Any other code returns without a change, so the previous lastErrorMessage is kept.
            this.outer.lastErrorMessage = message;
            return;
        }
    }
}
