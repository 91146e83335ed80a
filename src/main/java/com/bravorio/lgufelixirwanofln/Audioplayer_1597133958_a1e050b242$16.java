/*
 * Receives the result of a track load for one AudioItem on behalf of the activity: a loaded
 * TrackResult is passed with that item to the activity's static onTrackResult, and an error
 * message is kept in trackErrorMessage only for codes 0xfffffffd (-3) and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133958_a1e050b242$16
    implements com.bravorio.lgufelixirwanofln.TrackLoader.LoadListener
{

    final AudioItem item;
    final Audioplayer_1597133958_a1e050b242 activity;

    @Override
    public final void onError(String s, int i)
    {
        // Other error codes are dropped, leaving any earlier message in place.
        if(i == 0xfffffffd || i == -1)
            activity.trackErrorMessage = s;
    }

    @Override
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer_1597133958_a1e050b242.onTrackResult(activity, item, trackresult);
    }

    Audioplayer_1597133958_a1e050b242$16(Audioplayer_1597133958_a1e050b242 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }
}
