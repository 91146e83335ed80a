/*
 * Fits PlayerActivity to Audioplayer_1597133889_cd8aa8e26f_PlaylistManager. The overrides delegate
 * intent creation, playlist access and the loading check to its static methods. Static helpers
 * pass a given player's result or stored info fields to inherited display calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597133889_cd8aa8e26f extends PlayerActivity {
    String errorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoSource;
    boolean trackInfoReady;

    /**
     * The superclass receives the manager class, the getActionPrefix value and a fixed extras
     * prefix literal.
     */
    public Audioplayer_1597133889_cd8aa8e26f() {
        super(Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.class,
                Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Playlist reads and writes go through the manager's static accessors, so no playlist is
     * stored on this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Each call creates a listener holding this activity and the item it was asked for.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597133889_cd8aa8e26f$16(this, item);
    }

    /**
     * The objects are positional: the one built from the player alone goes first, and the two that
     * also hold the item follow.
     */
    static void onTrackResult(Audioplayer_1597133889_cd8aa8e26f player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597133889_cd8aa8e26f$19(player),
                new Audioplayer_1597133889_cd8aa8e26f$18(player, item),
                new Audioplayer_1597133889_cd8aa8e26f$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597133889_cd8aa8e26f player) {
        player.endRequest();
    }

    /**
     * infoSource is the sixth argument; the order of all six fields decides which showInfo slot
     * each value fills.
     */
    static void updateTrackInfo(Audioplayer_1597133889_cd8aa8e26f player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoSource);
    }

    static void resetTrackInfoDialog(Audioplayer_1597133889_cd8aa8e26f player) {
        player.resetInfoDialog();
    }
}
