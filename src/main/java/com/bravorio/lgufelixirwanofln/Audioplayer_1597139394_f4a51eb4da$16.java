package com.bravorio.lgufelixirwanofln;

/**
 * Track-load callback for one AudioItem. Results go to the enclosing player.
 */
final class Audioplayer_1597139394_f4a51eb4da$16 implements TrackLoader.LoadListener {
    final /* synthetic */ Audioplayer_1597139394_f4a51eb4da this$0;
    final /* synthetic */ AudioItem val$item;

    Audioplayer_1597139394_f4a51eb4da$16(Audioplayer_1597139394_f4a51eb4da this$0, AudioItem audioItem) {
        this.this$0 = this$0;
        this.val$item = audioItem;
    }

    @Override
    public final void onError(String err, int httpCode) {
        // Only codes -3 and -1 record the message. All other codes are ignored here.
        if (httpCode == -3 || httpCode == -1) {
            this.this$0.trackErrorMessage = err;
        }
    }

    @Override
    public final void onLoaded(TrackResult result) {
        Audioplayer_1597139394_f4a51eb4da.onTrackResult(this.this$0, this.val$item, result);
    }
}
