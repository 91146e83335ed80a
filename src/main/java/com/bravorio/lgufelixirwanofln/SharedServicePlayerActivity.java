package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

/**
 * A player that uses the playlist service of Audioplayer_1597135648_83c0b36244: that player and the
 * five players with no service of their own. Each keeps its own playlist file (PlayerActivity names
 * it after the player's class).
 */
public abstract class SharedServicePlayerActivity extends PlayerActivity {

    protected SharedServicePlayerActivity() {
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
}
