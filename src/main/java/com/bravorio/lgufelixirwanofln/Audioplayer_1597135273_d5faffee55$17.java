/*
 * Fills the player's track-info fields from a lookup result and opens dialog 2. It first closes
 * dialog 3 and stops the info task, then takes artist, title and album from the result, or blank
 * strings when the result is null. The item's own title and description are always used, and the
 * fields are refreshed before the dialog is reset and shown.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135273_d5faffee55$17
    implements TrackInfoListener
{

    @Override
    public final void onTrackInfo(TrackInfo trackinfo)
    {
        audioPlayer.removeDialog(3);
        Audioplayer_1597135273_d5faffee55.stopTrackInfoTask(audioPlayer);
        audioPlayer.infoItemTitle = item.title;
        // A null result still opens the info dialog, showing only the item's own title and
        // description.
        if (trackinfo != null)
        {
            audioPlayer.infoArtist = trackinfo.artist;
            audioPlayer.infoTitle = trackinfo.title;
            audioPlayer.infoAlbum = trackinfo.album;
        } else
        {
            audioPlayer.infoArtist = "";
            audioPlayer.infoTitle = "";
            audioPlayer.infoAlbum = "";
        }
        audioPlayer.infoExtra = "";
        audioPlayer.infoItemDescription = item.description;
        Audioplayer_1597135273_d5faffee55.updateTrackInfo(audioPlayer);
        audioPlayer.infoRequested = true;
        Audioplayer_1597135273_d5faffee55.resetTrackInfoDialog(audioPlayer);
        audioPlayer.showDialog(2);
    }

    Audioplayer_1597135273_d5faffee55$17(Audioplayer_1597135273_d5faffee55 audioplayer_1597135273_d5faffee55, AudioItem audioitem)
    {
        audioPlayer = audioplayer_1597135273_d5faffee55;
        item = audioitem;
    }

    final Audioplayer_1597135273_d5faffee55 audioPlayer;
    final AudioItem item;
}
