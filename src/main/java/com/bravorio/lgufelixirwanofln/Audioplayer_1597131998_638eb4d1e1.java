/*
 * A PlayerActivity wired to its own playlist manager class for load intents, the current playlist
 * and the busy check, with a track listener built per AudioItem. Track results, request ending,
 * info display and dialog reset are static helpers taking the player as first argument.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597131998_638eb4d1e1 extends PlayerActivity {
    String lastErrorMessage;
    String editUri;
    String editTitle;
    String editArtist;
    String editAlbum;
    String editComment;
    String editDescription;
    boolean editingTrackInfo;

    /**
     * PlayerActivity receives the manager class, the manager's getActionPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597131998_638eb4d1e1() {
        super(Audioplayer_1597131998_638eb4d1e1_PlaylistManager.class,
                Audioplayer_1597131998_638eb4d1e1_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597131998_638eb4d1e1_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597131998_638eb4d1e1_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597131998_638eb4d1e1_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * Busy exactly while the manager's isLoadingOrExcuting check holds for this context.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597131998_638eb4d1e1_PlaylistManager.isLoadingOrExcuting(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597131998_638eb4d1e1$16(this, item);
    }

    /**
     * The result goes to showResult with three objects: one bound to the player alone, two bound
     * to the player and the item.
     */
    static void onTrackResult(Audioplayer_1597131998_638eb4d1e1 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597131998_638eb4d1e1$19(player),
                new Audioplayer_1597131998_638eb4d1e1$18(player, item),
                new Audioplayer_1597131998_638eb4d1e1$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597131998_638eb4d1e1 player) {
        player.endRequest();
    }

    /**
     * editUri goes first, then editTitle, editArtist, editAlbum, editComment and editDescription,
     * so the six values fill showInfo's slots in that order.
     */
    static void updateTrackInfo(Audioplayer_1597131998_638eb4d1e1 player) {
        player.showInfo(player.editUri, player.editTitle, player.editArtist, player.editAlbum,
                player.editComment, player.editDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597131998_638eb4d1e1 player) {
        player.resetInfoDialog();
    }
}
