package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$17 implements TrackInfoListener {
    final Audioplayer_1597134749_3413544c61 this$0;
    final AudioItem val$item;

    Audioplayer_1597134749_3413544c61$17(Audioplayer_1597134749_3413544c61 this$0, AudioItem val$item)
    {
        this.this$0 = this$0;
        this.val$item = val$item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info)
    {
        // Dialog 3 is removed first and dialog 2 is shown last. A null info still shows dialog 2,
        // with artist, album and genre blank and the comment always cleared.
        this$0.removeDialog(3);
        Audioplayer_1597134749_3413544c61.stopTrackInfoTask(this$0);
        this$0.infoTitle = val$item.title;
        if(info != null)
        {
            this$0.infoArtist = info.artist;
            this$0.infoAlbum = info.album;
            this$0.infoGenre = info.genre;
        } else
        {
            this$0.infoArtist = "";
            this$0.infoAlbum = "";
            this$0.infoGenre = "";
        }
        this$0.infoComment = "";
        this$0.infoDetails = val$item.description;
        Audioplayer_1597134749_3413544c61.updateTrackInfo(this$0);
        this$0.infoRequested = true;
        Audioplayer_1597134749_3413544c61.resetTrackInfoDialog(this$0);
        this$0.showDialog(2);
    }
}
