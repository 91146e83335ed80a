/*
 * A PlayerActivity wired to its own playlist manager class for load intents, the playlist and the
 * loading check, with a track listener built per AudioItem. Unlike the static-helper variants,
 * track results, request ending, info display and dialog reset are instance methods calling the
 * inherited ones.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132408_3dfcef2535 extends PlayerActivity {
    String lastTrackError;
    String trackInfoTitle;
    String trackInfoArtist;
    String trackInfoAlbum;
    String trackInfoGenre;
    String trackInfoComment;
    String trackInfoDescription;
    boolean trackInfoReady;

    /**
     * PlayerActivity receives the manager class, the manager's getPrefix value and the fixed
     * prefix for extra names.
     */
    public Audioplayer_1597132408_3dfcef2535() {
        super(Audioplayer_1597132408_3dfcef2535_PlaylistManager.class,
                Audioplayer_1597132408_3dfcef2535_PlaylistManager.getPrefix(),
                "com.example.audioplayer.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132408_3dfcef2535_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        // The manager's getPlaylist and setPlaylist share one stored playlist, so a playlist set
        // here is the one read back.
        return Audioplayer_1597132408_3dfcef2535_PlaylistManager.getPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132408_3dfcef2535_PlaylistManager.setPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597132408_3dfcef2535_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597132408_3dfcef2535$16(this, item);
    }

    /**
     * The result goes to showResult with three objects: one bound to this player alone, two bound
     * to the player and the item.
     */
    void onTrackLoaded(AudioItem item, TrackResult result) {
        showResult(result, new Audioplayer_1597132408_3dfcef2535$19(this),
                new Audioplayer_1597132408_3dfcef2535$18(this, item),
                new Audioplayer_1597132408_3dfcef2535$17(this, item));
    }

    void hideProgress() {
        endRequest();
    }

    void updateTrackInfo() {
        // Passes title, artist, album, genre, comment and description to showInfo, in that order.
        showInfo(trackInfoTitle, trackInfoArtist, trackInfoAlbum, trackInfoGenre, trackInfoComment,
                trackInfoDescription);
    }

    void removeTrackInfoCallbacks() {
        resetInfoDialog();
    }
}
