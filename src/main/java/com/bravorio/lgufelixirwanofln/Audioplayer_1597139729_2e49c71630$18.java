package com.bravorio.lgufelixirwanofln;

/**
 * Fills the dialog like a null trackInfo does: only title and description from the item, other
 * fields empty. resetTrackInfoDialog runs here before the fields are set.
 */
final class Audioplayer_1597139729_2e49c71630$18 implements Runnable
{
    final Audioplayer_1597139729_2e49c71630 player;
    final AudioItem item;

    Audioplayer_1597139729_2e49c71630$18(Audioplayer_1597139729_2e49c71630 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run()
    {
        this.player.removeDialog(3);
        Audioplayer_1597139729_2e49c71630.stopTrackInfoTask(this.player);
        Audioplayer_1597139729_2e49c71630.resetTrackInfoDialog(this.player);
        this.player.trackTitle = this.item.title;
        this.player.trackArtist = "";
        this.player.trackAlbum = "";
        this.player.trackYear = "";
        this.player.trackComment = "";
        this.player.trackDescription = this.item.description;
        Audioplayer_1597139729_2e49c71630.updateTrackInfo(this.player);
        this.player.trackInfoDialogShown = true;

        this.player.showDialog(2);
    }
}
