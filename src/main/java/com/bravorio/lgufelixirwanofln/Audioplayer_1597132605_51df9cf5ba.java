/*
 * Adapts PlayerActivity to the PlaylistManager class. Each override hands one job to a static
 * PlaylistManager method: intent creation, the current playlist, or the loading check. Static
 * helpers forward a player's result and track fields to inherited methods.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132605_51df9cf5ba extends PlayerActivity {
    String trackInfoError;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackUrl;
    boolean trackInfoLoaded;

    /**
     * The key prefix is read from PlaylistManager; the extras prefix is a literal of its own.
     */
    public Audioplayer_1597132605_51df9cf5ba() {
        super(PlaylistManager.class,
                PlaylistManager.getKeyPrefix(),
                "com.exampledev.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * getPlaylist and setPlaylist both go through PlaylistManager's static accessors, so this
     * activity holds no playlist of its own.
     */
    @Override
    Playlist getPlaylist() {
        return PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Builds a new listener on each call, capturing this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597132605_51df9cf5ba$16(this, item);
    }

    /**
     * The three objects fill showResult's parameters by position; only the last two also carry the
     * item.
     */
    static void onTrackResult(Audioplayer_1597132605_51df9cf5ba player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597132605_51df9cf5ba$19(player),
                new Audioplayer_1597132605_51df9cf5ba$18(player, item),
                new Audioplayer_1597132605_51df9cf5ba$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597132605_51df9cf5ba player) {
        player.endRequest();
    }

    /**
     * The track fields are passed positionally; reordering them changes which showInfo slot each
     * value fills.
     */
    static void updateTrackInfo(Audioplayer_1597132605_51df9cf5ba player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackUrl);
    }

    static void resetTrackInfoDialog(Audioplayer_1597132605_51df9cf5ba player) {
        player.resetInfoDialog();
    }
}
