package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038954_172ca49f7c$17 implements TrackInfoListener
{
    final /* synthetic */ AudioItem val$item;
    final /* synthetic */ Audioplayer_1599038954_172ca49f7c outer$0;
    
    Audioplayer_1599038954_172ca49f7c$17(final Audioplayer_1599038954_172ca49f7c outer$0, final AudioItem val$item) {
        this.outer$0 = outer$0;
        this.val$item = val$item;
    }
    
    @Override
    public final void onTrackInfo(final TrackInfo trackInfo) {
        // Swaps dialog 3 for dialog 2, filled from item and trackInfo.
        this.outer$0.removeDialog(3);
        Audioplayer_1599038954_172ca49f7c.stopTrackInfoTask(this.outer$0);
        this.outer$0.title = this.val$item.title;
        // A null trackInfo clears artist, album and genre so values from an earlier track are not
        // shown. Lyrics are always cleared.
        if (trackInfo != null) {
            this.outer$0.artist = trackInfo.artist;
            this.outer$0.album = trackInfo.album;
            this.outer$0.genre = trackInfo.genre;
        }
        else {
            this.outer$0.artist = "";
            this.outer$0.album = "";
            this.outer$0.genre = "";
        }
        this.outer$0.lyrics = "";
        this.outer$0.path = this.val$item.path;
        Audioplayer_1599038954_172ca49f7c.updateTrackInfo(this.outer$0);
        this.outer$0.showing = true;
        Audioplayer_1599038954_172ca49f7c.resetTrackInfoDialog(this.outer$0);
        this.outer$0.showDialog(2);
    }
}
