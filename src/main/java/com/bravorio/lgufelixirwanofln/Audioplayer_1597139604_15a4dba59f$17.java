package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$17 implements TrackInfoListener
{
    final Audioplayer_1597139604_15a4dba59f this$0;
    final AudioItem val$a;
    
    Audioplayer_1597139604_15a4dba59f$17(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.this$0 = audioplayer;
        this.val$a = item;
    }
    
    @Override
    public final void onTrackInfo(final TrackInfo trackInfo) {
        // Dialog 3 is removed before dialog 2 is shown with the new track details.
        this.this$0.removeDialog(3);
        Audioplayer_1597139604_15a4dba59f.stopTrackInfoTask(this.this$0);
        this.this$0.infoTitle = this.val$a.title;
        // A null result blanks artist, album and genre, so values from a previously shown track do
        // not carry over. Comment is always cleared.
        if (trackInfo != null) {
            this.this$0.infoArtist = trackInfo.artist;
            this.this$0.infoAlbum = trackInfo.album;
            this.this$0.infoGenre = trackInfo.genre;
        }
        else {
            this.this$0.infoArtist = "";
            this.this$0.infoAlbum = "";
            this.this$0.infoGenre = "";
        }
        this.this$0.infoComment = "";
        this.this$0.infoPath = this.val$a.path;
        Audioplayer_1597139604_15a4dba59f.updateTrackInfo(this.this$0);
        // The flag is set before showDialog, so dialog creation sees that track info is being
        // shown.
        this.this$0.showingTrackInfo = true;
        Audioplayer_1597139604_15a4dba59f.resetTrackInfoDialog(this.this$0);
        this.this$0.showDialog(2);
    }
}
