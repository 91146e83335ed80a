/*
 * Fills the activity's track-info fields for one item when track info arrives, after removing
 * dialog 3 and stopping the track info task, and then shows dialog 2. Title and path always come
 * from the item. Artist, album and year come from the result and are empty when it is null; the
 * comment is always cleared.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132536_8e85200acc$17 implements TrackInfoListener {
	final Audioplayer_1597132536_8e85200acc activity;
	final AudioItem item;
	
	Audioplayer_1597132536_8e85200acc$17(Audioplayer_1597132536_8e85200acc activity, AudioItem audioItem) {
		this.activity = activity;
		this.item = audioItem;
	}
	
	@Override
	public final void onTrackInfo(TrackInfo ti) {
		this.activity.removeDialog(3);
		Audioplayer_1597132536_8e85200acc.stopTrackInfoTask(this.activity);
		this.activity.infoTitle = this.item.title;
		if (ti != null) {
			this.activity.infoArtist = ti.artist;
			this.activity.infoAlbum = ti.album;
			this.activity.infoYear = ti.year;
		} else {
			this.activity.infoArtist = "";
			this.activity.infoAlbum = "";
			this.activity.infoYear = "";
		}
		this.activity.infoComment = "";
		this.activity.infoPath = this.item.path;
		Audioplayer_1597132536_8e85200acc.updateTrackInfo(this.activity);
		this.activity.trackInfoAvailable = true;
		Audioplayer_1597132536_8e85200acc.resetTrackInfoDialog(this.activity);
		this.activity.showDialog(2);
	}
}
