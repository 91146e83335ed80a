/*
 * Ties PlayerActivity to one playlist service class: the constructor passes that class, its action
 * prefix and an extras key prefix up to PlayerActivity, and every override forwards to a static
 * method of the service, so playlist reads, writes and the loading check go through that class
 * rather than activity fields.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139874_1f0f02c7ef extends PlayerActivity {
    public Audioplayer_1597139874_1f0f02c7ef() {
        super(Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.class,
                Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.isLoadingOrExpanding(this);
    }
}
