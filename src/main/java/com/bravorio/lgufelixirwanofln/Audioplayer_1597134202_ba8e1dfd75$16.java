/*
 * Passes a finished track load for one item to the player, and stores the error message for two
 * particular error codes.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134202_ba8e1dfd75$16 implements TrackLoader.LoadListener {
Audioplayer_1597134202_ba8e1dfd75$16(Audioplayer_1597134202_ba8e1dfd75 player, AudioItem item)
{
this.player = player;
this.item = item;
}

@Override
public final void onLoaded(TrackResult result)
{
Audioplayer_1597134202_ba8e1dfd75.applyTrackResult(player, item, result);
}

@Override
public final void onError(String message, int code)
{
// Any other error code is ignored.
if (code == -3 || code == -1)
{
player.downloadError = message;
}
}

final Audioplayer_1597134202_ba8e1dfd75 player;
final AudioItem item;
}
