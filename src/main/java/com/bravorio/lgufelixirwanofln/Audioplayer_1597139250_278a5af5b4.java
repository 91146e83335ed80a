/*
 * Fits PlayerActivity to Audioplayer_1597139250_278a5af5b4_PlaylistManager by forwarding
 * load-intent creation, playlist get and set, and the loading check to that class's static
 * methods. It declares no fields and does not override loadListener.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139250_278a5af5b4 extends PlayerActivity {
    public Audioplayer_1597139250_278a5af5b4() {
        // The last constructor argument is a literal prefix, while the action prefix comes from
        // the manager.
        super(Audioplayer_1597139250_278a5af5b4_PlaylistManager.class,
                Audioplayer_1597139250_278a5af5b4_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139250_278a5af5b4_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139250_278a5af5b4_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139250_278a5af5b4_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139250_278a5af5b4_PlaylistManager.isLoading(this);
    }
}
