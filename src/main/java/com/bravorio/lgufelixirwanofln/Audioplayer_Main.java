/*
 * The same track info flow as the other shared-service player, in its own class. loadListener
 * binds a listener to each item, and onTrackResult hands showResult three handlers made for this
 * player and item. The static helpers let those handlers end the request, show the six track
 * fields, or reset the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

public class Audioplayer_Main extends SharedServicePlayerActivity {
    String errorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackDescription;
    boolean trackInfoReady;

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_Main$16(this, item);
    }

    static void onTrackResult(Audioplayer_Main player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_Main$19(player),
                new Audioplayer_Main$18(player, item),
                new Audioplayer_Main$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_Main player) {
        player.endRequest();
    }

    /**
     * Uses the current field values, so callers set them before calling this.
     */
    static void updateTrackInfo(Audioplayer_Main player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_Main player) {
        player.resetInfoDialog();
    }
}
