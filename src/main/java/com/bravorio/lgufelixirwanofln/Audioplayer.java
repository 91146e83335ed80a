package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer extends PlayerActivity {
    String lastError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean trackInfoShown;

    public Audioplayer() {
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
        return new Audioplayer$16(this, item);
    }

    static void access$3300(Audioplayer player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer$19(player),
                new Audioplayer$18(player, item),
                new Audioplayer$17(player, item));
    }

    static void access$5300(Audioplayer player) {
        player.endRequest();
    }

    static void access$5100(Audioplayer player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoPath);
    }

    static void access$5500(Audioplayer player) {
        player.resetInfoDialog();
    }
}
