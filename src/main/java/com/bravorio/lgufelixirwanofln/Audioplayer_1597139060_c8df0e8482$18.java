package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139060_c8df0e8482$18
    implements Runnable
{

    final Audioplayer_1597139060_c8df0e8482 this$0;
    final AudioItem val$item;

    Audioplayer_1597139060_c8df0e8482$18(Audioplayer_1597139060_c8df0e8482 activity, AudioItem item)
    {
        this$0 = activity;
        val$item = item;
    }

    /**
     * Path without details: artist, album, year and comment are all cleared, and title and URL
     * come from the item, so dialog 2 never shows an earlier track's data.
     */
    @Override
    public final void run()
    {
        this$0.removeDialog(3);
        Audioplayer_1597139060_c8df0e8482.stopTrackInfoTask(this$0);
        Audioplayer_1597139060_c8df0e8482.resetTrackInfoDialog(this$0);
        this$0.trackTitle = val$item.title;
        this$0.trackArtist = "";
        this$0.trackAlbum = "";
        this$0.trackYear = "";
        this$0.trackComment = "";
        this$0.trackUrl = val$item.path;
        Audioplayer_1597139060_c8df0e8482.updateTrackInfo(this$0);
        this$0.trackInfoDialogVisible = true;
        this$0.showDialog(2);
    }
}
