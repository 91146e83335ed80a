package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1597139604_15a4dba59f this$0;
    final AudioItem val$a;
    
    Audioplayer_1597139604_15a4dba59f$16(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.this$0 = audioplayer;
        this.val$a = item;
    }
    
    @Override
    public final void onLoaded(final TrackResult downloadResult) {
        Audioplayer_1597139604_15a4dba59f.onTrackResult(this.this$0, this.val$a, downloadResult);
    }
    
    @Override
    public final void onError(final String s, final int n) {
        // Only messages with code -3 or -1 are kept as the last error message. All other codes are
        // ignored.
        if (n == -3 || n == -1) {
            this.this$0.lastErrorMessage = s;
        }
    }
}
