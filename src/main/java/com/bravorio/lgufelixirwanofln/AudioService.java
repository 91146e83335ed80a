package com.bravorio.lgufelixirwanofln;

/**
 * Told by the playlist services about each playlist they load or expand; keeps the last one.
 */
public final class AudioService {

    /** the playlist it was last told about */
    static volatile Playlist playlist;

    private AudioService() {
    }

    static void onPlaylistLoaded(Playlist loaded) {
        playlist = loaded;
    }

    static void onPlaylistExpanded(Playlist expanded) {
        playlist = expanded;
    }
}
