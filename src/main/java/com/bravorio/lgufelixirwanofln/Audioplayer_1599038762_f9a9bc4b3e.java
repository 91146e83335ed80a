/*
 * Ties PlayerActivity to its own playlist service: the constructor passes the service class, the
 * value of getPrefix() and an extras key prefix. Playlist reads, writes and the loading check go
 * to static service methods. Four static helpers take the player explicitly and call inherited
 * methods on it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038762_f9a9bc4b3e extends PlayerActivity {
    String errorText;
    /**
     * itemTitle, artist, album, genre, lyrics and duration are passed to showInfo in that order by
     * updateTrackInfo, so they must be set before that call.
     */
    String itemTitle;
    String artist;
    String album;
    String genre;
    String lyrics;
    String duration;
    boolean infoReady;

    public Audioplayer_1599038762_f9a9bc4b3e() {
        super(Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.class,
                Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038762_f9a9bc4b3e$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038762_f9a9bc4b3e player, AudioItem item, TrackResult result) {
        // showResult gets three new objects, the first holding only the player and the others the
        // player and item.
        player.showResult(result, new Audioplayer_1599038762_f9a9bc4b3e$19(player),
                new Audioplayer_1599038762_f9a9bc4b3e$18(player, item),
                new Audioplayer_1599038762_f9a9bc4b3e$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038762_f9a9bc4b3e player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038762_f9a9bc4b3e player) {
        player.showInfo(player.itemTitle, player.artist, player.album, player.genre, player.lyrics,
                player.duration);
    }

    static void resetTrackInfoDialog(Audioplayer_1599038762_f9a9bc4b3e player) {
        player.resetInfoDialog();
    }
}
