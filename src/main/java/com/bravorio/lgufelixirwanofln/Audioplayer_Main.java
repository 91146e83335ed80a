package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_Main extends PlayerActivity {
    String errorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackDescription;
    boolean trackInfoReady;

    public Audioplayer_Main() {
        super(Audioplayer_1597135648_83c0b36244_PlaylistManager.class,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_Main$16(this, item);
    }

    static void access$3300(Audioplayer_Main player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_Main$19(player),
                new Audioplayer_Main$18(player, item),
                new Audioplayer_Main$17(player, item));
    }

    static void access$5300(Audioplayer_Main player) {
        player.endRequest();
    }

    static void access$5100(Audioplayer_Main player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackGenre,
                player.trackComment, player.trackDescription);
    }

    static void access$5500(Audioplayer_Main player) {
        player.resetInfoDialog();
    }
}
