/*
 * Handles track details arriving for one item: it closes dialog 3, stops the info task, fills the
 * activity's track fields, then refreshes them and opens dialog 2. A null result still produces
 * the dialog, with artist, album and genre blank, while the title and file name always come from
 * the item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135842_2710ae48e8$17
    implements TrackInfoListener
{

    @Override
    public void onTrackInfo(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audioplayer_1597135842_2710ae48e8.stopTrackInfoTask(activity);
        activity.trackTitle = item.title;
        if(trackinfo != null)
        {
            activity.trackArtist = trackinfo.artist;
            activity.trackAlbum = trackinfo.album;
            activity.trackGenre = trackinfo.genre;
        } else
        {
            activity.trackAlbum = "";
            activity.trackArtist = "";
            activity.trackGenre = "";
        }
        activity.trackComment = "";
        activity.trackFileName = item.path;
        Audioplayer_1597135842_2710ae48e8.updateTrackInfo(activity);
        // Set only after updateTrackInfo has run, so every track field is filled by the time the
        // flag turns true.
        activity.trackInfoReady = true;
        Audioplayer_1597135842_2710ae48e8.resetTrackInfoDialog(activity);
        activity.showDialog(2);
    }

    Audioplayer_1597135842_2710ae48e8$17(Audioplayer_1597135842_2710ae48e8 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }

    final Audioplayer_1597135842_2710ae48e8 activity;
    final AudioItem item;
}
