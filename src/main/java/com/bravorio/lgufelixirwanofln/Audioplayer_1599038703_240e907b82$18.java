/*
 * Shows the track-info dialog filled only from the item, with artist, album, year and comment left
 * blank.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038703_240e907b82$18
    implements Runnable
{
 
    final Audioplayer_1599038703_240e907b82 player;
    final AudioItem item;
 
    Audioplayer_1599038703_240e907b82$18(Audioplayer_1599038703_240e907b82 player, AudioItem audioitem)
    {
        this.player = player;
        item = audioitem;
    }
 
    public final void run()
    {
        player.removeDialog(3);
        Audioplayer_1599038703_240e907b82.stopTrackInfoTask(player);
        // Unlike the track-info callback, this resets the dialog before the fields are filled and
        // before updateTrackInfo runs, not after.
        Audioplayer_1599038703_240e907b82.resetTrackInfoDialog(player);
        player.dialogTitle = item.title;
        player.dialogArtist = "";
        player.dialogAlbum = "";
        player.dialogYear = "";
        player.dialogComment = "";
        player.dialogDescription = item.description;
        Audioplayer_1599038703_240e907b82.updateTrackInfo(player);
        player.trackInfoLoaded = true;
        player.showDialog(2);
    }
}
