/*
 * Joins PlayerActivity to Audioplayer_1597139542_deea92c42a_PlaylistManager: its getPackagePrefix
 * gives the action prefix, createLoadIntent builds load intents, static accessors hold the current
 * playlist, and isLoadingOrExpanding serves as the busy check. Each track load is given a listener
 * carrying this player and the item. The static helpers operate on a player passed in, routing a
 * result to showResult, ending a request, showing the stored track fields, or resetting the info
 * dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139542_deea92c42a extends PlayerActivity {
    String trackInfoError;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackUrl;
    boolean trackInfoReady;

    public Audioplayer_1597139542_deea92c42a() {
        super(Audioplayer_1597139542_deea92c42a_PlaylistManager.class,
                Audioplayer_1597139542_deea92c42a_PlaylistManager.getPackagePrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139542_deea92c42a_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139542_deea92c42a_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139542_deea92c42a_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139542_deea92c42a_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139542_deea92c42a$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139542_deea92c42a player, AudioItem item, TrackResult result) {
        // Only the first of the three objects handed to showResult is built without the item.
        player.showResult(result, new Audioplayer_1597139542_deea92c42a$19(player),
                new Audioplayer_1597139542_deea92c42a$18(player, item),
                new Audioplayer_1597139542_deea92c42a$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139542_deea92c42a player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139542_deea92c42a player) {
        // showInfo takes these values by position, with trackUrl as the sixth.
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackUrl);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139542_deea92c42a player) {
        player.resetInfoDialog();
    }
}
