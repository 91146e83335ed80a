/*
 * A PlayerActivity tied to one playlist manager class. The constructor hands PlayerActivity that
 * class, its getPrefix value and a prefix for extra names, and each override passes the load
 * intent, the current playlist, its replacement and the loading check straight to the manager's
 * static methods.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132064_de8c54cf58 extends PlayerActivity {
    public Audioplayer_1597132064_de8c54cf58() {
        super(Audioplayer_1597132064_de8c54cf58_PlaylistManager.class,
                Audioplayer_1597132064_de8c54cf58_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132064_de8c54cf58_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597132064_de8c54cf58_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132064_de8c54cf58_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597132064_de8c54cf58_PlaylistManager.isLoading(this);
    }
}
