/*
 * Connects PlayerActivity to Audioplayer_1597139729_2e49c71630_PlaylistManager, an IntentService.
 * Its load intent sets a max age of 0, which turns off the manager's staleness check. On success
 * the manager stores the playlist in a static field before broadcasting, and getPlaylist reads
 * that field. isLoading reads the status the service commits to shared preferences and is true
 * while LOADING or EXPANDING. The static helpers forward results, request ends, the info fields
 * and dialog resets to a given player.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139729_2e49c71630 extends PlayerActivity {
    String downloadErrorMessage;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackComment;
    String trackDescription;
    boolean trackInfoDialogShown;

    public Audioplayer_1597139729_2e49c71630() {
        // This literal equals the manager's EXTRA_PREFIX plus ".extra.", the start of every extra
        // key it reads, while getKeyPrefix returns the preferences name plus a dot, which begins
        // every action and broadcast name.
        super(Audioplayer_1597139729_2e49c71630_PlaylistManager.class,
                Audioplayer_1597139729_2e49c71630_PlaylistManager.getKeyPrefix(),
                "com.example.musicapp.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139729_2e49c71630_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139729_2e49c71630_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139729_2e49c71630_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139729_2e49c71630_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139729_2e49c71630$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139729_2e49c71630 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597139729_2e49c71630$19(player),
                new Audioplayer_1597139729_2e49c71630$18(player, item),
                new Audioplayer_1597139729_2e49c71630$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139729_2e49c71630 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139729_2e49c71630 player) {
        player.showInfo(player.trackTitle, player.trackArtist, player.trackAlbum, player.trackYear,
                player.trackComment, player.trackDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139729_2e49c71630 player) {
        player.resetInfoDialog();
    }
}
