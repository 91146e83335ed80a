/*
 * Fits PlayerActivity to Audioplayer_1597134046_829616a3b3_PlaylistManager. The overrides delegate
 * intent creation, playlist storage and the loading check to its static methods. Static helpers
 * forward a given player's result and info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134046_829616a3b3 extends PlayerActivity {
    String infoErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoDetails;
    String infoLocation;
    boolean infoReady;

    /**
     * The manager class and its getPrefix value go to the superclass, together with a fixed extras
     * prefix literal.
     */
    public Audioplayer_1597134046_829616a3b3() {
        super(Audioplayer_1597134046_829616a3b3_PlaylistManager.class,
                Audioplayer_1597134046_829616a3b3_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134046_829616a3b3_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * No playlist is kept on this activity; the manager's static accessors hold it.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134046_829616a3b3_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134046_829616a3b3_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * The loading check comes from the manager's isLoading, given this activity as its argument.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134046_829616a3b3_PlaylistManager.isLoading(this);
    }

    /**
     * Returns a new listener per call, capturing this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134046_829616a3b3$16(this, item);
    }

    /**
     * Argument order matters: the object built from the player alone comes first, then the two
     * that also take the item.
     */
    static void onTrackResult(Audioplayer_1597134046_829616a3b3 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597134046_829616a3b3$19(player),
                new Audioplayer_1597134046_829616a3b3$18(player, item),
                new Audioplayer_1597134046_829616a3b3$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597134046_829616a3b3 player) {
        player.endRequest();
    }

    /**
     * infoDetails and infoLocation fill the fifth and sixth showInfo slots; unset fields are
     * passed as null.
     */
    static void updateTrackInfo(Audioplayer_1597134046_829616a3b3 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoDetails, player.infoLocation);
    }

    static void resetTrackInfoDialog(Audioplayer_1597134046_829616a3b3 player) {
        player.resetInfoDialog();
    }
}
