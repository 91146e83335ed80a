/*
 * Delegates playlist work to static methods of the companion PlaylistManager: intent creation via
 * its loadIntent, playlist storage, and the loading-or-expanding check. The constructor supplies
 * that class and its action prefix to PlayerActivity. Static helpers take the activity as a
 * parameter and call inherited methods that show results and manage the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135273_d5faffee55 extends PlayerActivity {
    String errorMessage;
    String infoItemTitle;
    String infoArtist;
    String infoTitle;
    String infoAlbum;
    String infoExtra;
    String infoItemDescription;
    boolean infoRequested;

    public Audioplayer_1597135273_d5faffee55() {
        // The second argument comes from the manager when the activity is constructed, while the
        // third is a fixed literal.
        super(Audioplayer_1597135273_d5faffee55_PlaylistManager.class,
                Audioplayer_1597135273_d5faffee55_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    /**
     * The manager receives this activity as its first argument together with the file name.
     */
    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135273_d5faffee55_PlaylistManager.loadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135273_d5faffee55_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135273_d5faffee55_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135273_d5faffee55_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135273_d5faffee55$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135273_d5faffee55 player, AudioItem item, TrackResult result) {
        // The result and three freshly built objects go to showResult, and two of the objects also
        // receive the item.
        player.showResult(result, new Audioplayer_1597135273_d5faffee55$19(player),
                new Audioplayer_1597135273_d5faffee55$18(player, item),
                new Audioplayer_1597135273_d5faffee55$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135273_d5faffee55 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135273_d5faffee55 player) {
        // Because the six Strings are positional, their order here decides what each dialog slot
        // shows; fields left unassigned arrive as null.
        player.showInfo(player.infoItemTitle, player.infoArtist, player.infoTitle, player.infoAlbum,
                player.infoExtra, player.infoItemDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135273_d5faffee55 player) {
        player.resetInfoDialog();
    }
}
