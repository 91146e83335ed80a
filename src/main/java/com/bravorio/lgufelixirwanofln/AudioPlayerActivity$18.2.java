/*
 * Fills the activity's track fields from one AudioItem with no tag data, blanking artist, album,
 * year and comment, then replaces dialog 3 with dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerActivity$18 implements Runnable
{
    final AudioPlayerActivity activity;
    final AudioItem item;

    AudioPlayerActivity$18(AudioPlayerActivity audioPlayerActivity, AudioItem audioitem)
    {
        activity = audioPlayerActivity;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        activity.resetTrackState();
        // Unlike the track-info listener, this refreshes the view before the fields are set and
        // before trackInfoAvailable becomes true.
        activity.refreshTrackView();
        activity.trackTitle = item.title;
        activity.trackArtist = "";
        activity.trackAlbum = "";
        activity.trackYear = "";
        activity.trackComment = "";
        activity.trackPath = item.path;
        activity.updateTrackFields();
        activity.trackInfoAvailable = true;
        activity.showDialog(2);
    }
}
