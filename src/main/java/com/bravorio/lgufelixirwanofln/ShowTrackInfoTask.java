/*
 * Runnable that closes dialog 3 and fills the player's track-info fields from the item alone, with
 * artist, album, genre and comment left blank; it then calls updateTrackInfo, marks the info as
 * shown and opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class ShowTrackInfoTask implements Runnable {
	final AudioItem item;
	final Audioplayer_1597134693_cf9e58a339 player;
	
	ShowTrackInfoTask(Audioplayer_1597134693_cf9e58a339 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
    public void run() {
        player.removeDialog(3);
        // Unlike TrackInfoCallback, resetTrackInfoDialog runs here before the info fields are set.
        Audioplayer_1597134693_cf9e58a339.stopTrackInfoTask(player);
        Audioplayer_1597134693_cf9e58a339.resetTrackInfoDialog(player);

        player.infoTitle = item.title;
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoGenre = "";
        
        player.infoComment = "";
        player.infoDescription = item.description;

        Audioplayer_1597134693_cf9e58a339.updateTrackInfo(player);
        player.trackInfoShown = true;
        player.showDialog(2);
    }
}
