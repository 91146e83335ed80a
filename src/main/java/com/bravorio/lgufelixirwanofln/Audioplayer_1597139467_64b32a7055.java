/*
 * Wires PlayerActivity to Audioplayer_1597139467_64b32a7055_PlaylistManager, whose getPrefix
 * supplies the action prefix and whose newLoadIntent builds the intent for loading a file. The
 * current playlist is read and replaced through static accessors on that class, and the busy check
 * asks it with this activity as context. A listener built from this player and the item handles
 * each track load. The static helpers forward a result, a request end, the info fields or a dialog
 * reset to a given player.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139467_64b32a7055 extends PlayerActivity {
    String trackLoadError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean showingTrackInfo;

    public Audioplayer_1597139467_64b32a7055() {
        super(Audioplayer_1597139467_64b32a7055_PlaylistManager.class,
                Audioplayer_1597139467_64b32a7055_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139467_64b32a7055_PlaylistManager.newLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139467_64b32a7055_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139467_64b32a7055_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139467_64b32a7055_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139467_64b32a7055$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139467_64b32a7055 player, AudioItem item, TrackResult result) {
        // Three new objects go to showResult after the result, and only the first is built from
        // the player alone.
        player.showResult(result, new Audioplayer_1597139467_64b32a7055$19(player),
                new Audioplayer_1597139467_64b32a7055$18(player, item),
                new Audioplayer_1597139467_64b32a7055$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139467_64b32a7055 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139467_64b32a7055 player) {
        // The sixth value passed to showInfo by position is infoDescription.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139467_64b32a7055 player) {
        player.resetInfoDialog();
    }
}
