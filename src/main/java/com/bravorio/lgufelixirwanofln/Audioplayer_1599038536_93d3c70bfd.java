/*
 * Ties PlayerActivity to its own playlist service: the constructor passes the service class, the
 * value of getPrefix() and an extras key prefix. Each override forwards to a static service
 * method. Four static helpers take the player as a parameter and call inherited activity methods
 * on it, with updateTrackInfo feeding the stored info strings to showInfo.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038536_93d3c70bfd extends PlayerActivity {
    String trackErrorMessage;
    /**
     * The six info strings go to showInfo in declaration order via updateTrackInfo and must be set
     * before that call.
     */
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean trackInfoShown;

    public Audioplayer_1599038536_93d3c70bfd() {
        super(Audioplayer_1599038536_93d3c70bfd_PlaylistManager.class,
                Audioplayer_1599038536_93d3c70bfd_PlaylistManager.getPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038536_93d3c70bfd_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        // Playlist access goes through getLoadedPlaylist and setLoadedPlaylist, a matched pair.
        return Audioplayer_1599038536_93d3c70bfd_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038536_93d3c70bfd_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038536_93d3c70bfd_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038536_93d3c70bfd$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038536_93d3c70bfd player, AudioItem item, TrackResult result) {
        // Three new objects go to showResult: the first holds only the player, the others also the
        // item.
        player.showResult(result, new Audioplayer_1599038536_93d3c70bfd$19(player),
                new Audioplayer_1599038536_93d3c70bfd$18(player, item),
                new Audioplayer_1599038536_93d3c70bfd$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038536_93d3c70bfd player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038536_93d3c70bfd player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1599038536_93d3c70bfd player) {
        player.resetInfoDialog();
    }
}
