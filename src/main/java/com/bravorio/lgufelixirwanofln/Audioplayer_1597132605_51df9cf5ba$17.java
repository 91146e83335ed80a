/*
 * Completes the track info step for one item when info arrives: it closes dialog 3, stops the info
 * task, fills the player's track fields, then opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132605_51df9cf5ba$17 implements TrackInfoListener
{
    final Audioplayer_1597132605_51df9cf5ba player;
    final AudioItem item;

    Audioplayer_1597132605_51df9cf5ba$17(Audioplayer_1597132605_51df9cf5ba player, AudioItem item)
    {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        player.removeDialog(3);
        Audioplayer_1597132605_51df9cf5ba.stopTrackInfoTask(player);
        player.trackTitle = item.title;
        // A null result still completes the step; artist, album and genre are set to empty
        // strings, so none keep values from an earlier track.
        if (trackinfo != null)
        {
            player.trackArtist = trackinfo.artist;
            player.trackAlbum = trackinfo.album;
            player.trackGenre = trackinfo.genre;
        } else
        {
            player.trackArtist = "";
            player.trackAlbum = "";
            player.trackGenre = "";
        }
        // Always cleared, whether or not info arrived.
        player.trackComment = "";
        player.trackUrl = item.path;
        Audioplayer_1597132605_51df9cf5ba.updateTrackInfo(player);
        player.trackInfoLoaded = true;
        Audioplayer_1597132605_51df9cf5ba.resetTrackInfoDialog(player);
        player.showDialog(2);
    }
}
