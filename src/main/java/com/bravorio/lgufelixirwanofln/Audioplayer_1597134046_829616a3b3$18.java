/*
 * Shows dialog 2 with only the item's title and path: closes dialog 3, stops the info task and
 * resets the dialog before blanking the other fields, then marks info ready.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134046_829616a3b3$18 implements Runnable {
	final Audioplayer_1597134046_829616a3b3 player;

	@Override
	public final void run() {
		player.removeDialog(3);
		Audioplayer_1597134046_829616a3b3.stopTrackInfoTask(player);
		Audioplayer_1597134046_829616a3b3.resetTrackInfoDialog(player);
		player.infoTitle = item.title;
		player.infoArtist = "";
		player.infoAlbum = "";
		player.infoGenre = "";
		player.infoDetails = "";
		player.infoLocation = item.path;
		Audioplayer_1597134046_829616a3b3.updateTrackInfo(player);
		player.infoReady = true;
		player.showDialog(2);
	}

	Audioplayer_1597134046_829616a3b3$18(Audioplayer_1597134046_829616a3b3 player, AudioItem audioitem) {
		this.player = player;
		item = audioitem;
	}

	final AudioItem item;
}
