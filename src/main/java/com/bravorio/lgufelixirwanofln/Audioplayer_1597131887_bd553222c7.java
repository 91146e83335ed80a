/*
 * A PlayerActivity bound to its own playlist manager class, whose static methods supply the load
 * intent, the current playlist and whether the manager is loading or expanding. On top of that it
 * builds a track listener per AudioItem and routes track results, request ending, info display and
 * dialog reset to inherited methods.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597131887_bd553222c7 extends PlayerActivity {
    String failedPath;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackGenre;
    String trackComment;
    String trackDescription;
    boolean trackInfoReady;

    /**
     * PlayerActivity receives the manager class, the manager's getPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597131887_bd553222c7() {
        super(Audioplayer_1597131887_bd553222c7_PlaylistManager.class,
                Audioplayer_1597131887_bd553222c7_PlaylistManager.getPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597131887_bd553222c7_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597131887_bd553222c7_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597131887_bd553222c7_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * Counts as busy while the manager is loading or expanding, not only while loading.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597131887_bd553222c7_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597131887_bd553222c7$16(this, item);
    }

    void applyTrackResult(AudioItem item, TrackResult result) {
        showResult(result, new Audioplayer_1597131887_bd553222c7$19(this),
                new Audioplayer_1597131887_bd553222c7$18(this, item),
                new Audioplayer_1597131887_bd553222c7$17(this, item));
    }

    void clearTrackInfo() {
        endRequest();
    }

    /**
     * Passes title, artist, album, genre, comment and description to showInfo, in that order.
     */
    void updateTrackFields() {
        showInfo(trackTitle, trackArtist, trackAlbum, trackGenre,
                trackComment, trackDescription);
    }

    void prepareTrackDialog() {
        resetInfoDialog();
    }
}
