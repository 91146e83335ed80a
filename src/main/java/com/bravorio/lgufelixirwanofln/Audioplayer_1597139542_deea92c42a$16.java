/*
 * Forwards a loaded track result for one item to the player's static onTrackResult handler; errors
 * only store their message.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * Callback for a track info request made for AudioItem item.
 */
final class Audioplayer_1597139542_deea92c42a$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597139542_deea92c42a player;
    final AudioItem item;

    Audioplayer_1597139542_deea92c42a$16(Audioplayer_1597139542_deea92c42a player, AudioItem audioitem) {
        this.player = player;
        item = audioitem;
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597139542_deea92c42a.onTrackResult(player, item, result);
    }

    @Override
    public final void onError(String message, int code) {
        // Only codes -3 and -1 store the message; any other code leaves trackInfoError unchanged.
        if (code == -3 || code == -1) {
            player.trackInfoError = message;
        }
    }
}
