/*
 * Runnable that swaps the owner's progress dialog for info dialog 2, showing the item's title and
 * path with its tag fields cleared.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599039073_c7d0c6f37c_ShowTrackInfoTask implements Runnable
{
	final AudioItem item;
	final Audioplayer_1599039073_c7d0c6f37c owner;

	Audioplayer_1599039073_c7d0c6f37c_ShowTrackInfoTask(Audioplayer_1599039073_c7d0c6f37c owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		owner.dismissProgressDialog();
		owner.setupDialog();
		owner.itemTitle = item.title;
		owner.infoTitle = "";
		owner.infoArtist = "";
		owner.infoAlbum = "";
		owner.infoExtra = "";
		owner.itemUrl = item.path;
		owner.prepareDialogFields();
		owner.showInfo = true;
		owner.showDialog(2);
	}
}
