/*
 * Listener that, for one item, removes dialog 3, stops the track info task, copies the item's
 * title and path plus artist, album and year from a TrackInfo into the activity's info fields,
 * then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135345_80d51d98e8$17
	implements TrackInfoListener
{
	final Audioplayer_1597135345_80d51d98e8 outer;
	final AudioItem                       item;

	Audioplayer_1597135345_80d51d98e8$17(Audioplayer_1597135345_80d51d98e8 activity, AudioItem audioItem)
	{
		super();
		outer = activity;
		item = audioItem;
	}

	@Override
	public final void onTrackInfo(TrackInfo trackInfo)
	{
		outer.removeDialog(3);
		Audioplayer_1597135345_80d51d98e8.stopTrackInfoTask(outer);
		outer.infoTitle = item.title;
		// A null trackInfo blanks artist, album and year, so values left from an earlier track are
		// not shown.
		if (trackInfo != null)
		{
			outer.infoArtist = trackInfo.artist;
			outer.infoAlbum = trackInfo.album;
			outer.infoYear = trackInfo.year;
		} else
		{
			Audioplayer_1597135345_80d51d98e8 activity = outer;
			String empty = "";
			activity.infoAlbum = empty;
			activity.infoArtist = empty;
			outer.infoYear = empty;
		}
		Audioplayer_1597135345_80d51d98e8 target = outer;
		// The comment field is cleared whatever trackInfo holds.
		String noComment = "";
		target.infoComment = noComment;
		outer.infoPath = item.path;
		// updateTrackInfo runs only after every info field is set, so it sees this item's values.
		Audioplayer_1597135345_80d51d98e8.updateTrackInfo(outer);
		outer.trackInfoShown = true;
		Audioplayer_1597135345_80d51d98e8.resetTrackInfoDialog(outer);
		outer.showDialog(2);
	}
}
