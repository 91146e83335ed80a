/*
 * Connects PlayerActivity to its companion PlaylistManager, whose static methods create load
 * intents, hold the current playlist and answer the loading check. The constructor passes the
 * manager class and action prefix upward. Static helpers take an activity argument and call its
 * inherited methods to show a track result, end a request or update the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135842_2710ae48e8 extends PlayerActivity {
    String lastErrorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackFileName;
    boolean trackInfoReady;

    public Audioplayer_1597135842_2710ae48e8() {
        // The action prefix is read from the manager during construction; the extra-key prefix is
        // literal.
        super(Audioplayer_1597135842_2710ae48e8_PlaylistManager.class,
                Audioplayer_1597135842_2710ae48e8_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135842_2710ae48e8_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Playlist state stays behind static manager accessors rather than in this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135842_2710ae48e8_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135842_2710ae48e8_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135842_2710ae48e8_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135842_2710ae48e8$16(this, item);
    }

    static void showTrackInfo(Audioplayer_1597135842_2710ae48e8 player, AudioItem item, TrackResult result) {
        // Despite its name this forwards to showResult with the result and three new objects, two
        // of which also receive the item.
        player.showResult(result, new Audioplayer_1597135842_2710ae48e8$19(player),
                new Audioplayer_1597135842_2710ae48e8$18(player, item),
                new Audioplayer_1597135842_2710ae48e8$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135842_2710ae48e8 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135842_2710ae48e8 player) {
        // Six positional Strings: their order here decides which dialog slot shows each value, and
        // any field never assigned arrives as null.
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackFileName);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135842_2710ae48e8 player) {
        player.resetInfoDialog();
    }
}
