/*
 * Connects PlayerActivity to AudioplayerPlaylistManager: creating load intents, reading and
 * replacing the current playlist, and the busy check are all static calls on that class. Each
 * track load creates a listener holding this player and the item. The static helpers apply a
 * result, end a request, push the stored info fields or reset the info dialog on the player they
 * are given.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139185_c5133f35b7 extends PlayerActivity {
    String lastLoadError;
    String infoFileName;
    String infoArtist;
    String infoTitle;
    String infoAlbum;
    String infoComment;
    String infoFilePath;
    boolean trackInfoShown;

    public Audioplayer_1597139185_c5133f35b7() {
        super(AudioplayerPlaylistManager.class,
                AudioplayerPlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return AudioplayerPlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return AudioplayerPlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        AudioplayerPlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        // The busy check here calls isLoadingOrExpanding rather than isLoading.
        return AudioplayerPlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139185_c5133f35b7$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139185_c5133f35b7 player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597139185_c5133f35b7$19(player),
                new Audioplayer_1597139185_c5133f35b7$18(player, item),
                new Audioplayer_1597139185_c5133f35b7$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139185_c5133f35b7 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139185_c5133f35b7 player) {
        // Values go to showInfo by position; here infoFileName is first and infoTitle third, so
        // reordering them changes what each slot shows.
        player.showInfo(player.infoFileName, player.infoArtist, player.infoTitle, player.infoAlbum,
                player.infoComment, player.infoFilePath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139185_c5133f35b7 player) {
        player.resetInfoDialog();
    }
}
