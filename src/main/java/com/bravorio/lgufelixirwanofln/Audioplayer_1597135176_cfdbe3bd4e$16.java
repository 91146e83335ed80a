/*
 * Passes a track load result, with the AudioItem captured at construction, to the outer class's
 * onTrackResult; errors can only update the outer lastTrackMessage.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135176_cfdbe3bd4e$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597135176_cfdbe3bd4e outer;
    final AudioItem item;

    Audioplayer_1597135176_cfdbe3bd4e$16(final Audioplayer_1597135176_cfdbe3bd4e outer, final AudioItem item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597135176_cfdbe3bd4e.onTrackResult(this.outer, this.item, result);
    }

    @Override
    public final void onError(String s, int status) {
        // only statuses -3 and -1 keep their message
        if (status != -3 && status != -1) {
            return;
        }

        // Other statuses return above, so they leave the earlier lastTrackMessage in place.
        this.outer.lastTrackMessage = s;
    }
}
