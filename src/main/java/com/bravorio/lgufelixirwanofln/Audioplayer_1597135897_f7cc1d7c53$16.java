/*
 * Passes a track load result for one audio item back to its owner: a successful TrackResult goes
 * with the item to the owner's static handler, and an error message is stored in trackLoadError
 * only for codes -3 and -1; other codes are ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135897_f7cc1d7c53$16
implements TrackLoader.LoadListener {
    final Audioplayer_1597135897_f7cc1d7c53 owner;
    final AudioItem item;

    Audioplayer_1597135897_f7cc1d7c53$16(Audioplayer_1597135897_f7cc1d7c53 activity, AudioItem audioItem) {
        this.owner = activity;
        this.item = audioItem;
    }

    @Override
    public void onLoaded(TrackResult trackResult) {
        Audioplayer_1597135897_f7cc1d7c53.onTrackResult(this.owner, this.item, trackResult);
    }

    @Override
    public void onError(String message, int code) {
        if (code == -3) {
			this.owner.trackLoadError = message;
            return;
        }
        if (code == -1) {
            this.owner.trackLoadError = message;
        }
    }
}
