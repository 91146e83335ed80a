package com.bravorio.lgufelixirwanofln;

/**
 * Bound to one AudioItem, so a load result is always passed on with the item that was requested.
 */
final class Audioplayer_1599038536_93d3c70bfd$16 implements TrackLoader.LoadListener {
    final /* synthetic */ Audioplayer_1599038536_93d3c70bfd this$0;
    final /* synthetic */ AudioItem val$item;

    Audioplayer_1599038536_93d3c70bfd$16(Audioplayer_1599038536_93d3c70bfd audioplayer_1599038536_93d3c70bfd, AudioItem audioItem) {
        this.this$0 = audioplayer_1599038536_93d3c70bfd;
        this.val$item = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackResult) {
        Audioplayer_1599038536_93d3c70bfd.onTrackResult(this.this$0, this.val$item, trackResult);
    }

    @Override
    public final void onError(String message, int errorType) {
        // Only error types -3 and -1 record the message. Any other type leaves trackErrorMessage
        // unchanged.
        if (errorType == -3) {
            this.this$0.trackErrorMessage = message;
        } else if (errorType == -1) {
            this.this$0.trackErrorMessage = message;
        }
    }
}
