/*
 * Passes the load result for one AudioItem on to the player's static onTrackResult, and on error
 * keeps the message on the player only for codes -3 and -1.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139729_2e49c71630$16 implements TrackLoader.LoadListener
{
    final Audioplayer_1597139729_2e49c71630 player;
    final AudioItem item;

    Audioplayer_1597139729_2e49c71630$16(Audioplayer_1597139729_2e49c71630 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onLoaded(TrackResult trackInfo)
    {
        Audioplayer_1597139729_2e49c71630.onTrackResult(this.player, this.item, trackInfo);
    }

    @Override
    public final void onError(String message, int code)
    {
        // Any other code leaves downloadErrorMessage as it was, so an earlier message stays in
        // place.
        if ((code == -3) || (code == -1))
        {
            this.player.downloadErrorMessage = message;
        }
    }
}
