/*
 * A fallback that fills the track dialog from the item alone. Only the title and path are set;
 * artist, album, year and comment are all cleared.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139060_c8df0e8482$18
    implements Runnable
{

    final Audioplayer_1597139060_c8df0e8482 activity;
    final AudioItem item;

    Audioplayer_1597139060_c8df0e8482$18(Audioplayer_1597139060_c8df0e8482 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audioplayer_1597139060_c8df0e8482.stopTrackInfoTask(activity);
        // The reset and clearing happen before updateTrackInfo, so the shown dialog reflects only
        // the title and path.
        Audioplayer_1597139060_c8df0e8482.resetTrackInfoDialog(activity);
        activity.trackTitle = item.title;
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackYear = "";
        activity.trackComment = "";
        activity.trackUrl = item.path;
        Audioplayer_1597139060_c8df0e8482.updateTrackInfo(activity);
        activity.trackInfoDialogVisible = true;
        activity.showDialog(2);
    }
}
