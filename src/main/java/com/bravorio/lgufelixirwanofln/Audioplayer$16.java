/*
 * Passes a track load result with the owner and captured item to Audioplayer.onTrackResult; on
 * error, only codes -3 and -1 record the message as the owner's lastError.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer$16
    implements TrackLoader.LoadListener
{

    Audioplayer$16(Audioplayer audioplayer1, AudioItem audioitem)
    {
        owner = audioplayer1;
        item = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer.onTrackResult(owner, item, trackresult);
    }

    @Override
    public final void onError(String s, int i)
    {
        if(i == -3 || i == -1)
            owner.lastError = s;
    }

    final Audioplayer owner;
    final AudioItem item;
}
