/*
 * Track-info callback for the player: it drops dialog 3, stops the info task, copies the item's
 * title and path and the artist, album and genre from trackInfo, blanks lyrics, refreshes, marks
 * the player showing, resets the dialog and then opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038954_172ca49f7c$17 implements TrackInfoListener
{
    final AudioItem item;
    final Audioplayer_1599038954_172ca49f7c player;
    
    Audioplayer_1599038954_172ca49f7c$17(final Audioplayer_1599038954_172ca49f7c player, final AudioItem item) {
        this.player = player;
        this.item = item;
    }
    
    @Override
    public final void onTrackInfo(final TrackInfo trackInfo) {
        this.player.removeDialog(3);
        Audioplayer_1599038954_172ca49f7c.stopTrackInfoTask(this.player);
        this.player.title = this.item.title;
        // A null trackInfo sets the three fields to empty strings, so no values carry over from
        // the previous track.
        if (trackInfo != null) {
            this.player.artist = trackInfo.artist;
            this.player.album = trackInfo.album;
            this.player.genre = trackInfo.genre;
        }
        else {
            this.player.artist = "";
            this.player.album = "";
            this.player.genre = "";
        }
        this.player.lyrics = "";
        this.player.path = this.item.path;
        Audioplayer_1599038954_172ca49f7c.updateTrackInfo(this.player);
        this.player.showing = true;
        Audioplayer_1599038954_172ca49f7c.resetTrackInfoDialog(this.player);
        this.player.showDialog(2);
    }
}
