/*
 * Wires PlayerActivity to its companion PlaylistManager class through static calls. The
 * constructor hands over that class and its action prefix, and the overrides delegate intent
 * building, playlist storage and the loading check to it. The static helpers take an activity as
 * an argument and forward to its inherited methods for results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135068_701453973c extends PlayerActivity {
    String lastLoadError;
    String infoItemTitle;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoComment;
    String infoItemDescription;
    boolean trackInfoShown;

    public Audioplayer_1597135068_701453973c() {
        // The action prefix is fetched from the manager while this activity is being constructed;
        // the extra-key prefix is a fixed literal.
        super(Audioplayer_1597135068_701453973c_PlaylistManager.class,
                Audioplayer_1597135068_701453973c_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135068_701453973c_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The playlist is kept behind the manager's static getter and setter, not in a field of this
     * activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135068_701453973c_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135068_701453973c_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135068_701453973c_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135068_701453973c$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135068_701453973c player, AudioItem item, TrackResult result) {
        // Three new objects are built on every call, and the last two also receive the item.
        player.showResult(result, new Audioplayer_1597135068_701453973c$19(player),
                new Audioplayer_1597135068_701453973c$18(player, item),
                new Audioplayer_1597135068_701453973c$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135068_701453973c player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135068_701453973c player) {
        // showInfo takes six Strings by position, so swapping two arguments here still compiles;
        // any field never assigned is passed as null.
        player.showInfo(player.infoItemTitle, player.infoTitle, player.infoArtist, player.infoAlbum,
                player.infoComment, player.infoItemDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135068_701453973c player) {
        player.resetInfoDialog();
    }
}
