/*
 * Shows track info for the captured item without details: closes dialog 3, stops the info task,
 * resets the dialog, sets title and path from the item with blank artist, album, year and comment,
 * then opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer$18
    implements Runnable
{

    Audioplayer$18(Audioplayer audioplayer1, AudioItem audioitem)
    {
        owner = audioplayer1;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        owner.removeDialog(3);
        Audioplayer.stopTrackInfoTask(owner);
        Audioplayer.resetTrackInfoDialog(owner);
        owner.infoTitle = item.title;
        owner.infoArtist = "";
        owner.infoAlbum = "";
        owner.infoYear = "";
        owner.infoComment = "";
        owner.infoPath = item.path;
        Audioplayer.updateTrackInfo(owner);
        owner.trackInfoShown = true;
        owner.showDialog(2);
    }

    final Audioplayer owner;
    final AudioItem item;
}
