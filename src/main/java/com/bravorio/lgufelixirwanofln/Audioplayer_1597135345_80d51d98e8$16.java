/*
 * Listener for one audio item's track load: a result goes, together with the item captured at
 * construction, to the activity's static onTrackResult, while an error only changes the activity's
 * statusMessage.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135345_80d51d98e8$16
	implements TrackLoader.LoadListener
{
	final Audioplayer_1597135345_80d51d98e8 outer;
	final AudioItem                       item;

	Audioplayer_1597135345_80d51d98e8$16(Audioplayer_1597135345_80d51d98e8 activity, AudioItem audioItem)
	{
		super();
		outer = activity;
		item = audioItem;
	}

	@Override
	public final void onLoaded(TrackResult trackResult)
	{
		// The item stored in the constructor is passed along, so onTrackResult gets both the
		// result and the item it was loaded for.
		Audioplayer_1597135345_80d51d98e8.onTrackResult(outer, item, trackResult);
	}

	@Override
	public final void onError(String message, int code)
	{
		// Keep the message only for codes -3 and -1
		if (code == -3 || code == -1)
			outer.statusMessage = message;
	}
}
