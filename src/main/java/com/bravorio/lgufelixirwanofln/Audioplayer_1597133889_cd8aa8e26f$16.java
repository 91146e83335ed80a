/*
 * Receives the outcome of loading one track: a result is passed with the captured AudioItem to the
 * player's static handler, and errors store the message on the player only for types -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133889_cd8aa8e26f$16
    implements TrackLoader.LoadListener
{

    Audioplayer_1597133889_cd8aa8e26f$16(Audioplayer_1597133889_cd8aa8e26f audioplayer, AudioItem audioitem)
    {
        player = audioplayer;
        item = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult result)
    {
        Audioplayer_1597133889_cd8aa8e26f.onTrackResult(player, item, result);
    }

    @Override
    public final void onError(String msg, int errorType)
    {
        // Type -2 and any unlisted type leave errorMessage as it was.
        switch (errorType)
        {
        case -2: 
        default:
            break;

        case -3: 
        case -1: 
            player.errorMessage = msg;
            break;
        }
    }

    final Audioplayer_1597133889_cd8aa8e26f player;
    final AudioItem item;
}
