/*
 * Fits PlayerActivity to Audioplayer_1597134129_07a1343d1a_PlaylistManager through static manager
 * calls for the load intent, the loaded playlist and the loading check. The result and info
 * helpers here are instance methods, so they act on this activity itself rather than on a player
 * passed in.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134129_07a1343d1a extends PlayerActivity {
    String lastMessage;
    String infoPath;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoComment;
    String infoType;
    boolean editingTrackInfo;

    /**
     * The superclass receives the manager class, its getActionPrefix value and a literal extras
     * prefix.
     */
    public Audioplayer_1597134129_07a1343d1a() {
        super(Audioplayer_1597134129_07a1343d1a_PlaylistManager.class,
                Audioplayer_1597134129_07a1343d1a_PlaylistManager.getActionPrefix(),
                "com.acmestudio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134129_07a1343d1a_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The loaded playlist is read and written only through the manager's static accessors.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134129_07a1343d1a_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134129_07a1343d1a_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134129_07a1343d1a_PlaylistManager.isLoading(this);
    }

    /**
     * Each call creates a new listener tied to this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134129_07a1343d1a$16(this, item);
    }

    /**
     * The three objects go to showResult by position; the first holds only this activity, and the
     * other two also hold the item.
     */
    void handleLoadedTrack(AudioItem item, TrackResult result) {
        showResult(result, new Audioplayer_1597134129_07a1343d1a$19(this),
                new Audioplayer_1597134129_07a1343d1a$18(this, item),
                new Audioplayer_1597134129_07a1343d1a$17(this, item));
    }

    void clearTrackInfo() {
        endRequest();
    }

    /**
     * infoPath is passed first here, ahead of the title, so showInfo's first slot gets the path.
     */
    void updateTrackInfo() {
        showInfo(infoPath, infoTitle, infoArtist, infoAlbum, infoComment, infoType);
    }

    void cancelTrackInfoRequest() {
        resetInfoDialog();
    }
}
