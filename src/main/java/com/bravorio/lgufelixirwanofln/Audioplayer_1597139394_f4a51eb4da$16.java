/*
 * Passes a TrackLoader result for one AudioItem back to the player: a loaded result goes to the
 * player's static onTrackResult together with the item, while an error only stores its message on
 * the player for the two codes tested, and other codes are ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139394_f4a51eb4da$16 implements TrackLoader.LoadListener {
    final Audioplayer_1597139394_f4a51eb4da player;
    final AudioItem item;

    Audioplayer_1597139394_f4a51eb4da$16(Audioplayer_1597139394_f4a51eb4da player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void onError(String err, int httpCode) {
        if (httpCode == -3 || httpCode == -1) {
            this.player.trackErrorMessage = err;
        }
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597139394_f4a51eb4da.onTrackResult(this.player, this.item, result);
    }
}
