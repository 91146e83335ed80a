package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134202_ba8e1dfd75$16 implements TrackLoader.LoadListener {
Audioplayer_1597134202_ba8e1dfd75$16(Audioplayer_1597134202_ba8e1dfd75 player, AudioItem item)
{
this.player = player;
val$item = item;
}

@Override
public final void onLoaded(TrackResult trackinfo2)
{
Audioplayer_1597134202_ba8e1dfd75.applyTrackResult(player, val$item, trackinfo2);
}

@Override
public final void onError(String s, int i)
{
// Only codes -3 and -1 record the message; any other error code is dropped without changing the
// player.
if (i == -3 || i == -1)
{
player.downloadError = s;
}
}

final Audioplayer_1597134202_ba8e1dfd75 player;
final AudioItem val$item;
}
