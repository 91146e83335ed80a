/*
 * Runnable that opens the track-info dialog for one item using only its title and path, with every
 * other metadata field blank.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135121_57db1c3fd0$18 implements Runnable {
	final Audioplayer_1597135121_57db1c3fd0 owner;
	final AudioItem item;
	Audioplayer_1597135121_57db1c3fd0$18(Audioplayer_1597135121_57db1c3fd0 activity, AudioItem audioItem) {
		this.owner = activity;
		this.item = audioItem;
	}

	@Override
	public final void run() {
		owner.removeDialog(3);
		Audioplayer_1597135121_57db1c3fd0.stopTrackInfoTask(owner);
		// Unlike the metadata listener, this resets the dialog before the fields are filled, not
		// after.
		Audioplayer_1597135121_57db1c3fd0.resetTrackInfoDialog(owner);
		owner.infoTitle = item.title;
		owner.infoArtist = "";
		owner.infoAlbum = "";
		owner.infoGenre = "";
		owner.infoComment = "";
		owner.infoUrl = item.path;
		Audioplayer_1597135121_57db1c3fd0.updateTrackInfo(owner);
		owner.showingTrackInfo = true;
		owner.showDialog(2);
	}	
}
