/*
 * Handles fetched track info for the captured item: closes dialog 3, stops the info task, fills
 * the owner's info fields (title and path from the item, the rest from trackinfo), then resets the
 * info dialog and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer$17
    implements TrackInfoListener
{

    Audioplayer$17(Audioplayer audioplayer1, AudioItem audioitem)
    {
        owner = audioplayer1;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        owner.removeDialog(3);
        Audioplayer.stopTrackInfoTask(owner);
        owner.infoTitle = item.title;
        // A null trackinfo leaves artist, album and year blank instead of failing.
        if(trackinfo != null)
        {
            owner.infoArtist = trackinfo.artist;
            owner.infoAlbum = trackinfo.album;
            owner.infoYear = trackinfo.year;
        } else
        {
            owner.infoArtist = "";
            owner.infoAlbum = "";
            owner.infoYear = "";
        }
        owner.infoComment = "";
        owner.infoPath = item.path;
        Audioplayer.updateTrackInfo(owner);
        owner.trackInfoShown = true;
        Audioplayer.resetTrackInfoDialog(owner);
        owner.showDialog(2);
    }

    final Audioplayer owner;
    final AudioItem item;
}
