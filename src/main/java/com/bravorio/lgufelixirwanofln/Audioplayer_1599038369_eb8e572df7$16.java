package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$16 implements TrackLoader.LoadListener {

    final Audioplayer_1599038369_eb8e572df7 this$0;
    final AudioItem val$a;

    Audioplayer_1599038369_eb8e572df7$16(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.this$0 = activity;
        this.val$a = item;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        // Hands the loaded result, together with the captured item, to the activity.
        Audioplayer_1599038369_eb8e572df7.onTrackResult(this.this$0, this.val$a, result);
    }

    @Override
    public final void onError(String msg, int k) {
        // Only codes -3 and -1 store the message; any other code is ignored.
        if(k == -3 || k == -1) {
            this.this$0.trackErrorMessage = msg;
        }

    }
}
