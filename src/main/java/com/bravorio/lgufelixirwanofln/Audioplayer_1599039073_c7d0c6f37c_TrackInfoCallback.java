/*
 * Fills the owner's info fields from a loaded TrackInfo, or with blanks when it is null, then
 * shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599039073_c7d0c6f37c_TrackInfoCallback
	implements TrackInfoListener
{
	final AudioItem item;
	final Audioplayer_1599039073_c7d0c6f37c owner;

	Audioplayer_1599039073_c7d0c6f37c_TrackInfoCallback(Audioplayer_1599039073_c7d0c6f37c owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo) {
		// Dialog 3 is removed before dialog 2 is shown.
		owner.removeDialog(3);
		owner.dismissProgressDialog();
		owner.itemTitle = item.title;
		// A null trackInfo blanks the title, artist and album so values from an earlier item do
		// not remain; infoExtra is blanked in both cases.
		if (trackInfo != null) {
			owner.infoTitle = trackInfo.title;
			owner.infoArtist = trackInfo.artist;
			owner.infoAlbum = trackInfo.album;
		} else {
			owner.infoTitle = "";
			owner.infoArtist = "";
			owner.infoAlbum = "";
		}
		owner.infoExtra = "";
		owner.itemUrl = item.path;
		// All fields must be assigned before prepareDialogFields and showDialog read them.
		owner.prepareDialogFields();
		owner.showInfo = true;
		// Here setupDialog runs after the fields are set, whereas the task calls it before.
		owner.setupDialog();
		owner.showDialog(2);
	}
}
