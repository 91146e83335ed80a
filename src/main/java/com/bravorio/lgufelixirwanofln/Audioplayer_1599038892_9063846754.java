/*
 * Ties PlayerActivity to its own playlist service: the constructor passes the service class, the
 * value of getPrefix() and an extras key prefix. Each override forwards to a static service
 * method, with the loading check using isLoadingOrExpanding. Four static helpers take the player
 * explicitly and call inherited activity methods on it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038892_9063846754 extends PlayerActivity {
    String lastError;
    /**
     * infoTitle through infoDescription go to showInfo in declaration order through
     * updateTrackInfo, so set them first.
     */
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean showingTrackInfo;

    public Audioplayer_1599038892_9063846754() {
        super(Audioplayer_1599038892_9063846754_PlaylistManager.class,
                Audioplayer_1599038892_9063846754_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038892_9063846754_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038892_9063846754_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038892_9063846754_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038892_9063846754_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038892_9063846754$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038892_9063846754 player, AudioItem item, TrackResult result) {
        // showResult gets three new objects: the first holds only the player, the other two also
        // the item.
        player.showResult(result, new Audioplayer_1599038892_9063846754$19(player),
                new Audioplayer_1599038892_9063846754$18(player, item),
                new Audioplayer_1599038892_9063846754$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038892_9063846754 player) {
        // Forwards to the inherited endRequest on the given player.
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038892_9063846754 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    /**
     * Forwards to the inherited resetInfoDialog.
     */
    static void resetTrackInfoDialog(Audioplayer_1599038892_9063846754 player) {
        player.resetInfoDialog();
    }
}
