/*
 * Load listener bound to one player and item: a loaded result is passed with the item to the
 * player's static onTrackResult, and an error message is kept on the player only for two specific
 * codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1597139604_15a4dba59f player;
    final AudioItem item;
    
    Audioplayer_1597139604_15a4dba59f$16(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.player = audioplayer;
        this.item = item;
    }
    
    @Override
    public final void onLoaded(final TrackResult downloadResult) {
        Audioplayer_1597139604_15a4dba59f.onTrackResult(this.player, this.item, downloadResult);
    }
    
    @Override
    public final void onError(final String message, final int code) {
        // Any other error code is dropped without changing lastErrorMessage.
        if (code == -3 || code == -1) {
            this.player.lastErrorMessage = message;
        }
    }
}
