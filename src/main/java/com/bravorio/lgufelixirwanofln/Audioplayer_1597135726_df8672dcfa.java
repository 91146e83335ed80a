/*
 * Routes playlist work through static methods of the companion PlaylistManager: load intents, the
 * last playlist and the loading check. The constructor passes the manager class and its getPrefix
 * value to PlayerActivity. Static helpers take an activity parameter and call its inherited
 * methods for showing results and the track info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135726_df8672dcfa extends PlayerActivity {
    String errorMessage;
    String title;
    String album;
    String artist;
    String genre;
    String subtitle;
    String url;
    boolean infoLoaded;

    public Audioplayer_1597135726_df8672dcfa() {
        // getPrefix is evaluated at construction, so later changes to it do not reach this
        // instance; the extra-key prefix is literal.
        super(Audioplayer_1597135726_df8672dcfa_PlaylistManager.class,
                Audioplayer_1597135726_df8672dcfa_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135726_df8672dcfa_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Playlist state is kept by the manager's static last-playlist accessors, not by this
     * activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135726_df8672dcfa_PlaylistManager.getLastPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135726_df8672dcfa_PlaylistManager.setLastPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135726_df8672dcfa_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135726_df8672dcfa$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135726_df8672dcfa player, AudioItem item, TrackResult result) {
        // Three objects are created per call, the last two carrying the item, and handed to
        // showResult with the result.
        player.showResult(result, new Audioplayer_1597135726_df8672dcfa$19(player),
                new Audioplayer_1597135726_df8672dcfa$18(player, item),
                new Audioplayer_1597135726_df8672dcfa$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135726_df8672dcfa player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135726_df8672dcfa player) {
        // Album is passed before artist here; since all six arguments are positional Strings, this
        // order decides which slot shows each, and unassigned fields arrive as null.
        player.showInfo(player.title, player.album, player.artist, player.genre,
                player.subtitle, player.url);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135726_df8672dcfa player) {
        player.resetInfoDialog();
    }
}
