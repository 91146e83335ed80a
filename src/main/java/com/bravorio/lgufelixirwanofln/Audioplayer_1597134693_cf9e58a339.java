/*
 * Fits PlayerActivity to Audioplayer_1597134693_cf9e58a339_PlaylistManager. Intent creation, the
 * shared playlist and the loading check go to its static methods. Static helpers feed a player's
 * result, through ItemLoadListener and three related objects, and its info fields into inherited
 * calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134693_cf9e58a339 extends PlayerActivity {
    String trackErrorUrl;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean trackInfoShown;

    /**
     * The manager class and its getActionPrefix value go up together; the extras prefix is a fixed
     * literal.
     */
    public Audioplayer_1597134693_cf9e58a339() {
        super(Audioplayer_1597134693_cf9e58a339_PlaylistManager.class,
                Audioplayer_1597134693_cf9e58a339_PlaylistManager.getActionPrefix(),
                "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134693_cf9e58a339_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The shared playlist is read and written only through the manager's static accessors.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134693_cf9e58a339_PlaylistManager.getSharedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134693_cf9e58a339_PlaylistManager.setSharedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134693_cf9e58a339_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Each call creates a new ItemLoadListener holding this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new ItemLoadListener(this, item);
    }

    /**
     * Position decides the role: TrackInfoErrorTask, built from the player alone, goes first, then
     * ShowTrackInfoTask and TrackInfoCallback, which also take the item.
     */
    static void onTrackResult(Audioplayer_1597134693_cf9e58a339 player, AudioItem item, TrackResult result) {
        player.showResult(result, new TrackInfoErrorTask(player),
                new ShowTrackInfoTask(player, item),
                new TrackInfoCallback(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597134693_cf9e58a339 player) {
        player.endRequest();
    }

    /**
     * The six fields are passed in this fixed order; a field never assigned reaches showInfo as
     * null.
     */
    static void updateTrackInfo(Audioplayer_1597134693_cf9e58a339 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597134693_cf9e58a339 player) {
        player.resetInfoDialog();
    }
}
