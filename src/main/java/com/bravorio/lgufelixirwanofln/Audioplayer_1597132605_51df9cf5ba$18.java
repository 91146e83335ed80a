/*
 * Completes the track info step for one item with no info at all: it closes dialog 3, stops the
 * info task, keeps only the item's title and path, and opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132605_51df9cf5ba$18
    implements Runnable
{

    final Audioplayer_1597132605_51df9cf5ba player;
    final AudioItem item;

    Audioplayer_1597132605_51df9cf5ba$18(Audioplayer_1597132605_51df9cf5ba player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Audioplayer_1597132605_51df9cf5ba.stopTrackInfoTask(player);
        // Here the dialog is reset before the fields are filled and updateTrackInfo runs, the
        // reverse of the order in $17.
        Audioplayer_1597132605_51df9cf5ba.resetTrackInfoDialog(player);
        player.trackTitle = item.title;
        player.trackArtist = "";
        player.trackAlbum = "";
        player.trackGenre = "";
        player.trackComment = "";
        player.trackUrl = item.path;
        Audioplayer_1597132605_51df9cf5ba.updateTrackInfo(player);
        player.trackInfoLoaded = true;
        player.showDialog(2);
    }
}
