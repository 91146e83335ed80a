/*
 * When track info arrives, closes dialog 3, stops the info task, fills the player's info fields
 * from the item and the result, and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133889_cd8aa8e26f$17
    implements TrackInfoListener
{

    Audioplayer_1597133889_cd8aa8e26f$17(Audioplayer_1597133889_cd8aa8e26f audioplayer, AudioItem audioitem)
    {
        player = audioplayer;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        player.removeDialog(3);
        Audioplayer_1597133889_cd8aa8e26f.stopTrackInfoTask(player);
        player.infoTitle = item.title;
        // A null trackInfo still shows the dialog, with artist, album and genre blank and only the
        // item's title and path filled in.
        if (trackInfo != null)
        {
            player.infoArtist = trackInfo.artist;
            player.infoAlbum = trackInfo.album;
            player.infoGenre = trackInfo.genre;
        } else
        {
            player.infoArtist = "";
            player.infoAlbum = "";
            player.infoGenre = "";
        }
        // The comment field is blank on both paths.
        player.infoComment = "";
        player.infoSource = item.path;
        Audioplayer_1597133889_cd8aa8e26f.updateTrackInfo(player);
        // The ready flag is set only after updateTrackInfo has run on the filled fields, and the
        // dialog is reset before it is shown.
        player.trackInfoReady = true;
        Audioplayer_1597133889_cd8aa8e26f.resetTrackInfoDialog(player);
        player.showDialog(2);
    }

    final Audioplayer_1597133889_cd8aa8e26f player;
    final AudioItem item;
}
