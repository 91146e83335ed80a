/*
 * Fills the activity's track-info fields from the item alone, after removing dialog 3 and stopping
 * the track info task, and then shows dialog 2. Title and path come from the item, and artist,
 * album, year and comment are emptied; the dialog is reset before these fields are set, not after.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132536_8e85200acc$18 implements Runnable {
	final Audioplayer_1597132536_8e85200acc activity;
	final AudioItem item;
	
	Audioplayer_1597132536_8e85200acc$18(Audioplayer_1597132536_8e85200acc activity, AudioItem audioItem) {
		this.activity = activity;
		this.item = audioItem;
	}
	
	@Override
	public final void run() {
		this.activity.removeDialog(3);
		Audioplayer_1597132536_8e85200acc.stopTrackInfoTask(this.activity);
		Audioplayer_1597132536_8e85200acc.resetTrackInfoDialog(this.activity);
		this.activity.infoTitle = this.item.title;
		this.activity.infoArtist = "";
		this.activity.infoAlbum = "";
		this.activity.infoYear = "";
		this.activity.infoComment = "";
		this.activity.infoPath = this.item.path;
		Audioplayer_1597132536_8e85200acc.updateTrackInfo(this.activity);
		this.activity.trackInfoAvailable = true;
		this.activity.showDialog(2);
	}
}
