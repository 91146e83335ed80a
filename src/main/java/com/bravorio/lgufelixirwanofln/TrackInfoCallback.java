/*
 * Track-info listener that closes dialog 3, stops the info task, and copies the item's title and
 * description, plus artist, album and genre from trackInfo, into the player before opening dialog
 * 2.
 */
package com.bravorio.lgufelixirwanofln;

final class TrackInfoCallback implements TrackInfoListener {
	final AudioItem item;
	final Audioplayer_1597134693_cf9e58a339 player;
	
	TrackInfoCallback(Audioplayer_1597134693_cf9e58a339 player, AudioItem item) {
		this.player = player;
		this.item = item;
	}
	
	@Override
	public void onTrackInfo(final TrackInfo trackInfo) {
        player.removeDialog(3);
        Audioplayer_1597134693_cf9e58a339.stopTrackInfoTask(player);
        
        player.infoTitle = item.title;
        
        // With null trackInfo, the three fields are blanked, giving the same content that
        // ShowTrackInfoTask shows.
        if (trackInfo != null) {
	        player.infoArtist = trackInfo.artist;
	        player.infoAlbum = trackInfo.album;
	        player.infoGenre = trackInfo.genre;
        } else {
            player.infoArtist = "";
            player.infoAlbum = "";
            player.infoGenre = "";
        }
        
        player.infoComment = "";
        player.infoDescription = item.description;

        Audioplayer_1597134693_cf9e58a339.updateTrackInfo(player);

        player.trackInfoShown = true;
        // Here the reset runs only after updateTrackInfo and the shown flag are set.
        Audioplayer_1597134693_cf9e58a339.resetTrackInfoDialog(player);

        player.showDialog(2);
	}
}
