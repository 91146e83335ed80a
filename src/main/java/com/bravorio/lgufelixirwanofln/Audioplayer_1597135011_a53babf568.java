/*
 * Fits PlayerActivity to Audioplayer_1597135011_a53babf568_PlaylistManager. The overrides hand
 * intent creation, playlist storage and the loading check to its static methods. Static helpers
 * take a player and pass its result or stored text fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135011_a53babf568 extends PlayerActivity {
    String downloadedPath;
    String infoName;
    String infoPrimaryText;
    String infoSecondaryText;
    String infoExtraText;
    String infoNote;
    String infoDescription;
    boolean trackInfoAvailable;

    /**
     * The manager class and its getActionPrefix value go to the superclass, together with a
     * separate literal extras prefix.
     */
    public Audioplayer_1597135011_a53babf568() {
        super(Audioplayer_1597135011_a53babf568_PlaylistManager.class,
                Audioplayer_1597135011_a53babf568_PlaylistManager.getActionPrefix(),
                "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135011_a53babf568_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist lives behind the manager's static getter and setter, outside this
     * instance.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135011_a53babf568_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135011_a53babf568_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * The check is the manager's isLoading, called with this activity.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135011_a53babf568_PlaylistManager.isLoading(this);
    }

    /**
     * Each call returns a new listener holding this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135011_a53babf568$16(this, item);
    }

    /**
     * showResult takes the objects by position: first the one built from the player alone, then
     * the two built from the player and the item.
     */
    static void onTrackResult(Audioplayer_1597135011_a53babf568 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597135011_a53babf568$19(player),
                new Audioplayer_1597135011_a53babf568$18(player, item),
                new Audioplayer_1597135011_a53babf568$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135011_a53babf568 player) {
        player.endRequest();
    }

    /**
     * The six fields are passed in this order, from infoName to infoDescription; any unassigned
     * one arrives as null.
     */
    static void updateTrackInfo(Audioplayer_1597135011_a53babf568 player) {
        player.showInfo(player.infoName, player.infoPrimaryText, player.infoSecondaryText, player.infoExtraText,
                player.infoNote, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135011_a53babf568 player) {
        player.resetInfoDialog();
    }
}
