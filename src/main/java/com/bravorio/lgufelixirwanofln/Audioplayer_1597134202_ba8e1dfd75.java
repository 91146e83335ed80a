/*
 * Fits PlayerActivity to Audioplayer_1597134202_ba8e1dfd75_PlaylistManager. The overrides send
 * intent creation, the loaded playlist and the loading check to its static methods. Static helpers
 * take a player and forward its result or info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134202_ba8e1dfd75 extends PlayerActivity {
    String downloadError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoDescription;
    boolean trackInfoReady;

    /**
     * The prefix comes from the manager's getPackagePrefix; the extras prefix is a fixed literal.
     */
    public Audioplayer_1597134202_ba8e1dfd75() {
        super(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.class,
                Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.getPackagePrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The playlist is kept behind the manager's static getLoadedPlaylist and setLoadedPlaylist,
     * not on this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Each call builds a new listener holding this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134202_ba8e1dfd75$16(this, item);
    }

    /**
     * showResult takes the objects by position: the one built from the player alone comes first,
     * then the two that also take the item.
     */
    static void applyTrackResult(Audioplayer_1597134202_ba8e1dfd75 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597134202_ba8e1dfd75$19(player),
                new Audioplayer_1597134202_ba8e1dfd75$18(player, item),
                new Audioplayer_1597134202_ba8e1dfd75$17(player, item));
    }

    /**
     * Only calls the inherited endRequest; it changes no field here.
     */
    static void clearTrackInfo(Audioplayer_1597134202_ba8e1dfd75 player) {
        player.endRequest();
    }

    /**
     * The year goes in the fourth slot; a field never assigned is passed as null.
     */
    static void refreshTrackView(Audioplayer_1597134202_ba8e1dfd75 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoDescription);
    }

    /**
     * Only forwards to the inherited resetInfoDialog.
     */
    static void hideLoadingState(Audioplayer_1597134202_ba8e1dfd75 player) {
        player.resetInfoDialog();
    }
}
