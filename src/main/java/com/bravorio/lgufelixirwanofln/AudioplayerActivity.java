package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class AudioplayerActivity extends PlayerActivity {
    String resolveWarning;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean infoDialogShown;

    public AudioplayerActivity() {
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
        return new AudioplayerActivity$16(this, item);
    }

    static void access$3300(AudioplayerActivity player, AudioItem item, TrackResult result) {
        player.showResult(result, new AudioplayerActivity$19(player),
                new AudioplayerActivity$18(player, item),
                new AudioplayerActivity$17(player, item));
    }

    static void access$5300(AudioplayerActivity player) {
        player.endRequest();
    }

    static void access$5100(AudioplayerActivity player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void access$5500(AudioplayerActivity player) {
        player.resetInfoDialog();
    }
}
