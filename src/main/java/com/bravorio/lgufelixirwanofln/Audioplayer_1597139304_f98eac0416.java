/*
 * Plugs PlayerActivity into Audioplayer_1597139304_f98eac0416_PlaylistManager, forwarding load
 * intents, the busy check and playlist access to its static methods; the playlist is read and
 * written through getLastPlaylist and setLastPlaylist. A load creates a listener tied to this
 * player and the given item. Each static helper takes the player explicitly and makes one call on
 * it: showResult with three new objects, endRequest, showInfo with the stored fields, or
 * resetInfoDialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139304_f98eac0416 extends PlayerActivity {
    String trackErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean showingTrackInfo;

    public Audioplayer_1597139304_f98eac0416() {
        super(Audioplayer_1597139304_f98eac0416_PlaylistManager.class,
                Audioplayer_1597139304_f98eac0416_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139304_f98eac0416_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139304_f98eac0416_PlaylistManager.getLastPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139304_f98eac0416_PlaylistManager.setLastPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139304_f98eac0416_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139304_f98eac0416$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139304_f98eac0416 player, AudioItem item, TrackResult result) {
        // The first object passed to showResult holds only the player; the other two also hold the
        // item.
        player.showResult(result, new Audioplayer_1597139304_f98eac0416$19(player),
                new Audioplayer_1597139304_f98eac0416$18(player, item),
                new Audioplayer_1597139304_f98eac0416$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139304_f98eac0416 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139304_f98eac0416 player) {
        // Order matters: showInfo receives these six fields by position.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139304_f98eac0416 player) {
        player.resetInfoDialog();
    }
}
