/*
 * Ties PlayerActivity to its own playlist service, forwarding playlist reads, writes and the
 * loading check to static methods there. Track results are shown through showResult with three
 * named objects. Small instance methods wrap the inherited endRequest, showInfo and
 * resetInfoDialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038592_675adefced extends PlayerActivity {
    String errorMessage;
    /**
     * infoTitle through infoPath reach showInfo in declaration order via resetTrackInfoDuration.
     */
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean trackInfoShown;

    public Audioplayer_1599038592_675adefced() {
        super(Audioplayer_1599038592_675adefced_PlaylistManager.class,
                Audioplayer_1599038592_675adefced_PlaylistManager.getActionPrefix(),
                "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038592_675adefced_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038592_675adefced_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038592_675adefced_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038592_675adefced_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new AudioPlayerItemLoadCallback(this, item);
    }

    void onNextSongLoaded(AudioItem item, TrackResult result) {
        // The toast object gets only this activity; the dialog and track-info objects also get the
        // item.
        showResult(result, new AudioPlayerToastRunnable(this),
                new AudioPlayerShowDialogRunnable(this, item),
                new AudioPlayerTrackInfoCallback(this, item));
    }

    /**
     * Only calls the inherited endRequest.
     */
    void removeTrackInfoDuration() {
        endRequest();
    }

    /**
     * Only passes the six info fields to showInfo; they must be set before this runs.
     */
    void resetTrackInfoDuration() {
        showInfo(infoTitle, infoArtist, infoAlbum, infoYear,
                infoComment, infoPath);
    }

    void prepareTrackInfoDialog() {
        resetInfoDialog();
    }
}
