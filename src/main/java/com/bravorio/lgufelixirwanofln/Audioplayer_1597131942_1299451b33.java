/*
 * A PlayerActivity wired to its own playlist manager class for load intents, the current playlist
 * and the loading check, with a track listener built per AudioItem. Track results, request ending,
 * info display and dialog reset are static helpers that take the player as first argument and call
 * its inherited methods.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597131942_1299451b33 extends PlayerActivity {
    String errorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean trackInfoLoaded;

    /**
     * PlayerActivity receives the manager class, the manager's getPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597131942_1299451b33() {
        super(Audioplayer_1597131942_1299451b33_PlaylistManager.class,
                Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597131942_1299451b33_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597131942_1299451b33_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597131942_1299451b33_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597131942_1299451b33_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597131942_1299451b33$16(this, item);
    }

    /**
     * The result goes to showResult with three objects: one bound to the player alone, two bound
     * to the player and the item.
     */
    static void onTrackResult(Audioplayer_1597131942_1299451b33 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597131942_1299451b33$19(player),
                new Audioplayer_1597131942_1299451b33$18(player, item),
                new Audioplayer_1597131942_1299451b33$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597131942_1299451b33 player) {
        player.endRequest();
    }

    /**
     * Passes title, artist, album, genre, comment and description to showInfo, in that order.
     */
    static void updateTrackInfo(Audioplayer_1597131942_1299451b33 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597131942_1299451b33 player) {
        player.resetInfoDialog();
    }
}
