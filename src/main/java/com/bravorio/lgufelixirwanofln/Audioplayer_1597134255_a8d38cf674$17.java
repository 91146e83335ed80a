/*
 * Fills the player's track info dialog for one audio item when the info arrives. It removes dialog
 * 3, stops the info task, and copies the item's title and path. Artist, album and genre come from
 * the result, or are blanked when the result is null, and the comment is always cleared. Then it
 * refreshes the fields, marks the dialog as showing, resets it and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134255_a8d38cf674$17
    implements TrackInfoListener
{

    final Audioplayer_1597134255_a8d38cf674 outer;
    final AudioItem audioItem;

    Audioplayer_1597134255_a8d38cf674$17(Audioplayer_1597134255_a8d38cf674 outerplayer, AudioItem audioitem)
    {
        outer = outerplayer;
        audioItem = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        outer.removeDialog(3);
        Audioplayer_1597134255_a8d38cf674.stopTrackInfoTask(outer);
        outer.dialogTitle = audioItem.title;
        if (trackinfo != null)
        {
            outer.dialogArtist = trackinfo.artist;
            outer.dialogAlbum = trackinfo.album;
            outer.dialogGenre = trackinfo.genre;
        } else
        {
            outer.dialogArtist = "";
            outer.dialogAlbum = "";
            outer.dialogGenre = "";
        }
        outer.dialogComment = "";
        outer.dialogFileName = audioItem.path;
        Audioplayer_1597134255_a8d38cf674.updateTrackInfo(outer);
        outer.showingTrackInfo = true;
        Audioplayer_1597134255_a8d38cf674.resetTrackInfoDialog(outer);
        outer.showDialog(2);
    }
}
