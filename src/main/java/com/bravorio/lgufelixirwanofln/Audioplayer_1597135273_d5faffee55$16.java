/*
 * Passes a finished track load for its bound player and item to the player's static onTrackResult.
 * On an error, it stores the message in the player's errorMessage only when the code is -3 or -1,
 * and ignores every other code.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * Load listener bound to one player and one item.
 */
final class Audioplayer_1597135273_d5faffee55$16
    implements TrackLoader.LoadListener
{

    @Override
    public final void onLoaded(TrackResult trackinfo2)
    {
        Audioplayer_1597135273_d5faffee55.onTrackResult(audioPlayer, item, trackinfo2);
    }

    @Override
    public final void onError(String message, int code)
    {
        if (code == -3 || code == -1)
        {
            audioPlayer.errorMessage = message;
        }
    }

    Audioplayer_1597135273_d5faffee55$16(Audioplayer_1597135273_d5faffee55 audioplayer_1597135273_d5faffee55, AudioItem audioitem)
    {
        audioPlayer = audioplayer_1597135273_d5faffee55;
        item = audioitem;
    }

    final Audioplayer_1597135273_d5faffee55 audioPlayer;
    final AudioItem item;
}
