/*
 * A PlayerActivity tied to one playlist manager class. The constructor hands PlayerActivity that
 * class, its action prefix and a prefix for extra names, and each override passes the load intent,
 * the current playlist, its replacement and the loading check straight to the manager's static
 * methods.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597131768_f4ef49f0cd extends PlayerActivity {
    public Audioplayer_1597131768_f4ef49f0cd() {
        super(Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.class,
                Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.isLoading(this);
    }
}
