package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038369_eb8e572df7$17 implements TrackInfoListener {

    final Audioplayer_1599038369_eb8e572df7 this$0;
    final AudioItem val$a;

    Audioplayer_1599038369_eb8e572df7$17(Audioplayer_1599038369_eb8e572df7 activity, AudioItem item) {
        this.this$0 = activity;
        this.val$a = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        // Dialog 3 is removed before dialog 2 is shown at the end.
        this.this$0.removeDialog(3);
        Audioplayer_1599038369_eb8e572df7.stopTrackInfoTask(this.this$0);
        this.this$0.trackTitle = this.val$a.title;
        // With no track info, artist, album and year become empty strings instead of null.
        if(info != null) {
            this.this$0.trackArtist = info.artist;
            this.this$0.trackAlbum = info.album;
            this.this$0.trackYear = info.year;
        } else {
            this.this$0.trackArtist = "";
            this.this$0.trackAlbum = "";
            this.this$0.trackYear = "";
        }

        this.this$0.trackComment = "";
        this.this$0.trackLocation = this.val$a.path;
        Audioplayer_1599038369_eb8e572df7.updateTrackInfo(this.this$0);
        // Set only after every track field is filled and before dialog 2 is shown.
        this.this$0.trackInfoReady = true;
        Audioplayer_1599038369_eb8e572df7.resetTrackInfoDialog(this.this$0);
        this.this$0.showDialog(2);
    }
}
