/*
 * Passes a finished track load to the player's static onTrackResult, along with the item captured
 * at construction, and keeps the error message on the player when loading fails.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038536_93d3c70bfd$16 implements TrackLoader.LoadListener {
    final Audioplayer_1599038536_93d3c70bfd player;
    final AudioItem item;

    Audioplayer_1599038536_93d3c70bfd$16(Audioplayer_1599038536_93d3c70bfd player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackResult) {
        Audioplayer_1599038536_93d3c70bfd.onTrackResult(this.player, this.item, trackResult);
    }

    @Override
    public final void onError(String message, int errorType) {
        // Only error types -3 and -1 store the message; any other type leaves trackErrorMessage
        // unchanged.
        if (errorType == -3) {
            this.player.trackErrorMessage = message;
        } else if (errorType == -1) {
            this.player.trackErrorMessage = message;
        }
    }
}
