/*
 * Ties PlayerActivity to the playlist IntentService defined with it, whose playlist lives in a
 * static field and whose status is persisted in shared preferences. Loads go through an intent
 * that the service handles on its worker thread, while getPlaylist and setPlaylist touch the
 * static field directly, without locking. Four static helpers call inherited activity methods on a
 * player passed in.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038954_172ca49f7c extends PlayerActivity {
    String trackInfoError;
    String title;
    String artist;
    String album;
    String genre;
    String lyrics;
    String path;
    boolean showing;

    public Audioplayer_1599038954_172ca49f7c() {
        // The literal equals the service's package prefix plus PlaylistManager.extra., the form of
        // its extra keys.
        super(Audioplayer_1599038954_172ca49f7c_PlaylistManager.class,
                Audioplayer_1599038954_172ca49f7c_PlaylistManager.getActionPrefix(),
                "com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        // The intent carries max age 0, so the service skips the staleness check.
        return Audioplayer_1599038954_172ca49f7c_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038954_172ca49f7c_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038954_172ca49f7c_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        // True while the persisted status is LOADING or EXPANDING.
        return Audioplayer_1599038954_172ca49f7c_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038954_172ca49f7c$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038954_172ca49f7c player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1599038954_172ca49f7c$19(player),
                new Audioplayer_1599038954_172ca49f7c$18(player, item),
                new Audioplayer_1599038954_172ca49f7c$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038954_172ca49f7c player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038954_172ca49f7c player) {
        player.showInfo(player.title, player.artist, player.album, player.genre, player.lyrics,
                player.path);
    }

    static void resetTrackInfoDialog(Audioplayer_1599038954_172ca49f7c player) {
        player.resetInfoDialog();
    }
}
