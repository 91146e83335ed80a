/*
 * Passes a track loader's outcome back to the given player: a result goes to the static
 * onTrackResult with the stored item, while an error only records its message in trackInfoError.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038954_172ca49f7c$16 implements TrackLoader.LoadListener
{
    final AudioItem item;
    final Audioplayer_1599038954_172ca49f7c activity;
    
    Audioplayer_1599038954_172ca49f7c$16(final Audioplayer_1599038954_172ca49f7c activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public final void onLoaded(final TrackResult result) {
        Audioplayer_1599038954_172ca49f7c.onTrackResult(this.activity, this.item, result);
    }
    
    @Override
    public final void onError(final String message, final int code) {
        // Only codes -3 and -1 are recorded; any other code leaves trackInfoError as it was.
        if (code == -3 || code == -1) {
            this.activity.trackInfoError = message;
        }
    }
}
