package com.bravorio.lgufelixirwanofln;

/**
 * Callback for one track-info request for item, forwarding results to the outer activity.
 */
final class Audioplayer_1599038954_172ca49f7c$16 implements TrackLoader.LoadListener
{
    final /* synthetic */ AudioItem val$item;
    final /* synthetic */ Audioplayer_1599038954_172ca49f7c outer$0;
    
    Audioplayer_1599038954_172ca49f7c$16(final Audioplayer_1599038954_172ca49f7c outer$0, final AudioItem val$item) {
        this.outer$0 = outer$0;
        this.val$item = val$item;
    }
    
    @Override
    public final void onLoaded(final TrackResult trackInfo2) {
        Audioplayer_1599038954_172ca49f7c.onTrackResult(this.outer$0, this.val$item, trackInfo2);
    }
    
    @Override
    public final void onError(final String message, final int code) {
        // Only codes -3 and -1 store the message in trackInfoError. Other error codes are dropped.
        if (code == -3 || code == -1) {
            this.outer$0.trackInfoError = message;
        }
    }
}
