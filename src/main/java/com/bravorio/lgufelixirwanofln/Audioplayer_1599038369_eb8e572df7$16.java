/*
 * Passes a load result for one audio item to the activity's static onTrackResult handler, and
 * keeps the error message on the activity for selected error codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$16 implements TrackLoader.LoadListener {

    final Audioplayer_1599038369_eb8e572df7 activity;
    final AudioItem item;

    Audioplayer_1599038369_eb8e572df7$16(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1599038369_eb8e572df7.onTrackResult(this.activity, this.item, result);
    }

    @Override
    public final void onError(String msg, int code) {
        // Only codes -3 and -1 store the message; any other code is ignored, so trackErrorMessage
        // keeps its earlier value.
        if(code == -3 || code == -1) {
            this.activity.trackErrorMessage = msg;
        }

    }
}
