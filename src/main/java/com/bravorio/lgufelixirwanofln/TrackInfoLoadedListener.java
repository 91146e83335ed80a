/*
 * A listener that, when track info arrives, closes dialog 3, stops the owner's track info task and
 * fills its info fields, then marks the info ready and shows dialog 2. Title and description come
 * from the item, while name, artist and album come from the result.
 */
package com.bravorio.lgufelixirwanofln;

final class TrackInfoLoadedListener implements TrackInfoListener {

	Audioplayer_1597135953_923796a5ca owner;
	AudioItem item;

	TrackInfoLoadedListener(Audioplayer_1597135953_923796a5ca owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo info) {
		owner.removeDialog(3);
		Audioplayer_1597135953_923796a5ca.stopTrackInfoTask(owner);
		owner.infoItemTitle = item.title;

		// A null result still opens the dialog, with those three fields blank.
		if (info != null) {
			owner.infoName = info.title;
			owner.infoArtist = info.artist;
			owner.infoAlbum = info.album;
		} else {
			owner.infoName = "";
			owner.infoArtist = "";
			owner.infoAlbum = "";
		}

		owner.infoComment = "";
		owner.infoItemDescription = item.description;
		Audioplayer_1597135953_923796a5ca.updateTrackInfo(owner);
		owner.trackInfoReady = true;
		Audioplayer_1597135953_923796a5ca.resetTrackInfoDialog(owner);
		owner.showDialog(2);
	}

}
