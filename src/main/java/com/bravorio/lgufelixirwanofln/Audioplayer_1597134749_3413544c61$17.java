/*
 * Fills the player's info fields for one AudioItem from fetched track info, then shows dialog 2
 * after removing dialog 3 and stopping the info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134749_3413544c61$17 implements TrackInfoListener {
    final Audioplayer_1597134749_3413544c61 player;
    final AudioItem item;

    Audioplayer_1597134749_3413544c61$17(Audioplayer_1597134749_3413544c61 player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo info)
    {
        player.removeDialog(3);
        Audioplayer_1597134749_3413544c61.stopTrackInfoTask(player);
        player.infoTitle = item.title;
        // A null info still opens the dialog, with artist, album and genre set to empty strings.
        if(info != null)
        {
            player.infoArtist = info.artist;
            player.infoAlbum = info.album;
            player.infoGenre = info.genre;
        } else
        {
            player.infoArtist = "";
            player.infoAlbum = "";
            player.infoGenre = "";
        }
        player.infoComment = "";
        player.infoDetails = item.description;
        // Every info field is assigned before updateTrackInfo and showDialog(2), so the dialog is
        // built from this item's values.
        Audioplayer_1597134749_3413544c61.updateTrackInfo(player);
        player.infoRequested = true;
        Audioplayer_1597134749_3413544c61.resetTrackInfoDialog(player);
        player.showDialog(2);
    }
}
