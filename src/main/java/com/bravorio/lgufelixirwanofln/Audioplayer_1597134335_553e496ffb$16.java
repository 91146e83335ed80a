/*
 * Listener that passes a loaded track, together with the item it was bound to, to the activity's
 * static onTrackResult, and keeps an error message only for selected codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134335_553e496ffb$16 implements TrackLoader.LoadListener {
        final Audioplayer_1597134335_553e496ffb activity;
        final AudioItem item;

        Audioplayer_1597134335_553e496ffb$16(Audioplayer_1597134335_553e496ffb activity, AudioItem item) {
            super();
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onLoaded(TrackResult track) {
            Audioplayer_1597134335_553e496ffb.onTrackResult(this.activity, this.item, track);
            return;
        }

        @Override
        public void onError(String msg, int errorCode) {
            // Only codes -3 and -1 store their message in trackErrorMessage; any other code is
            // dropped with no state change.
            if((errorCode == -3) || (errorCode == -1)) {
                this.activity.trackErrorMessage = msg;
            }
                return;
        }
    }
