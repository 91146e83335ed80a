package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class AudioPlayerActivity extends PlayerActivity {
    String lastError;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackComment;
    String trackPath;
    boolean trackInfoAvailable;

    public AudioPlayerActivity() {
        super(Audioplayer_1597135648_83c0b36244_PlaylistManager.class,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new AudioPlayerActivity$16(this, item);
    }

    void handleTrackResult(AudioItem item, TrackResult result) {
        showResult(result, new AudioPlayerActivity$19(this),
                new AudioPlayerActivity$18(this, item),
                new AudioPlayerActivity$17(this, item));
    }

    void resetTrackState() {
        endRequest();
    }

    void updateTrackFields() {
        showInfo(trackTitle, trackArtist, trackAlbum, trackYear, trackComment, trackPath);
    }

    void refreshTrackView() {
        resetInfoDialog();
    }
}
