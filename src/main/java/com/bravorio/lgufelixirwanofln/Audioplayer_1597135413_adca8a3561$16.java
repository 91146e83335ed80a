/*
 * Passes a loaded track for this audio item to the player's handleTrackLoaded. On error it stores
 * the message in trackLoadError only for codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135413_adca8a3561$16 implements TrackLoader.LoadListener {

    final Audioplayer_1597135413_adca8a3561 audioplayer;
    final AudioItem audioItem;

    Audioplayer_1597135413_adca8a3561$16(Audioplayer_1597135413_adca8a3561 audioplayer, AudioItem audioItem) {
        this.audioplayer = audioplayer;
        this.audioItem = audioItem;
    }

    @Override
    public final void onLoaded(TrackResult trackResult) {
        audioplayer.handleTrackLoaded(this.audioItem, trackResult);
    }

    @Override
    public final void onError(String error, int errorCode) {
        // Any other error code leaves trackLoadError unchanged.
        if (errorCode == -3 || errorCode == -1) {
            audioplayer.trackLoadError = error;
        }
    }
}
