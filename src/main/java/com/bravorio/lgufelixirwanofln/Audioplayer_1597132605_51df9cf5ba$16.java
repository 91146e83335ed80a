/*
 * Listener tied to one player and one item: a loaded result is handed with the item to the
 * player's static onTrackResult, and an error message is kept only for two error codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132605_51df9cf5ba$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1597132605_51df9cf5ba player;
    final AudioItem item;

    Audioplayer_1597132605_51df9cf5ba$16(Audioplayer_1597132605_51df9cf5ba player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult trackinfo)
    {
        Audioplayer_1597132605_51df9cf5ba.onTrackResult(player, item, trackinfo);
    }

    @Override
    public final void onError(String errorMsg, int errorCode)
    {
        // Any other code is ignored and trackInfoError keeps its earlier value.
        if (errorCode == -3 || errorCode == -1)
        {
            player.trackInfoError = errorMsg;
        }
    }
}
