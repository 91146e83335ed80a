/*
 * Adapts PlayerActivity to Audioplayer_1597134809_a740b87ec6_PlaylistManager. The constructor
 * passes that class and its getActionPrefix value, and each override forwards intent creation,
 * playlist access or the loading check to one static manager method.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134809_a740b87ec6 extends PlayerActivity {
    public Audioplayer_1597134809_a740b87ec6() {
        super(Audioplayer_1597134809_a740b87ec6_PlaylistManager.class,
                Audioplayer_1597134809_a740b87ec6_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    /**
     * The intent comes from the manager's newLoadIntent, given this activity and the filename.
     */
    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134809_a740b87ec6_PlaylistManager.newLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134809_a740b87ec6_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134809_a740b87ec6_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134809_a740b87ec6_PlaylistManager.isLoadingOrExpanding(this);
    }
}
