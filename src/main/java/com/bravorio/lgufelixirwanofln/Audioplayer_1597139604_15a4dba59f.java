/*
 * Links PlayerActivity to Audioplayer_1597139604_15a4dba59f_PlaylistManager, taking the action
 * prefix from getKeyPrefix and delegating load-intent creation, playlist get and set, and the busy
 * check to its static methods. Each track load gets a new listener holding this player and the
 * item. Each static helper takes a player and makes one call on it: showResult with three fresh
 * objects, endRequest, showInfo with the stored info fields, or resetInfoDialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139604_15a4dba59f extends PlayerActivity {
    String lastErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean showingTrackInfo;

    public Audioplayer_1597139604_15a4dba59f() {
        // Only the action prefix is fetched from the manager; the extra prefix is fixed text.
        super(Audioplayer_1597139604_15a4dba59f_PlaylistManager.class,
                Audioplayer_1597139604_15a4dba59f_PlaylistManager.getKeyPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139604_15a4dba59f_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139604_15a4dba59f_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139604_15a4dba59f_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139604_15a4dba59f_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139604_15a4dba59f$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139604_15a4dba59f player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597139604_15a4dba59f$19(player),
                new Audioplayer_1597139604_15a4dba59f$18(player, item),
                new Audioplayer_1597139604_15a4dba59f$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139604_15a4dba59f player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139604_15a4dba59f player) {
        // The six fields map to showInfo's parameters by position.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139604_15a4dba59f player) {
        player.resetInfoDialog();
    }
}
