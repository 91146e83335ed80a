package com.bravorio.lgufelixirwanofln;

/**
 * Callback for a track info request made for AudioItem val$a.
 */
final class Audioplayer_1597139542_deea92c42a$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597139542_deea92c42a this$0;
    final AudioItem val$a;

    Audioplayer_1597139542_deea92c42a$16(Audioplayer_1597139542_deea92c42a audioplayer_1597139542_deea92c42a, AudioItem audioitem) {
        this$0 = audioplayer_1597139542_deea92c42a;
        val$a = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult trackinfo2) {
        Audioplayer_1597139542_deea92c42a.onTrackResult(this$0, val$a, trackinfo2);
    }

    @Override
    public final void onError(String s, int i) {
        // Only error codes -3 and -1 store the message in trackInfoError; any other code is
        // ignored.
        if (i == -3 || i == -1) {
            this$0.trackInfoError = s;
        }
    }
}
