/*
 * Runnable that, for one item, removes dialog 3, stops the track info task and shows dialog 2 with
 * only the item's title and path filled in.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135345_80d51d98e8$18
	implements Runnable
{
	final Audioplayer_1597135345_80d51d98e8 outer;
	final AudioItem                       item;

	Audioplayer_1597135345_80d51d98e8$18(Audioplayer_1597135345_80d51d98e8 activity, AudioItem audioItem)
	{
		super();
		outer = activity;
		item = audioItem;
	}

	@Override
	public final void run()
	{
		outer.removeDialog(3);
		Audioplayer_1597135345_80d51d98e8.stopTrackInfoTask(outer);
		// Here resetTrackInfoDialog runs before the fields are filled; in $17 it runs after updateTrackInfo.
		Audioplayer_1597135345_80d51d98e8.resetTrackInfoDialog(outer);
		outer.infoTitle = item.title;
		// Artist, album, year and comment are all set to empty, so values left from an earlier
		// track are not shown.
		Audioplayer_1597135345_80d51d98e8 activity = outer;
		String empty = "";
		activity.infoArtist = empty;
		outer.infoAlbum = empty;
		outer.infoYear = empty;
		outer.infoComment = empty;
		outer.infoPath = item.path;
		Audioplayer_1597135345_80d51d98e8.updateTrackInfo(outer);
		// As in $17, trackInfoShown is set just before dialog 2 is shown.
		outer.trackInfoShown = true;
		outer.showDialog(2);
	}
}
