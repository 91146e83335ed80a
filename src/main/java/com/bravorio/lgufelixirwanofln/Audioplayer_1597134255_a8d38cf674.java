/*
 * Fits PlayerActivity to Audioplayer_1597134255_a8d38cf674_PlaylistManager. The overrides delegate
 * intent creation, playlist storage and the loading check to its static methods. Static helpers
 * pass a given player's result and dialog fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134255_a8d38cf674 extends PlayerActivity {
    String lastErrorMessage;
    String dialogTitle;
    String dialogArtist;
    String dialogAlbum;
    String dialogGenre;
    String dialogComment;
    String dialogFileName;
    boolean showingTrackInfo;

    /**
     * The manager class and its getActionPrefix value go to the superclass, with a separate
     * literal extras prefix.
     */
    public Audioplayer_1597134255_a8d38cf674() {
        super(Audioplayer_1597134255_a8d38cf674_PlaylistManager.class,
                Audioplayer_1597134255_a8d38cf674_PlaylistManager.getActionPrefix(),
                "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134255_a8d38cf674_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is read and written through the manager's static accessors, never held
     * by this instance.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134255_a8d38cf674_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134255_a8d38cf674_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134255_a8d38cf674_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Returns a new listener on each call, bound to this activity and the given item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134255_a8d38cf674$16(this, item);
    }

    /**
     * The three objects fill showResult's parameters by position; the first is built from the
     * player alone, the other two from the player and the item.
     */
    static void onTrackResult(Audioplayer_1597134255_a8d38cf674 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597134255_a8d38cf674$19(player),
                new Audioplayer_1597134255_a8d38cf674$18(player, item),
                new Audioplayer_1597134255_a8d38cf674$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597134255_a8d38cf674 player) {
        player.endRequest();
    }

    /**
     * The dialog fields are passed in a fixed order, with the file name last; a field never set
     * arrives as null.
     */
    static void updateTrackInfo(Audioplayer_1597134255_a8d38cf674 player) {
        player.showInfo(player.dialogTitle, player.dialogArtist, player.dialogAlbum,
                player.dialogGenre, player.dialogComment, player.dialogFileName);
    }

    static void resetTrackInfoDialog(Audioplayer_1597134255_a8d38cf674 player) {
        player.resetInfoDialog();
    }
}
