/*
 * Bound to one player and one item, it takes artist, album and year from the callback when present
 * and blanks them otherwise; title and description come from the item in both cases.
 */
package com.bravorio.lgufelixirwanofln;

// Fills the track info fields from the received track information and shows the track info dialog.

final class Audioplayer_1597134202_ba8e1dfd75$17 implements TrackInfoListener {
Audioplayer_1597134202_ba8e1dfd75$17(Audioplayer_1597134202_ba8e1dfd75 player, AudioItem item)
{
this.player = player;
this.item = item;
}

@Override
public final void onTrackInfo(TrackInfo trackinfo)
{
// Dialog 3 is removed before the fields are rebuilt, and trackInfoReady is set only after
// refreshTrackView, just before showDialog(2).
player.removeDialog(3);
Audioplayer_1597134202_ba8e1dfd75.clearTrackInfo(player);
player.infoTitle = item.title;
if (trackinfo != null)
{
player.infoArtist = trackinfo.artist;
player.infoAlbum = trackinfo.album;
player.infoYear = trackinfo.year;
} else
{
player.infoArtist = "";
player.infoAlbum = "";
player.infoYear = "";
}
player.infoComment = "";
player.infoDescription = item.description;
Audioplayer_1597134202_ba8e1dfd75.refreshTrackView(player);
player.trackInfoReady = true;
Audioplayer_1597134202_ba8e1dfd75.hideLoadingState(player);
player.showDialog(2);
}

final Audioplayer_1597134202_ba8e1dfd75 player;
final AudioItem item;
}
