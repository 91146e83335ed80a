/*
 * Runnable that closes dialog 3 and shows a long toast saying the track info could not be fetched.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class TrackInfoErrorTask implements Runnable {
	final Audioplayer_1597134693_cf9e58a339 player;
	
	TrackInfoErrorTask(Audioplayer_1597134693_cf9e58a339 player) {
		this.player = player;
	}
	
	@Override
    public void run() {
        player.removeDialog(3);
        Toast.makeText(player, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
