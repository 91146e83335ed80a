/*
 * Wires PlayerActivity to its companion PlaylistManager, whose static methods build load intents,
 * keep the current playlist and report whether loading or expanding is under way. The constructor
 * passes the manager class and its getPrefix value. Static helpers take the activity as a
 * parameter and call inherited methods for track results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139060_c8df0e8482 extends PlayerActivity {
    String trackErrorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackComment;
    String trackUrl;
    boolean trackInfoDialogVisible;

    public Audioplayer_1597139060_c8df0e8482() {
        // getPrefix is called while the activity is being constructed; the extra-key prefix is a
        // fixed literal.
        super(Audioplayer_1597139060_c8df0e8482_PlaylistManager.class,
                Audioplayer_1597139060_c8df0e8482_PlaylistManager.getPrefix(),
                "com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139060_c8df0e8482_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is read and written through static manager calls, not held in this
     * activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139060_c8df0e8482_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139060_c8df0e8482_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139060_c8df0e8482_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139060_c8df0e8482$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139060_c8df0e8482 player, AudioItem item, TrackResult result) {
        // Each call builds three new objects, the last two bound to the item, and passes them with
        // the result to showResult.
        player.showResult(result, new Audioplayer_1597139060_c8df0e8482$19(player),
                new Audioplayer_1597139060_c8df0e8482$18(player, item),
                new Audioplayer_1597139060_c8df0e8482$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139060_c8df0e8482 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139060_c8df0e8482 player) {
        // showInfo takes six Strings by position, so swapping the year and comment here would
        // still compile; fields never set are passed as null.
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackYear,
                player.trackComment, player.trackUrl);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139060_c8df0e8482 player) {
        player.resetInfoDialog();
    }
}
