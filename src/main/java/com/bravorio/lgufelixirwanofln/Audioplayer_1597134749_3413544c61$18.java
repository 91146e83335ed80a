/*
 * Shows the info dialog for one AudioItem without fetched tags: it removes dialog 3, stops the
 * info task, resets the dialog, and takes only title and details from the item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$18
    implements Runnable
{

    final Audioplayer_1597134749_3413544c61 player;
    final AudioItem item;

    Audioplayer_1597134749_3413544c61$18(Audioplayer_1597134749_3413544c61 player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Audioplayer_1597134749_3413544c61.stopTrackInfoTask(player);
        Audioplayer_1597134749_3413544c61.resetTrackInfoDialog(player);
        player.infoTitle = item.title;
        // Clearing these keeps values from an earlier track out of the dialog.
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoGenre = "";
        player.infoComment = "";
        player.infoDetails = item.description;
        Audioplayer_1597134749_3413544c61.updateTrackInfo(player);
        player.infoRequested = true;
        player.showDialog(2);
    }
}
