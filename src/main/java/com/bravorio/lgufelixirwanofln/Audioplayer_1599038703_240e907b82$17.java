package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038703_240e907b82$17
    implements TrackInfoListener
{

    final Audioplayer_1599038703_240e907b82 this$0;
    final AudioItem val$item;

    Audioplayer_1599038703_240e907b82$17(Audioplayer_1599038703_240e907b82 audioplayer_1599038703_240e907b82, AudioItem audioitem)
    {
        this$0 = audioplayer_1599038703_240e907b82;
        val$item = audioitem;
    }

    /**
     * A null info leaves artist, album and year empty rather than null. The comment is always
     * cleared, and the description comes from the item. trackInfoLoaded is set before
     * showDialog(2).
     */
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        this$0.removeDialog(3);
        Audioplayer_1599038703_240e907b82.stopTrackInfoTask(this$0);
        this$0.dialogTitle = val$item.title;
        if(trackinfo != null)
        {
            this$0.dialogArtist = trackinfo.artist;
            this$0.dialogAlbum = trackinfo.album;
            this$0.dialogYear = trackinfo.year;
        } else
        {
            this$0.dialogArtist = "";
            this$0.dialogAlbum = "";
            this$0.dialogYear = "";
        }
        this$0.dialogComment = "";
        this$0.dialogDescription = val$item.description;
        Audioplayer_1599038703_240e907b82.updateTrackInfo(this$0);
        this$0.trackInfoLoaded = true;
        Audioplayer_1599038703_240e907b82.resetTrackInfoDialog(this$0);
        this$0.showDialog(2);
    }
}
