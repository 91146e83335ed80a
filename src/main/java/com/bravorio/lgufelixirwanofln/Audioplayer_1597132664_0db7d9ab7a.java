/*
 * Adapts PlayerActivity to Audioplayer_1597132664_0db7d9ab7a_PlaylistManager. The constructor
 * passes that class and its getPreferenceName value, and each override forwards intent creation,
 * playlist access or the loading check to one static manager method.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132664_0db7d9ab7a extends PlayerActivity {
    public Audioplayer_1597132664_0db7d9ab7a() {
        super(Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.class,
                Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.getPreferenceName(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.getCurrentPlaylist();
    }

    /**
     * The playlist is written through the manager's static setter, so this activity keeps no copy
     * of it.
     */
    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.isLoadingOrExpanding(this);
    }
}
