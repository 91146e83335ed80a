package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$18 implements Runnable {

    final Audioplayer_1599038369_eb8e572df7 this$0;
    final AudioItem val$a;

    Audioplayer_1599038369_eb8e572df7$18(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.this$0 = activity;
        this.val$a = item;
    }

    @Override
    public final void run() {
        // Same result as the listener with null info, except that resetTrackInfoDialog is called before the
        // fields are filled rather than after.
        this.this$0.removeDialog(3);
        Audioplayer_1599038369_eb8e572df7.stopTrackInfoTask(this.this$0);
        Audioplayer_1599038369_eb8e572df7.resetTrackInfoDialog(this.this$0);
        this.this$0.trackTitle = this.val$a.title;
        this.this$0.trackArtist = "";
        this.this$0.trackAlbum = "";
        this.this$0.trackYear = "";
        this.this$0.trackComment = "";
        this.this$0.trackLocation = this.val$a.path;
        Audioplayer_1599038369_eb8e572df7.updateTrackInfo(this.this$0);
        // Set only after all track fields are filled.
        this.this$0.trackInfoReady = true;
        this.this$0.showDialog(2);
    }
}
