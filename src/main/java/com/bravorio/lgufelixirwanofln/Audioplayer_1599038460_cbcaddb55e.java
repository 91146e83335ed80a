/*
 * Ties PlayerActivity to its own playlist service. Playlist reads, writes and the loading check
 * forward to static methods there. Track-info steps are instance methods wrapping inherited ones,
 * and applyTrackInfo passes the stored info fields to showInfo, so they must be set before it
 * runs.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038460_cbcaddb55e extends PlayerActivity {
    String lastErrorMessage;
    /**
     * infoTitle through infoDescription reach showInfo in declaration order through
     * applyTrackInfo.
     */
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoExtra;
    String infoDescription;
    boolean showingTrackInfo;

    public Audioplayer_1599038460_cbcaddb55e() {
        super(Audioplayer_1599038460_cbcaddb55e_PlaylistManager.class,
                Audioplayer_1599038460_cbcaddb55e_PlaylistManager.getActionPrefix(),
                "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038460_cbcaddb55e_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038460_cbcaddb55e_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038460_cbcaddb55e_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        // Whether expansion also counts as loading depends on isLoading in the service.
        return Audioplayer_1599038460_cbcaddb55e_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038460_cbcaddb55e$16(this, item);
    }

    /**
     * Builds three objects for showResult: the first holds only this activity, the other two also
     * the item.
     */
    void loadedTrack(AudioItem item, TrackResult result) {
        showResult(result, new Audioplayer_1599038460_cbcaddb55e$19(this),
                new Audioplayer_1599038460_cbcaddb55e$18(this, item),
                new Audioplayer_1599038460_cbcaddb55e$17(this, item));
    }

    void cancelTrackInfoRequest() {
        endRequest();
    }

    void applyTrackInfo() {
        showInfo(infoTitle, infoArtist, infoAlbum, infoGenre, infoExtra, infoDescription);
    }

    void prepareTrackInfoDialog() {
        resetInfoDialog();
    }
}
