/*
 * Passes each load result through with its bound item and records error messages in the outer
 * object's lastLoadError.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * Load callback bound to one AudioItem. Results go to onTrackResult with that item.
 */
final class Audioplayer_1597139185_c5133f35b7$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597139185_c5133f35b7 outer;
    final AudioItem item;

    Audioplayer_1597139185_c5133f35b7$16(Audioplayer_1597139185_c5133f35b7 tp, AudioItem ti) {
        outer = tp;
        item = ti;
    }

    @Override
    public final void onLoaded(TrackResult t) {
        Audioplayer_1597139185_c5133f35b7.onTrackResult(outer, item, t);
    }

    @Override
    public final void onError(String s, int i) {
        // Only codes -3 and -1 store the message; any other code is ignored and lastLoadError
        // keeps its previous value.
        if (i == -3 || i == -1) {
            outer.lastLoadError = s;
        }
    }
}
