/*
 * A runnable that fills the owner's track info fields from the item alone, with name, artist,
 * album and comment blank, then closes dialog 3 and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class ShowTrackInfoRunnable implements Runnable {

	Audioplayer_1597135953_923796a5ca owner;
	AudioItem item;

	ShowTrackInfoRunnable(Audioplayer_1597135953_923796a5ca owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		Audioplayer_1597135953_923796a5ca.stopTrackInfoTask(owner);
		Audioplayer_1597135953_923796a5ca.resetTrackInfoDialog(owner);
		// Only title and description come from the item; the other fields are cleared so values
		// from an earlier track do not show.
		owner.infoItemTitle = item.title;
		owner.infoName = "";
		owner.infoArtist = "";
		owner.infoAlbum = "";
		owner.infoComment = "";
		owner.infoItemDescription = item.description;
		Audioplayer_1597135953_923796a5ca.updateTrackInfo(owner);
		owner.trackInfoReady = true;
		owner.showDialog(2);
	}

}
