/*
 * Fallback that shows the info dialog (id 2) for one AudioItem with only its title and
 * description, after closing dialog 3 and stopping the track-info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135011_a53babf568$18 implements Runnable
{
	final Audioplayer_1597135011_a53babf568 outer;
	final AudioItem item;

	Audioplayer_1597135011_a53babf568$18(Audioplayer_1597135011_a53babf568 activity, AudioItem item)
	{
		super();
		outer = activity;
		this.item = item;
	}

	@Override
	public final void run()
	{
		outer.removeDialog(3);

		Audioplayer_1597135011_a53babf568.stopTrackInfoTask(outer);
		Audioplayer_1597135011_a53babf568.resetTrackInfoDialog(outer);

		outer.infoName = item.title; // name

		// Artist, album, genre and note texts are emptied, so no values from an earlier track are
		// shown.
		outer.infoPrimaryText = "";
		outer.infoSecondaryText = "";
		outer.infoExtraText = "";
		outer.infoNote = "";

		outer.infoDescription = item.description;
		Audioplayer_1597135011_a53babf568.updateTrackInfo(outer);

		outer.trackInfoAvailable = true;
		outer.showDialog(2);
	}
}
