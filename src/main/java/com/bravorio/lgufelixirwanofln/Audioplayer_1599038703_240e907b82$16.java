/*
 * Passes a finished track load from TrackLoader to the player's static onTrackResult, along with
 * the item the load was started for.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038703_240e907b82$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1599038703_240e907b82 player;
    final AudioItem item;
 
    Audioplayer_1599038703_240e907b82$16(Audioplayer_1599038703_240e907b82 player, AudioItem audioitem)
    {
        this.player = player;
        item = audioitem;
    }
 
    public final void onLoaded(TrackResult trackresult)
    {
        Audioplayer_1599038703_240e907b82.onTrackResult(player, item, trackresult);
    }
 
    /**
     * Only codes -3 and -1 keep the message on the player; any other code is ignored.
     */
    public final void onError(String message, int code)
    {
        switch (code)
        {
        default:
            return;
 
        case -3: 
        case -1: 
            player.lastLoadMessage = message;
            break;
        }
    }
}
