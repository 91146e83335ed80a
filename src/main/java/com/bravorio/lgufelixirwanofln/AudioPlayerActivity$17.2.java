/*
 * Receives track info for one AudioItem, fills the activity's track fields from it, and then
 * replaces dialog 3 with dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerActivity$17 implements TrackInfoListener
{
    final AudioPlayerActivity activity;
    final AudioItem item;

    AudioPlayerActivity$17(AudioPlayerActivity audioPlayerActivity, AudioItem audioitem)
    {
        activity = audioPlayerActivity;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        activity.removeDialog(3);
        activity.resetTrackState();
        activity.trackTitle = item.title;
        // A null TrackInfo still ends in dialog 2, with artist, album and year left blank; title
        // and path come from the item either way.
        if (trackInfo != null) {
            activity.trackArtist = trackInfo.artist;
            activity.trackAlbum = trackInfo.album;
            activity.trackYear = trackInfo.year;
        } else {
            activity.trackArtist = "";
            activity.trackAlbum = "";
            activity.trackYear = "";
        }
        activity.trackComment = "";
        activity.trackPath = item.path;
        activity.updateTrackFields();
        // The flag is set before refreshTrackView runs, so the refresh happens with the info
        // already marked available.
        activity.trackInfoAvailable = true;
        activity.refreshTrackView();
        activity.showDialog(2);
    }
}
