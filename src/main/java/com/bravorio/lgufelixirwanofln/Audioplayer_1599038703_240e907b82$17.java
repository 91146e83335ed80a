/*
 * When track info arrives, fills the player's track-info dialog fields, then shows dialog 2 in
 * place of dialog 3.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038703_240e907b82$17
    implements TrackInfoListener
{

    final Audioplayer_1599038703_240e907b82 player;
    final AudioItem item;

    Audioplayer_1599038703_240e907b82$17(Audioplayer_1599038703_240e907b82 player, AudioItem audioitem)
    {
        this.player = player;
        item = audioitem;
    }

    public final void onTrackInfo(TrackInfo trackinfo)
    {
        player.removeDialog(3);
        Audioplayer_1599038703_240e907b82.stopTrackInfoTask(player);
        player.dialogTitle = item.title;
        // A null result still opens the dialog, with artist, album and year blank; the title and
        // description always come from the item, and the comment is always empty.
        if(trackinfo != null)
        {
            player.dialogArtist = trackinfo.artist;
            player.dialogAlbum = trackinfo.album;
            player.dialogYear = trackinfo.year;
        } else
        {
            player.dialogArtist = "";
            player.dialogAlbum = "";
            player.dialogYear = "";
        }
        player.dialogComment = "";
        player.dialogDescription = item.description;
        Audioplayer_1599038703_240e907b82.updateTrackInfo(player);
        // The flag is set after updateTrackInfo and before the dialog is reset and shown.
        player.trackInfoLoaded = true;
        Audioplayer_1599038703_240e907b82.resetTrackInfoDialog(player);
        player.showDialog(2);
    }
}
