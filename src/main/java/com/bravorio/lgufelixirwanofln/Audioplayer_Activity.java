/*
 * A player screen on the shared service, with a track info dialog added through static helpers
 * that take the player as an argument. loadListener returns a listener bound to one item.
 * onTrackResult gives showResult three handlers built from the player and the item. The helpers
 * end the request, push the six track fields into the info view, or reset the dialog.
 */
package com.bravorio.lgufelixirwanofln;

public class Audioplayer_Activity extends SharedServicePlayerActivity {
    String trackInfoError;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackDescription;
    boolean trackInfoReady;

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_Activity$16(this, item);
    }

    static void onTrackResult(Audioplayer_Activity player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_Activity$19(player),
                new Audioplayer_Activity$18(player, item),
                new Audioplayer_Activity$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_Activity player) {
        player.endRequest();
    }

    /**
     * Reads the fields when it is called, so callers assign them first.
     */
    static void updateTrackInfo(Audioplayer_Activity player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_Activity player) {
        player.resetInfoDialog();
    }
}
