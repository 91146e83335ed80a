/*
 * Load listener bound to one player and one AudioItem: a successful result goes to the player's
 * applyTrackResult for that item, and an error with code -3 or -1 records the failing path in
 * failedPath.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131887_bd553222c7$16 implements TrackLoader.LoadListener {
    Audioplayer_1597131887_bd553222c7$16(Audioplayer_1597131887_bd553222c7 arg1, AudioItem item) {
        this.player = arg1;
        this.item = item;
    }

    private final Audioplayer_1597131887_bd553222c7 player;
    private final AudioItem item;

    @Override
    public final void onLoaded(TrackResult result) {
        player.applyTrackResult(item, result);
    }

    @Override
    public final void onError(String path, int errorCode) {
        // Any other error code leaves failedPath unchanged.
        if (errorCode == -3 || errorCode == -1) {
            player.failedPath = path;
        }
    }
}
