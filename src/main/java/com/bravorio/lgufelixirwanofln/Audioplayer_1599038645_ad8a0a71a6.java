/*
 * Ties PlayerActivity to its own playlist service: the constructor passes the service class, the
 * value of getPrefsName() and an extras key prefix. Each override forwards to a static service
 * method. Four static helpers take the player as a parameter and run inherited activity methods on
 * it, and updateTrackInfo sends the detail fields to showInfo.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038645_ad8a0a71a6 extends PlayerActivity {
    String trackErrorMessage;
    /**
     * detailTitle through detailLocation go to showInfo in declaration order and must be set
     * before updateTrackInfo runs.
     */
    String detailTitle;
    String detailArtist;
    String detailAlbum;
    String detailGenre;
    String detailComment;
    String detailLocation;
    boolean detailsShown;

    public Audioplayer_1599038645_ad8a0a71a6() {
        super(Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.class,
                Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.getPrefsName(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038645_ad8a0a71a6$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038645_ad8a0a71a6 player, AudioItem item, TrackResult result) {
        // showResult gets three new objects: the first holds only the player, the other two also
        // the item.
        player.showResult(result, new Audioplayer_1599038645_ad8a0a71a6$19(player),
                new Audioplayer_1599038645_ad8a0a71a6$18(player, item),
                new Audioplayer_1599038645_ad8a0a71a6$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038645_ad8a0a71a6 player) {
        // Forwards to the inherited endRequest on the given player.
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038645_ad8a0a71a6 player) {
        player.showInfo(player.detailTitle, player.detailArtist, player.detailAlbum,
                player.detailGenre, player.detailComment, player.detailLocation);
    }

    static void resetTrackInfoDialog(Audioplayer_1599038645_ad8a0a71a6 player) {
        player.resetInfoDialog();
    }
}
