/*
 * Binds the player screen to one playlist manager. The constructor hands PlayerActivity that
 * manager's class, its prefix and a fixed extras prefix. Each override forwards loading, playlist
 * reads and writes, and the loading check to the manager's static methods, so the current playlist
 * is held by the manager rather than by this activity.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599039015_5c50fcb304 extends PlayerActivity {
    public Audioplayer_1599039015_5c50fcb304() {
        super(Audioplayer_1599039015_5c50fcb304_PlaylistManager.class,
                Audioplayer_1599039015_5c50fcb304_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599039015_5c50fcb304_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599039015_5c50fcb304_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599039015_5c50fcb304_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599039015_5c50fcb304_PlaylistManager.isLoading(this);
    }
}
