/*
 * A PlayerActivity wired to its own playlist manager class for load intents, the stored playlist
 * and whether the manager is loading or expanding, with a track listener built per AudioItem.
 * Track results, request ending, info display and dialog reset are static helpers taking the
 * player as first argument.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132295_57e16f4429 extends PlayerActivity {
    String lastErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean trackInfoShown;

    /**
     * PlayerActivity receives the manager class, the manager's getActionPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597132295_57e16f4429() {
        super(Audioplayer_1597132295_57e16f4429_PlaylistManager.class,
                Audioplayer_1597132295_57e16f4429_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132295_57e16f4429_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Reads the manager's last-playlist slot, the same slot setPlaylist writes, so a playlist set
     * here is the one read back.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597132295_57e16f4429_PlaylistManager.getLastPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132295_57e16f4429_PlaylistManager.setLastPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        // Counts as busy while the manager is loading or expanding, not only while loading.
        return Audioplayer_1597132295_57e16f4429_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597132295_57e16f4429$16(this, item);
    }

    /**
     * The result goes to showResult with three objects: one bound to the player alone, two bound
     * to the player and the item.
     */
    static void onTrackResult(Audioplayer_1597132295_57e16f4429 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597132295_57e16f4429$19(player),
                new Audioplayer_1597132295_57e16f4429$18(player, item),
                new Audioplayer_1597132295_57e16f4429$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597132295_57e16f4429 player) {
        player.endRequest();
    }

    /**
     * Passes title, artist, album, genre, comment and description to showInfo, in that order.
     */
    static void updateTrackInfo(Audioplayer_1597132295_57e16f4429 player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597132295_57e16f4429 player) {
        player.resetInfoDialog();
    }
}
