/*
 * Connects PlayerActivity to its companion PlaylistManager for intents, the current playlist and
 * the busy check. Here the result and info helpers are instance methods that call the inherited
 * methods on this activity directly, so they need an activity reference but no parameter for it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135413_adca8a3561 extends PlayerActivity {
    String trackLoadError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean trackInfoShown;

    public Audioplayer_1597135413_adca8a3561() {
        // The action prefix is fetched from the manager at construction; the extra-key prefix is
        // literal.
        super(Audioplayer_1597135413_adca8a3561_PlaylistManager.class,
                Audioplayer_1597135413_adca8a3561_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135413_adca8a3561_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist lives behind static manager calls rather than in this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135413_adca8a3561_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135413_adca8a3561_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135413_adca8a3561_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135413_adca8a3561$16(this, item);
    }

    void handleTrackLoaded(AudioItem item, TrackResult result) {
        // Builds three new objects bound to this activity, the last two also to the item, and
        // passes them with the result to showResult.
        showResult(result, new Audioplayer_1597135413_adca8a3561$19(this),
                new Audioplayer_1597135413_adca8a3561$18(this, item),
                new Audioplayer_1597135413_adca8a3561$17(this, item));
    }

    void finishTrackInfoRequest() {
        endRequest();
    }

    void applyTrackInfo() {
        // showInfo reads six Strings by position, so this order decides each value's slot; any
        // field never set is passed as null.
        showInfo(infoTitle, infoArtist, infoAlbum, infoYear, infoComment, infoPath);
    }

    void prepareTrackInfoDialog() {
        resetInfoDialog();
    }
}
