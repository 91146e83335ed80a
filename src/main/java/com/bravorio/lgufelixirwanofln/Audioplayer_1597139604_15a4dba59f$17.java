/*
 * Fills the player's track-info fields when info for one item arrives, then shows dialog 2. It
 * first closes dialog 3 and stops the info task; title and path always come from the item, and
 * artist, album and genre come from the TrackInfo.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$17 implements TrackInfoListener
{
    final Audioplayer_1597139604_15a4dba59f player;
    final AudioItem item;
    
    Audioplayer_1597139604_15a4dba59f$17(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.player = audioplayer;
        this.item = item;
    }
    
    @Override
    public final void onTrackInfo(final TrackInfo trackInfo) {
        this.player.removeDialog(3);
        Audioplayer_1597139604_15a4dba59f.stopTrackInfoTask(this.player);
        this.player.infoTitle = this.item.title;
        // A null TrackInfo leaves these fields empty, so the dialog shows no values left over from
        // an earlier track.
        if (trackInfo != null) {
            this.player.infoArtist = trackInfo.artist;
            this.player.infoAlbum = trackInfo.album;
            this.player.infoGenre = trackInfo.genre;
        }
        else {
            this.player.infoArtist = "";
            this.player.infoAlbum = "";
            this.player.infoGenre = "";
        }
        // The comment field is always cleared, because it is not taken from TrackInfo.
        this.player.infoComment = "";
        this.player.infoPath = this.item.path;
        Audioplayer_1597139604_15a4dba59f.updateTrackInfo(this.player);
        this.player.showingTrackInfo = true;
        // Here the dialog is reset only after the fields and showingTrackInfo are set, just before
        // showDialog(2).
        Audioplayer_1597139604_15a4dba59f.resetTrackInfoDialog(this.player);
        this.player.showDialog(2);
    }
}
