/*
 * A SharedServicePlayerActivity where only loadListener is an instance override, building a
 * listener bound to this player and the AudioItem. The result, request-ending, info and dialog
 * steps are static helpers that take the player as first argument and call its inherited methods.
 */
package com.bravorio.lgufelixirwanofln;

public class Audioplayer extends SharedServicePlayerActivity {
    String lastError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    String infoName;
    boolean trackInfoShown;

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer$16(this, item);
    }

    static void onTrackResult(Audioplayer player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer$19(player),
                new Audioplayer$18(player, item),
                new Audioplayer$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer player) {
        player.endRequest();
    }

    /**
     * Passes title, artist, album, year, comment and path, in that order, to showInfo.
     */
    static void updateTrackInfo(Audioplayer player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer player) {
        player.resetInfoDialog();
    }
}
