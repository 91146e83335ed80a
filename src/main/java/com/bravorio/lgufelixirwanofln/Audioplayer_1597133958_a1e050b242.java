/*
 * Fits PlayerActivity to Audioplayer_1597133958_a1e050b242_PlaylistManager. Each override forwards
 * to one static manager method, for the load intent, the current playlist or the loading check.
 * Static helpers take a player and pass its result or info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597133958_a1e050b242 extends PlayerActivity {
    String trackErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoSource;
    boolean infoDialogPending;

    /**
     * The prefix comes from the manager's getPrefix; the extras prefix is a separate literal.
     */
    public Audioplayer_1597133958_a1e050b242() {
        super(Audioplayer_1597133958_a1e050b242_PlaylistManager.class,
                Audioplayer_1597133958_a1e050b242_PlaylistManager.getPrefix(),
                "com.example.playlistapp.PlaylistManager.extra.");
    }

    /**
     * The intent comes from the manager's own static loadIntent, given this activity and the
     * filename.
     */
    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597133958_a1e050b242_PlaylistManager.loadIntent(this, filename);
    }

    /**
     * The playlist lives behind the manager's static getter and setter, outside this instance.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597133958_a1e050b242_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597133958_a1e050b242_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597133958_a1e050b242_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * A fresh listener for every call, tied to this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597133958_a1e050b242$16(this, item);
    }

    /**
     * The three objects are matched to showResult's parameters by position; the first is built
     * from the player alone, the other two also take the item.
     */
    static void onTrackResult(Audioplayer_1597133958_a1e050b242 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597133958_a1e050b242$19(player),
                new Audioplayer_1597133958_a1e050b242$18(player, item),
                new Audioplayer_1597133958_a1e050b242$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597133958_a1e050b242 player) {
        player.endRequest();
    }

    /**
     * The fields are passed in this fixed order; any that was never assigned reaches showInfo as
     * null.
     */
    static void updateTrackInfo(Audioplayer_1597133958_a1e050b242 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoSource);
    }

    static void resetTrackInfoDialog(Audioplayer_1597133958_a1e050b242 player) {
        player.resetInfoDialog();
    }
}
