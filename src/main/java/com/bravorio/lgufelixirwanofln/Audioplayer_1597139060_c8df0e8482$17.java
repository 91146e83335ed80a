/*
 * A callback that fills the activity's track fields from the fetched info and the item. It removes
 * dialog 3, stops the info task, refreshes the track info, then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139060_c8df0e8482$17
    implements TrackInfoListener
{

    final Audioplayer_1597139060_c8df0e8482 activity;
    final AudioItem item;

    Audioplayer_1597139060_c8df0e8482$17(Audioplayer_1597139060_c8df0e8482 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audioplayer_1597139060_c8df0e8482.stopTrackInfoTask(activity);
        activity.trackTitle = item.title;
        // With null info, artist, album and year become empty strings, so the dialog never shows
        // values left over from an earlier track.
        if (trackinfo != null)
        {
            activity.trackArtist = trackinfo.artist;
            activity.trackAlbum = trackinfo.album;
            activity.trackYear = trackinfo.year;
        }
        else
        {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackYear = "";
        }
        activity.trackComment = "";
        activity.trackUrl = item.path;
        Audioplayer_1597139060_c8df0e8482.updateTrackInfo(activity);
        activity.trackInfoDialogVisible = true;
        // Unlike the Runnable in $18, this resets the dialog after updateTrackInfo rather than
        // before it.
        Audioplayer_1597139060_c8df0e8482.resetTrackInfoDialog(activity);
        activity.showDialog(2);
    }
}
