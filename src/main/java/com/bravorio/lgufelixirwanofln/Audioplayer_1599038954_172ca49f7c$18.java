/*
 * Runnable that opens dialog 2 for an item with no track info: after dropping dialog 3, stopping
 * the info task and resetting the dialog, it takes title and path from the item, empties artist,
 * album, genre and lyrics, refreshes and marks the player showing.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038954_172ca49f7c$18 implements Runnable
{
    final AudioItem item;
    final Audioplayer_1599038954_172ca49f7c player;
    
    Audioplayer_1599038954_172ca49f7c$18(final Audioplayer_1599038954_172ca49f7c player, final AudioItem item) {
        this.player = player;
        this.item = item;
    }
    
    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audioplayer_1599038954_172ca49f7c.stopTrackInfoTask(this.player);
        Audioplayer_1599038954_172ca49f7c.resetTrackInfoDialog(this.player);
        this.player.title = this.item.title;
        this.player.artist = "";
        this.player.album = "";
        this.player.genre = "";
        this.player.lyrics = "";
        this.player.path = this.item.path;
        Audioplayer_1599038954_172ca49f7c.updateTrackInfo(this.player);
        this.player.showing = true;
        this.player.showDialog(2);
    }
}
