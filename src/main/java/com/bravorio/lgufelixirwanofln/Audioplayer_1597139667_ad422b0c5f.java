/*
 * Binds PlayerActivity to Audioplayer_1597139667_ad422b0c5f_PlaylistManager: getPrefix gives the
 * action prefix, createLoadIntent makes load intents, static getters and setters keep the current
 * playlist, and isLoadingOrExpanding is the busy check. Loading a track creates a listener from
 * this player and its item. The static helpers act on a passed player, forwarding a track result,
 * ending a request, showing the stored info or resetting the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139667_ad422b0c5f extends PlayerActivity {
    String trackErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean showingTrackInfo;

    public Audioplayer_1597139667_ad422b0c5f() {
        super(Audioplayer_1597139667_ad422b0c5f_PlaylistManager.class,
                Audioplayer_1597139667_ad422b0c5f_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139667_ad422b0c5f_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139667_ad422b0c5f_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139667_ad422b0c5f_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139667_ad422b0c5f_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139667_ad422b0c5f$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139667_ad422b0c5f player, AudioItem item, TrackResult result) {
        // showResult receives the result first, then one object built from the player and two
        // built from the player and the item.
        player.showResult(result, new Audioplayer_1597139667_ad422b0c5f$19(player),
                new Audioplayer_1597139667_ad422b0c5f$18(player, item),
                new Audioplayer_1597139667_ad422b0c5f$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139667_ad422b0c5f player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139667_ad422b0c5f player) {
        // In this class the fourth positional value given to showInfo is infoYear.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139667_ad422b0c5f player) {
        player.resetInfoDialog();
    }
}
