package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139729_2e49c71630$16 implements Downloader.Callback
{
    final Audioplayer_1597139729_2e49c71630 player;
    final AudioItem item;

    Audioplayer_1597139729_2e49c71630$16(Audioplayer_1597139729_2e49c71630 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo2 trackInfo)
    {
        Audioplayer_1597139729_2e49c71630.access$3300(this.player, this.item, trackInfo);
    }

    @Override
    public final void onStatus(String message, int code)
    {
        // Only codes -3 and -1 record the message. Other codes leave the previous
        // downloadErrorMessage in place.
        if ((code == -3) || (code == -1))
        {
            this.player.downloadErrorMessage = message;
        }
    }
}
