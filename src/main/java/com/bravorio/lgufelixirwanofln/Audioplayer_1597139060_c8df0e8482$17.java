package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139060_c8df0e8482$17
    implements TrackInfoListener
{

    final Audioplayer_1597139060_c8df0e8482 this$0;
    final AudioItem val$item;

    Audioplayer_1597139060_c8df0e8482$17(Audioplayer_1597139060_c8df0e8482 activity, AudioItem item)
    {
        this$0 = activity;
        val$item = item;
    }

    /**
     * Dialog 3 is removed first; all track fields are filled before dialog 2 is shown. A null
     * trackinfo clears artist, album and year, so values from an earlier track are not kept.
     */
    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        this$0.removeDialog(3);
        Audioplayer_1597139060_c8df0e8482.stopTrackInfoTask(this$0);
        this$0.trackTitle = val$item.title;
        if (trackinfo != null)
        {
            this$0.trackArtist = trackinfo.artist;
            this$0.trackAlbum = trackinfo.album;
            this$0.trackYear = trackinfo.year;
        }
        else
        {
            this$0.trackArtist = "";
            this$0.trackAlbum = "";
            this$0.trackYear = "";
        }
        this$0.trackComment = "";
        this$0.trackUrl = val$item.path;
        Audioplayer_1597139060_c8df0e8482.updateTrackInfo(this$0);
        this$0.trackInfoDialogVisible = true;
        Audioplayer_1597139060_c8df0e8482.resetTrackInfoDialog(this$0);
        this$0.showDialog(2);
    }
}
