/*
 * Passes a track loader's callbacks to the player. A successful load hands the result and the
 * captured item to the player's static onTrackResult handler. Errors only store the message on the
 * player.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135726_df8672dcfa$16 implements TrackLoader.LoadListener
    {
        final Audioplayer_1597135726_df8672dcfa player;
        final AudioItem item;
        
        Audioplayer_1597135726_df8672dcfa$16(final Audioplayer_1597135726_df8672dcfa player, final AudioItem item) {
            this.player = player;
            this.item = item;
        }
        
        @Override
        public final void onLoaded(final TrackResult trackResult) {
            Audioplayer_1597135726_df8672dcfa.onTrackResult(this.player, this.item, trackResult);
        }
        
        @Override
        public final void onError(final String errorMessage, final int code) {
            // Only codes -3 and -1 are recorded. Any other code leaves errorMessage as it was, and
            // nothing else happens.
            if (code == -3 || code == -1) {
                this.player.errorMessage = errorMessage;
            }
        }
    }
