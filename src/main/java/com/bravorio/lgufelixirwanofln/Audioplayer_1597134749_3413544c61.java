/*
 * Fits PlayerActivity to Audioplayer_Service_PlaylistManager. Each override calls one static
 * method of that class, for the load intent, the current playlist or the loading check. Static
 * helpers forward a given player's result and info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134749_3413544c61 extends PlayerActivity {
    String loadErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDetails;
    boolean infoRequested;

    /**
     * The superclass receives Audioplayer_Service_PlaylistManager, its getPrefix value and a
     * literal extras prefix.
     */
    public Audioplayer_1597134749_3413544c61() {
        super(Audioplayer_Service_PlaylistManager.class,
                Audioplayer_Service_PlaylistManager.getPrefix(),
                "com.example.audioapp.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_Service_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The playlist is held behind the manager's static accessors, not by this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_Service_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_Service_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_Service_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * Builds a new listener on each call, tied to this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134749_3413544c61$16(this, item);
    }

    /**
     * The three objects go to showResult by position; only the last two also carry the item.
     */
    static void onTrackResult(Audioplayer_1597134749_3413544c61 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597134749_3413544c61$19(player),
                new Audioplayer_1597134749_3413544c61$18(player, item),
                new Audioplayer_1597134749_3413544c61$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597134749_3413544c61 player) {
        player.endRequest();
    }

    /**
     * infoDetails is passed last; the order of all six fields decides which showInfo slot each
     * value fills.
     */
    static void updateTrackInfo(Audioplayer_1597134749_3413544c61 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDetails);
    }

    static void resetTrackInfoDialog(Audioplayer_1597134749_3413544c61 player) {
        player.resetInfoDialog();
    }
}
