package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139542_deea92c42a$18 implements Runnable {
    final Audioplayer_1597139542_deea92c42a this$0;
    final AudioItem val$a;

    Audioplayer_1597139542_deea92c42a$18(Audioplayer_1597139542_deea92c42a audioplayer_1597139542_deea92c42a, AudioItem audioitem) {
        this$0 = audioplayer_1597139542_deea92c42a;
        val$a = audioitem;
    }

    @Override
    public final void run() {
        this$0.removeDialog(3);
        Audioplayer_1597139542_deea92c42a.stopTrackInfoTask(this$0);
        Audioplayer_1597139542_deea92c42a.resetTrackInfoDialog(this$0);
        this$0.trackTitle = val$a.title;
        this$0.trackArtist = "";
        this$0.trackAlbum = "";
        this$0.trackGenre = "";
        this$0.trackComment = "";
        this$0.trackUrl = val$a.path;
        Audioplayer_1597139542_deea92c42a.updateTrackInfo(this$0);
        this$0.trackInfoReady = true;
        this$0.showDialog(2);
    }
}
