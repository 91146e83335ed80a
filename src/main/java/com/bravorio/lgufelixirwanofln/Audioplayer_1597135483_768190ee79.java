/*
 * Sends playlist handling to static methods of its companion PlaylistManager: load intents, the
 * current playlist and whether loading or expanding is under way. The constructor gives
 * PlayerActivity the manager class and its action prefix. Static helpers take the activity as a
 * parameter and call its inherited methods for results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135483_768190ee79 extends PlayerActivity {
    String errorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackLink;
    String trackUrl;
    boolean showInfo;

    public Audioplayer_1597135483_768190ee79() {
        // The action prefix is read from the manager during construction, and the extra-key prefix
        // is a fixed literal.
        super(Audioplayer_1597135483_768190ee79_PlaylistManager.class,
                Audioplayer_1597135483_768190ee79_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135483_768190ee79_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Playlist state is read and written only through the manager's static accessors here.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135483_768190ee79_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135483_768190ee79_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135483_768190ee79_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135483_768190ee79$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135483_768190ee79 player, AudioItem item, TrackResult result) {
        // On every call three new objects are created for showResult, and two of them also get the
        // item.
        player.showResult(result, new Audioplayer_1597135483_768190ee79$19(player),
                new Audioplayer_1597135483_768190ee79$18(player, item),
                new Audioplayer_1597135483_768190ee79$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135483_768190ee79 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135483_768190ee79 player) {
        // Positional Strings: trackLink fills the fifth slot and trackUrl the sixth, so swapping
        // them compiles silently; unassigned fields arrive as null.
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackYear,
                player.trackLink, player.trackUrl);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135483_768190ee79 player) {
        player.resetInfoDialog();
    }
}
