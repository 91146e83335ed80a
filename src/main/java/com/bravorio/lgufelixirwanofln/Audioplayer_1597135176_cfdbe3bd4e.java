/*
 * Connects PlayerActivity to its companion PlaylistManager, whose static methods create load
 * intents, hold the current playlist and report loading. The constructor passes that class and its
 * action prefix upward. Static helpers take an activity argument and forward to inherited methods
 * for track results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135176_cfdbe3bd4e extends PlayerActivity {
    String lastTrackMessage;
    String infoItemTitle;
    String infoArtist;
    String infoTitle;
    String infoAlbum;
    String infoComment;
    String infoItemDescription;
    boolean trackInfoLoaded;

    public Audioplayer_1597135176_cfdbe3bd4e() {
        // getActionPrefix is called during construction, so its value is fixed for this instance;
        // the extra-key prefix is a literal.
        super(Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.class,
                Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The playlist goes through the manager's static accessors, not a field on this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135176_cfdbe3bd4e$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135176_cfdbe3bd4e player, AudioItem item, TrackResult result) {
        // Each call creates three objects for showResult, and the last two also carry the item.
        player.showResult(result, new Audioplayer_1597135176_cfdbe3bd4e$19(player),
                new Audioplayer_1597135176_cfdbe3bd4e$18(player, item),
                new Audioplayer_1597135176_cfdbe3bd4e$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135176_cfdbe3bd4e player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135176_cfdbe3bd4e player) {
        // The info-item title is passed ahead of the artist and title; showInfo reads its six
        // String arguments by position, so reordering them compiles but moves values between
        // slots.
        player.showInfo(player.infoItemTitle, player.infoArtist, player.infoTitle, player.infoAlbum,
                player.infoComment, player.infoItemDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135176_cfdbe3bd4e player) {
        player.resetInfoDialog();
    }
}
