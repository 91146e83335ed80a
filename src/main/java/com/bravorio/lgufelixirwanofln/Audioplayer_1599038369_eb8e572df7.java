/*
 * Ties PlayerActivity to its own playlist service and adds track-info handling. Playlist reads,
 * writes and the loading check forward to static methods of the service, and loadListener makes a
 * listener for one item. Four static helpers run inherited activity methods on a player passed in,
 * and updateTrackInfo hands the stored strings to showInfo, so they must be filled before it is
 * called.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038369_eb8e572df7 extends PlayerActivity {
    String trackErrorMessage;
    /**
     * trackTitle through trackLocation go to showInfo in declaration order, so reordering the
     * showInfo arguments moves values between slots.
     */
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackComment;
    String trackLocation;
    boolean trackInfoReady;

    public Audioplayer_1599038369_eb8e572df7() {
        super(Audioplayer_1599038369_eb8e572df7_PlaylistManager.class,
                Audioplayer_1599038369_eb8e572df7_PlaylistManager.getActionPrefix(),
                "com.example.songplayer.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038369_eb8e572df7_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038369_eb8e572df7_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038369_eb8e572df7_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038369_eb8e572df7_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038369_eb8e572df7$16(this, item);
    }

    /**
     * showResult receives three new objects, the first holding only the player and the other two
     * the player and the item.
     */
    static void onTrackResult(Audioplayer_1599038369_eb8e572df7 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1599038369_eb8e572df7$19(player),
                new Audioplayer_1599038369_eb8e572df7$18(player, item),
                new Audioplayer_1599038369_eb8e572df7$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038369_eb8e572df7 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038369_eb8e572df7 player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackYear,
                player.trackComment, player.trackLocation);
    }

    static void resetTrackInfoDialog(Audioplayer_1599038369_eb8e572df7 player) {
        player.resetInfoDialog();
    }
}
