/*
 * Ties PlayerActivity to Audioplayer_1597139120_2178e3eff0_PlaylistManager: load intents, the
 * current playlist and the loading check all go through that class's static methods, with this
 * activity passed as context where one is needed. Each track load gets a new listener built from
 * this player and the item. The static helpers forward a result, the end of a request, the info
 * fields or a dialog reset to the player they are given.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139120_2178e3eff0 extends PlayerActivity {
    String loadErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean showingTrackInfo;

    public Audioplayer_1597139120_2178e3eff0() {
        // Unlike the action prefix, the extra-key prefix is a literal string here and is not read
        // from the manager.
        super(Audioplayer_1597139120_2178e3eff0_PlaylistManager.class,
                Audioplayer_1597139120_2178e3eff0_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139120_2178e3eff0_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139120_2178e3eff0_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139120_2178e3eff0_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139120_2178e3eff0_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139120_2178e3eff0$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139120_2178e3eff0 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597139120_2178e3eff0$19(player),
                new Audioplayer_1597139120_2178e3eff0$18(player, item),
                new Audioplayer_1597139120_2178e3eff0$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139120_2178e3eff0 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139120_2178e3eff0 player) {
        // showInfo takes these six values by position, so their order here decides which slot each
        // one fills.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139120_2178e3eff0 player) {
        player.resetInfoDialog();
    }
}
