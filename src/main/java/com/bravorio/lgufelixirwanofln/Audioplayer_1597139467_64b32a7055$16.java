package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139467_64b32a7055$16
	implements TrackLoader.LoadListener
{

	final Audioplayer_1597139467_64b32a7055 this$0;
	final AudioItem val$item;

	@Override
	public final void onLoaded(TrackResult trackresult)
	{
		// Forwards the result together with the item this listener was created for.
		Audioplayer_1597139467_64b32a7055.onTrackResult(this$0, val$item, trackresult);
	}

	@Override
	public final void onError(String s, int i)
	{
		// Only codes -3 and -1 record the message; any other error code is dropped.
		if (i == -3 || i == -1)
			this$0.trackLoadError = s;
	}

	Audioplayer_1597139467_64b32a7055$16(Audioplayer_1597139467_64b32a7055 audioplayer, AudioItem audioitem)
	{
		this$0 = audioplayer;
		val$item = audioitem;
	}
}
