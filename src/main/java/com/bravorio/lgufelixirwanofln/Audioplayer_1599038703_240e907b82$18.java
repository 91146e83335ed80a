package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038703_240e907b82$18
    implements Runnable
{
 
    final Audioplayer_1599038703_240e907b82 this$0;
    final AudioItem val$item;
 
    Audioplayer_1599038703_240e907b82$18(Audioplayer_1599038703_240e907b82 audioplayer_1599038703_240e907b82, AudioItem audioitem)
    {
        this$0 = audioplayer_1599038703_240e907b82;
        val$item = audioitem;
    }
 
    /**
     * Same dialog setup without any info. Only the title and description come from the item, and
     * artist, album, year and comment are blank.
     */
    public final void run()
    {
        this$0.removeDialog(3);
        Audioplayer_1599038703_240e907b82.stopTrackInfoTask(this$0);
        Audioplayer_1599038703_240e907b82.resetTrackInfoDialog(this$0);
        this$0.dialogTitle = val$item.title;
        this$0.dialogArtist = "";
        this$0.dialogAlbum = "";
        this$0.dialogYear = "";
        this$0.dialogComment = "";
        this$0.dialogDescription = val$item.description;
        Audioplayer_1599038703_240e907b82.updateTrackInfo(this$0);
        this$0.trackInfoLoaded = true;
        this$0.showDialog(2);
    }
}
