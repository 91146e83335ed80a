package com.bravorio.lgufelixirwanofln;

/**
 * Fills the info fields from track metadata and shows dialog 2.
 */
final class Audioplayer_1597133889_cd8aa8e26f$17
    implements TrackInfoListener
{

    Audioplayer_1597133889_cd8aa8e26f$17(Audioplayer_1597133889_cd8aa8e26f audioplayer, AudioItem audioitem)
    {
        this$0 = audioplayer;
        item = audioitem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        // Dialog 3 is removed first so it does not stay over dialog 2.
        this$0.removeDialog(3);
        Audioplayer_1597133889_cd8aa8e26f.stopTrackInfoTask(this$0);
        this$0.infoTitle = item.title;
        // With no metadata, artist, album and genre become empty strings, not leftovers from an
        // earlier track.
        if (trackInfo != null)
        {
            this$0.infoArtist = trackInfo.artist;
            this$0.infoAlbum = trackInfo.album;
            this$0.infoGenre = trackInfo.genre;
        } else
        {
            this$0.infoArtist = "";
            this$0.infoAlbum = "";
            this$0.infoGenre = "";
        }
        // The comment field is cleared whether or not metadata arrived.
        this$0.infoComment = "";
        this$0.infoSource = item.path;
        Audioplayer_1597133889_cd8aa8e26f.updateTrackInfo(this$0);
        // The ready flag is set before dialog 2 is shown.
        this$0.trackInfoReady = true;
        Audioplayer_1597133889_cd8aa8e26f.resetTrackInfoDialog(this$0);
        this$0.showDialog(2);
    }

    final Audioplayer_1597133889_cd8aa8e26f this$0;
    final AudioItem item;
}
