/*
 * Track-info callback for one AudioItem that replaces the waiting dialog (id 3) with the info
 * dialog (id 2), filling the activity's info fields from the result.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135011_a53babf568$17 implements TrackInfoListener
{
	final Audioplayer_1597135011_a53babf568 outer;
	final AudioItem item;

	Audioplayer_1597135011_a53babf568$17(Audioplayer_1597135011_a53babf568 activity, AudioItem item)
	{
		super();
		outer = activity;
		this.item = item;
	}

	@Override
	public final void onTrackInfo(TrackInfo result)
	{
		outer.removeDialog(3);

		Audioplayer_1597135011_a53babf568.stopTrackInfoTask(outer);

		outer.infoName = item.title;

		// A null result still opens the dialog, with empty artist, album and genre texts, while
		// the title and description come from the item.
		if (result != null)
		{
			outer.infoPrimaryText = result.artist;
			outer.infoSecondaryText = result.album;
			outer.infoExtraText = result.genre;
		}
		else
		{
			outer.infoPrimaryText = "";
			outer.infoSecondaryText = "";
			outer.infoExtraText = "";
		}

		outer.infoNote = "";
		outer.infoDescription = item.description;

		Audioplayer_1597135011_a53babf568.updateTrackInfo(outer);

		// The flag is set after updateTrackInfo and before the dialog is reset and shown.
		outer.trackInfoAvailable = true;

		Audioplayer_1597135011_a53babf568.resetTrackInfoDialog(outer);
		outer.showDialog(2);
	}
}
