/*
 * Load callback for one AudioItem: a result is handed to the activity's static onTrackResult, and
 * errors only record the path.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135011_a53babf568$16 implements TrackLoader.LoadListener
{
	final Audioplayer_1597135011_a53babf568 outer;
	final AudioItem item;

	Audioplayer_1597135011_a53babf568$16(Audioplayer_1597135011_a53babf568 activity, AudioItem item)
	{
		super();
		outer = activity;
		this.item = item;
	}

	@Override
	public final void onLoaded(TrackResult trackinfo)
	{
		Audioplayer_1597135011_a53babf568.onTrackResult(outer, item, trackinfo);
	}

	/**
	 * The path is stored in the activity's downloadedPath for results -3 and -1; any other code
	 * leaves it unchanged.
	 */
	@Override
	public final void onError(String path, int result)
	{
		// the path is remembered for results -3 and -1 only
		if (result == -3)
		{
			outer.downloadedPath = path;
		}
		else if (result == -1)
			outer.downloadedPath = path;
	}
}
