package com.bravorio.lgufelixirwanofln;

/**
 * Listener bound to one item; load results and errors are routed back to the outer instance.
 */
final class Audioplayer_1597135726_df8672dcfa$16 implements TrackLoader.LoadListener
    {
        final Audioplayer_1597135726_df8672dcfa this$0;
        final AudioItem val$item;
        
        Audioplayer_1597135726_df8672dcfa$16(final Audioplayer_1597135726_df8672dcfa this$0, final AudioItem val$item) {
            this.this$0 = this$0;
            this.val$item = val$item;
        }
        
        @Override
        public final void onLoaded(final TrackResult trackResult) {
            Audioplayer_1597135726_df8672dcfa.onTrackResult(this.this$0, this.val$item, trackResult);
        }
        
        @Override
        public final void onError(final String errorMessage, final int n) {
            // Only codes -3 and -1 record the message; any other code leaves errorMessage
            // unchanged.
            if (n == -3 || n == -1) {
                this.this$0.errorMessage = errorMessage;
            }
        }
    }
