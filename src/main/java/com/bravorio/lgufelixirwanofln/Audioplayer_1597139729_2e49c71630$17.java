/*
 * When track info for one AudioItem arrives, removes dialog 3, stops the info task, fills the
 * player's track fields, updates them and then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139729_2e49c71630$17 implements TrackInfoListener
{
    final Audioplayer_1597139729_2e49c71630 player;
    final AudioItem item;

    Audioplayer_1597139729_2e49c71630$17(Audioplayer_1597139729_2e49c71630 player, AudioItem item) {
        this.player = player;
        this.item = item;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo)
    {
        this.player.removeDialog(3);
        Audioplayer_1597139729_2e49c71630.stopTrackInfoTask(this.player);
        this.player.trackTitle = this.item.title;
        // A null trackInfo leaves artist, album and year empty; the title and description always
        // come from the item, and the comment is always cleared.
        if (trackInfo != null)
        {
            this.player.trackArtist = trackInfo.artist;
            this.player.trackAlbum = trackInfo.album;
            this.player.trackYear = trackInfo.year;
        }
        else
        {
            this.player.trackArtist = "";
            this.player.trackAlbum = "";
            this.player.trackYear = "";
        }
        this.player.trackComment = "";
        this.player.trackDescription = this.item.description;
        Audioplayer_1597139729_2e49c71630.updateTrackInfo(this.player);
        this.player.trackInfoDialogShown = true;

        // The dialog is reset after the fields are filled and updateTrackInfo has run, just before
        // dialog 2 is shown.
        Audioplayer_1597139729_2e49c71630.resetTrackInfoDialog(this.player);
        this.player.showDialog(2);
    }
}
