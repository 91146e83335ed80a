/*
 * Runs the same field reset as the TrackInfoListener callback, but with no lookup: it takes title
 * and description from the item and blanks artist, album, year and comment.
 */
package com.bravorio.lgufelixirwanofln;

// Shows the track info dialog with only the item's own information.

final class Audioplayer_1597134202_ba8e1dfd75$18
        implements Runnable
{

    final Audioplayer_1597134202_ba8e1dfd75 player;

    Audioplayer_1597134202_ba8e1dfd75$18(Audioplayer_1597134202_ba8e1dfd75 player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Audioplayer_1597134202_ba8e1dfd75.clearTrackInfo(player);
        // Unlike the listener callback, this hides the loading state before setting the fields
        // rather than after.
        Audioplayer_1597134202_ba8e1dfd75.hideLoadingState(player);
        player.infoTitle = item.title;
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoYear = "";
        player.infoComment = "";
        player.infoDescription = item.description;
        Audioplayer_1597134202_ba8e1dfd75.refreshTrackView(player);
        player.trackInfoReady = true;
        player.showDialog(2);
    }

    final AudioItem item;
}
