/*
 * Load callback for one audio item. A finished result goes to the player's static onTrackResult
 * together with that item. An error stores its message on the player only for the codes -3 and -1;
 * any other code has no effect.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134255_a8d38cf674$16
    implements TrackLoader.LoadListener
{

    final Audioplayer_1597134255_a8d38cf674 outer;
    final AudioItem audioItem;

    Audioplayer_1597134255_a8d38cf674$16(Audioplayer_1597134255_a8d38cf674 outerplayer, AudioItem audioitem)
    {
        outer = outerplayer;
        audioItem = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer_1597134255_a8d38cf674.onTrackResult(outer, audioItem, trackresult);
    }

    @Override
    public final void onError(String s, int i)
    {
        if (i == -3 || i == -1)
        {
            outer.lastErrorMessage = s;
        }
    }
}
