package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$18
    implements Runnable
{

    final Audioplayer_1597134749_3413544c61 this$0;
    final AudioItem val$item;

    Audioplayer_1597134749_3413544c61$18(Audioplayer_1597134749_3413544c61 this$0, AudioItem val$item)
    {
        this.this$0 = this$0;
        this.val$item = val$item;
    }

    @Override
    public final void run()
    {
        this$0.removeDialog(3);
        Audioplayer_1597134749_3413544c61.stopTrackInfoTask(this$0);
        Audioplayer_1597134749_3413544c61.resetTrackInfoDialog(this$0);
        this$0.infoTitle = val$item.title;
        this$0.infoArtist = "";
        this$0.infoAlbum = "";
        this$0.infoGenre = "";
        this$0.infoComment = "";
        this$0.infoDetails = val$item.description;
        Audioplayer_1597134749_3413544c61.updateTrackInfo(this$0);
        this$0.infoRequested = true;
        this$0.showDialog(2);
    }
}
