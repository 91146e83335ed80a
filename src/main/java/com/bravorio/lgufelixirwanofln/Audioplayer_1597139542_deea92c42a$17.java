package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139542_deea92c42a$17 implements TrackInfoListener {
    final Audioplayer_1597139542_deea92c42a this$0;
    final AudioItem val$a;

    Audioplayer_1597139542_deea92c42a$17(Audioplayer_1597139542_deea92c42a audioplayer_1597139542_deea92c42a, AudioItem audioitem) {
        this$0 = audioplayer_1597139542_deea92c42a;
        val$a = audioitem;
    }

    /**
     * Artist, album and genre fall back to empty strings when trackinfo is null, and the comment
     * is always cleared. trackInfoReady is set only after every field is filled, and before
     * showDialog(2).
     */
    @Override
    public final void onTrackInfo(TrackInfo trackinfo) {
        this$0.removeDialog(3);
        Audioplayer_1597139542_deea92c42a.stopTrackInfoTask(this$0);
        this$0.trackTitle = val$a.title;
        if (trackinfo != null) {
            this$0.trackArtist = trackinfo.artist;
            this$0.trackAlbum = trackinfo.album;
            this$0.trackGenre = trackinfo.genre;
        } else {
            this$0.trackArtist = "";
            this$0.trackAlbum = "";
            this$0.trackGenre = "";
        }
        this$0.trackComment = "";
        this$0.trackUrl = val$a.path;
        Audioplayer_1597139542_deea92c42a.updateTrackInfo(this$0);
        this$0.trackInfoReady = true;
        Audioplayer_1597139542_deea92c42a.resetTrackInfoDialog(this$0);
        this$0.showDialog(2);
    }
}
