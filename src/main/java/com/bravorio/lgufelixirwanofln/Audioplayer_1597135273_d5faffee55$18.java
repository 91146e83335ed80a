/*
 * Opens the track-info dialog without any looked-up details. It closes dialog 3, stops the info
 * task, blanks artist, title, album and extra, fills in the item's title and description,
 * refreshes, and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135273_d5faffee55$18
    implements Runnable
{

    @Override
    public final void run()
    {
        audioPlayer.removeDialog(3);
        Audioplayer_1597135273_d5faffee55.stopTrackInfoTask(audioPlayer);
        // Unlike the listener that receives a result, this resets the dialog before the fields are
        // filled rather than after.
        Audioplayer_1597135273_d5faffee55.resetTrackInfoDialog(audioPlayer);
        audioPlayer.infoItemTitle = item.title;
        audioPlayer.infoArtist = "";
        audioPlayer.infoTitle = "";
        audioPlayer.infoAlbum = "";
        audioPlayer.infoExtra = "";
        audioPlayer.infoItemDescription = item.description;
        Audioplayer_1597135273_d5faffee55.updateTrackInfo(audioPlayer);
        audioPlayer.infoRequested = true;
        audioPlayer.showDialog(2);
    }

    Audioplayer_1597135273_d5faffee55$18(Audioplayer_1597135273_d5faffee55 audioplayer_1597135273_d5faffee55, AudioItem audioitem)
    {
        audioPlayer = audioplayer_1597135273_d5faffee55;
        item = audioitem;
    }

    final Audioplayer_1597135273_d5faffee55 audioPlayer;
    final AudioItem item;
}
