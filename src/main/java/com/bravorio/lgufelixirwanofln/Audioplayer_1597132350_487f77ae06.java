/*
 * A PlayerActivity wired to its own playlist manager class, whose buildLoadIntent supplies the
 * load intent and whose static methods hold the current playlist and the loading check. A track
 * listener is built per AudioItem, and track results, request ending, info display and dialog
 * reset are static helpers taking the player as first argument.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132350_487f77ae06 extends PlayerActivity {
    String lastStatusMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackDescription;
    String trackUrl;
    boolean playRequested;

    /**
     * PlayerActivity receives the manager class, the manager's getActionPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597132350_487f77ae06() {
        super(Audioplayer_1597132350_487f77ae06_PlaylistManager.class,
                Audioplayer_1597132350_487f77ae06_PlaylistManager.getActionPrefix(),
                "com.example.player.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132350_487f77ae06_PlaylistManager.buildLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597132350_487f77ae06_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132350_487f77ae06_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597132350_487f77ae06_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597132350_487f77ae06$16(this, item);
    }

    /**
     * The result goes to showResult with three objects: one bound to the player alone, two bound
     * to the player and the item.
     */
    static void onTrackResult(Audioplayer_1597132350_487f77ae06 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597132350_487f77ae06$19(player),
                new Audioplayer_1597132350_487f77ae06$18(player, item),
                new Audioplayer_1597132350_487f77ae06$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597132350_487f77ae06 player) {
        player.endRequest();
    }

    /**
     * Passes trackDescription fifth and trackUrl sixth, after title, artist, album and genre.
     */
    static void updateTrackInfo(Audioplayer_1597132350_487f77ae06 player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackDescription, player.trackUrl);
    }

    static void resetTrackInfoDialog(Audioplayer_1597132350_487f77ae06 player) {
        player.resetInfoDialog();
    }
}
