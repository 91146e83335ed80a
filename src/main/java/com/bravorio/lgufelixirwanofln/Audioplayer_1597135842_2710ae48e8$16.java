/*
 * Listener that shows the track info for one item when TrackLoader succeeds. On error it stores
 * the message in the activity's lastErrorMessage only for codes -3 and -1, and other codes leave
 * it unchanged.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135842_2710ae48e8$16
    implements TrackLoader.LoadListener
{

    @Override
    public void onLoaded(TrackResult trackinfo2)
    {
        Audioplayer_1597135842_2710ae48e8.showTrackInfo(activity, item, trackinfo2);
    }

    @Override
    public void onError(String s, int i)
    {
        if(i == -3 || i == -1)
        {
            activity.lastErrorMessage = s;
        }
    }

    Audioplayer_1597135842_2710ae48e8$16(Audioplayer_1597135842_2710ae48e8 audioplayer, AudioItem audioitem)
    {
        activity = audioplayer;
        item = audioitem;
    }

    final Audioplayer_1597135842_2710ae48e8 activity;
    final AudioItem item;
}
