/*
 * Forwards a track loader's result for one audio item back to the outer activity, and keeps the
 * error message only for codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134129_07a1343d1a$16 implements TrackLoader.LoadListener {

    Audioplayer_1597134129_07a1343d1a$16(Audioplayer_1597134129_07a1343d1a parent, AudioItem audioitem) {
        this.outer = parent;
        this.item = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult trackresult) {
        this.outer.handleLoadedTrack(this.item, trackresult);
    }

    @Override
    public final void onError(String s, int i) {
        // Any other error code is dropped without effect.
        if (i == -3 || i == -1) {
            this.outer.lastMessage = s;
        }
    }

    final Audioplayer_1597134129_07a1343d1a outer;

    final AudioItem item;
}
