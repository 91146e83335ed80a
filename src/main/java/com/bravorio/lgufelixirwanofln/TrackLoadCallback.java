/*
 * Load listener for a single item: a result goes to owner.showTrackInfo, while an error with
 * status -1 or -3 stores its URL in owner.errorDetail; other statuses are ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class TrackLoadCallback
	implements TrackLoader.LoadListener
{
	final AudioItem item;
	final Audioplayer_1599039073_c7d0c6f37c owner;

	TrackLoadCallback(Audioplayer_1599039073_c7d0c6f37c owner, AudioItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult trackResult) {
		owner.showTrackInfo(item, trackResult);
	}

	@Override
	public final void onError(String url, int status) {
		if (status == -3 || status == -1) {
			owner.errorDetail = url;
		}
	}
}
