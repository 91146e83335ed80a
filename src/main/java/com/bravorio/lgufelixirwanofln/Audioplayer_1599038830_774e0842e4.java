/*
 * Ties PlayerActivity to its own playlist service, forwarding playlist reads, writes and the
 * loading check to static service methods. Track loading uses a named listener per item, and
 * results go to showResult with three named objects. Three static helpers take the player
 * explicitly and call inherited endRequest, showInfo and resetInfoDialog on it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038830_774e0842e4 extends PlayerActivity {
    String lastErrorMessage;
    /**
     * infoTitle through infoUrl go to showInfo in declaration order via updateTrackView.
     */
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoUrl;
    boolean infoReady;

    public Audioplayer_1599038830_774e0842e4() {
        super(Audioplayer_1599038830_774e0842e4_PlaylistManager.class,
                Audioplayer_1599038830_774e0842e4_PlaylistManager.getActionPrefix(),
                "com.samplestudio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038830_774e0842e4_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038830_774e0842e4_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038830_774e0842e4_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038830_774e0842e4_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038830_774e0842e4_TrackLoadListener(this, item);
    }

    static void onTrackResult(Audioplayer_1599038830_774e0842e4 player, AudioItem item, TrackResult result) {
        // The error object holds only the player; the show and callback objects also hold the
        // item.
        player.showResult(result, new Audioplayer_1599038830_774e0842e4_TrackInfoErrorRunnable(player),
                new Audioplayer_1599038830_774e0842e4_ShowTrackInfoRunnable(player, item),
                new Audioplayer_1599038830_774e0842e4_TrackInfoCallback(player, item));
    }

    /**
     * Only calls the inherited endRequest; no info fields are touched here.
     */
    static void clearTrackInfo(Audioplayer_1599038830_774e0842e4 player) {
        player.endRequest();
    }

    static void updateTrackView(Audioplayer_1599038830_774e0842e4 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoUrl);
    }

    /**
     * Only forwards to resetInfoDialog.
     */
    static void prepareDialog(Audioplayer_1599038830_774e0842e4 player) {
        player.resetInfoDialog();
    }
}
