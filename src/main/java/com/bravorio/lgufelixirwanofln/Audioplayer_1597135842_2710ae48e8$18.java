/*
 * Runs when no track details are fetched: it closes dialog 3, stops the info task, resets the
 * dialog, then fills only the title and path from the item, blanks the other fields and opens
 * dialog 2. Here, unlike the $17 listener, resetTrackInfoDialog runs before the fields are set.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135842_2710ae48e8$18
    implements Runnable
{

    @Override
    public void run()
    {
        activity.removeDialog(3);
        Audioplayer_1597135842_2710ae48e8.stopTrackInfoTask(activity);
        Audioplayer_1597135842_2710ae48e8.resetTrackInfoDialog(activity);
        activity.trackTitle = item.title;
        activity.trackAlbum = "";
        activity.trackArtist = "";
        activity.trackGenre = "";
        activity.trackComment = "";
        activity.trackFileName = item.path;
        Audioplayer_1597135842_2710ae48e8.updateTrackInfo(activity);
        activity.trackInfoReady = true;
        activity.showDialog(2);
    }

    Audioplayer_1597135842_2710ae48e8$18(Audioplayer_1597135842_2710ae48e8 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }

    final Audioplayer_1597135842_2710ae48e8 activity;
    final AudioItem item;
}
