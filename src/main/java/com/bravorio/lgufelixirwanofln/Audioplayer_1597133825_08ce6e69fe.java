/*
 * Fits PlayerActivity to Audioplayer_1597133825_08ce6e69fe_PlaylistManager. The overrides send
 * intent creation, playlist storage and the loading check to the manager's static methods. Static
 * helpers take a player and forward its result or info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597133825_08ce6e69fe extends PlayerActivity {
    String errorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean infoReady;

    /**
     * The manager class and its getActionPrefix value go up together, with a separate literal
     * extras prefix.
     */
    public Audioplayer_1597133825_08ce6e69fe() {
        super(Audioplayer_1597133825_08ce6e69fe_PlaylistManager.class,
                Audioplayer_1597133825_08ce6e69fe_PlaylistManager.getActionPrefix(),
                "com.example.audioplayer.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597133825_08ce6e69fe_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is held behind the manager's static accessors rather than in this
     * instance.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597133825_08ce6e69fe_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597133825_08ce6e69fe_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * The answer comes from the manager's isLoading, which receives this activity as its argument.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597133825_08ce6e69fe_PlaylistManager.isLoading(this);
    }

    /**
     * Returns a new listener per call, bound to this activity and the given item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597133825_08ce6e69fe$16(this, item);
    }

    /**
     * showResult takes the three objects by position: first the one built from the player alone,
     * then two built from the player and the item.
     */
    static void onTrackResult(Audioplayer_1597133825_08ce6e69fe player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597133825_08ce6e69fe$19(player),
                new Audioplayer_1597133825_08ce6e69fe$18(player, item),
                new Audioplayer_1597133825_08ce6e69fe$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597133825_08ce6e69fe player) {
        player.endRequest();
    }

    /**
     * The six fields map positionally to showInfo; a field never set arrives as null.
     */
    static void updateTrackInfo(Audioplayer_1597133825_08ce6e69fe player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597133825_08ce6e69fe player) {
        player.resetInfoDialog();
    }
}
