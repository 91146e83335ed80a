/*
 * A player screen tied to its own playlist manager, with a track info dialog added. Playlist calls
 * go to the manager's static methods, and loadListener binds each item to a TrackLoadCallback.
 * showTrackInfo gives showResult three handlers: an error task that shows a toast, a task that
 * shows only the item's title and path, and a callback that fills the fields from the loaded info.
 * The handlers write the string fields below, then call prepareDialogFields and showDialog, so
 * these fields are state shared between the handlers and this activity.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599039073_c7d0c6f37c extends PlayerActivity {
    String errorDetail;
    String itemTitle;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoExtra;
    String itemUrl;
    /**
     * Set to true by the info handlers each time they show dialog 2.
     */
    boolean showInfo;

    public Audioplayer_1599039073_c7d0c6f37c() {
        super(Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.class,
                Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.getActionPrefix(),
                "com.example.audioplayer.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new TrackLoadCallback(this, item);
    }

    void showTrackInfo(AudioItem item, TrackResult result) {
        showResult(result, new Audioplayer_1599039073_c7d0c6f37c_TrackInfoErrorTask(this),
                new Audioplayer_1599039073_c7d0c6f37c_ShowTrackInfoTask(this, item),
                new Audioplayer_1599039073_c7d0c6f37c_TrackInfoCallback(this, item));
    }

    void dismissProgressDialog() {
        endRequest();
    }

    /**
     * Reads the six fields when it is called, so the handlers assign them first.
     */
    void prepareDialogFields() {
        showInfo(itemTitle, infoTitle, infoArtist, infoAlbum,
                infoExtra, itemUrl);
    }

    void setupDialog() {
        resetInfoDialog();
    }
}
