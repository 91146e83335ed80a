/*
 * Handles track info that arrived for one AudioItem: it removes dialog 3, stops the info task,
 * fills the activity's info fields from the item and the TrackInfo, then marks the info dialog
 * pending, resets it and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133958_a1e050b242$17
    implements TrackInfoListener
{

    final AudioItem item;
    final Audioplayer_1597133958_a1e050b242 activity;

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        activity.removeDialog(3);
        Audioplayer_1597133958_a1e050b242.stopTrackInfoTask(activity);
        activity.infoTitle = item.title;
        // A null TrackInfo still shows the dialog, with artist, album and genre blank.
        if(trackinfo != null)
        {
            activity.infoArtist = trackinfo.artist;
            activity.infoAlbum = trackinfo.album;
            activity.infoGenre = trackinfo.genre;
        } else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoGenre = "";
        }
        // The comment field is always blanked; title and source come from the item whatever the
        // TrackInfo holds.
        activity.infoComment = "";
        activity.infoSource = item.path;
        Audioplayer_1597133958_a1e050b242.updateTrackInfo(activity);
        activity.infoDialogPending = true;
        Audioplayer_1597133958_a1e050b242.resetTrackInfoDialog(activity);
        activity.showDialog(2);
    }

    Audioplayer_1597133958_a1e050b242$17(Audioplayer_1597133958_a1e050b242 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }
}
