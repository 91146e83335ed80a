/*
 * Runnable that shows the info dialog for one AudioItem without fetched details: title and path
 * come from the item and every other field is blank. Unlike the TrackInfo listener, it resets the
 * dialog before filling the fields, then marks it pending and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133958_a1e050b242$18
    implements Runnable
{

    final AudioItem item;
    final Audioplayer_1597133958_a1e050b242 activity;

    @Override
    public final void run()
    {
        activity.removeDialog(3);
        Audioplayer_1597133958_a1e050b242.stopTrackInfoTask(activity);
        Audioplayer_1597133958_a1e050b242.resetTrackInfoDialog(activity);
        activity.infoTitle = item.title;
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoComment = "";
        activity.infoSource = item.path;
        Audioplayer_1597133958_a1e050b242.updateTrackInfo(activity);
        activity.infoDialogPending = true;
        activity.showDialog(2);
    }

    Audioplayer_1597133958_a1e050b242$18(Audioplayer_1597133958_a1e050b242 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }
}
