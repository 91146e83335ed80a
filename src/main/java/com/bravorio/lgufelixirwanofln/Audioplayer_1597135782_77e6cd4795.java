/*
 * Hands playlist duties to static methods of the companion PlaylistManager: intent creation, the
 * current playlist and the loading-or-expanding check. The constructor gives PlayerActivity that
 * class and its action prefix. Static helpers take the activity as a parameter and forward to its
 * inherited methods for track results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135782_77e6cd4795 extends PlayerActivity {
    String errorMessage;
    String infoTitle;
    String infoAlbum;
    String infoArtist;
    String infoYear;
    String infoComment;
    String infoLocation;
    boolean trackInfoShown;

    public Audioplayer_1597135782_77e6cd4795() {
        // The action prefix comes from the manager at construction time, and the extra-key prefix
        // is a fixed literal.
        super(Audioplayer_1597135782_77e6cd4795_PlaylistManager.class,
                Audioplayer_1597135782_77e6cd4795_PlaylistManager.getActionPrefix(),
                "com.exampledev.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135782_77e6cd4795_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is read and written only through the manager's static accessors.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135782_77e6cd4795_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135782_77e6cd4795_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135782_77e6cd4795_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135782_77e6cd4795$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135782_77e6cd4795 player, AudioItem item, TrackResult result) {
        // Each call builds three new objects, two of them bound to the item, and gives them with
        // the result to showResult.
        player.showResult(result, new Audioplayer_1597135782_77e6cd4795$19(player),
                new Audioplayer_1597135782_77e6cd4795$18(player, item),
                new Audioplayer_1597135782_77e6cd4795$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135782_77e6cd4795 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135782_77e6cd4795 player) {
        // Album goes second and artist third; showInfo matches its six Strings by position, so
        // reordering compiles but moves values, and unset fields are passed as null.
        player.showInfo(player.infoTitle, player.infoAlbum, player.infoArtist, player.infoYear,
                player.infoComment, player.infoLocation);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135782_77e6cd4795 player) {
        player.resetInfoDialog();
    }
}
