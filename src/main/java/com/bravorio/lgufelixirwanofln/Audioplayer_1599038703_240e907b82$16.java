package com.bravorio.lgufelixirwanofln;

/**
 * Holds the outer player and the item this load was started for.
 */
final class Audioplayer_1599038703_240e907b82$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1599038703_240e907b82 this$0;
    final AudioItem val$item;
 
    Audioplayer_1599038703_240e907b82$16(Audioplayer_1599038703_240e907b82 audioplayer_1599038703_240e907b82, AudioItem audioitem)
    {
        this$0 = audioplayer_1599038703_240e907b82;
        val$item = audioitem;
    }
 
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer_1599038703_240e907b82.onTrackResult(this$0, val$item, trackresult);
    }
 
    /**
     * Only codes -3 and -1 store the message in lastLoadMessage. Any other code leaves it
     * unchanged.
     */
    public final void onError(String s, int i)
    {
        switch (i)
        {
        default:
            return;
 
        case -3: 
        case -1: 
            this$0.lastLoadMessage = s;
            break;
        }
    }
}
