/*
 * Forwards the outcome of loading one AudioItem back to its player: a successful result goes, with
 * the player and the item, to the player's static onTrackResult.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597134749_3413544c61 player;
    final AudioItem item;

    Audioplayer_1597134749_3413544c61$16(Audioplayer_1597134749_3413544c61 player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult result)
    {
        Audioplayer_1597134749_3413544c61.onTrackResult(player, item, result);
    }

    @Override
    public final void onError(String errorMessage, int errorCode)
    {
        // Only codes -3 and -1 store the message on the player; any other code is dropped and
        // leaves loadErrorMessage unchanged.
        if(errorCode == -3 || errorCode == -1)
            player.loadErrorMessage = errorMessage;
    }
}
