/*
 * Ties PlayerActivity to its own playlist service, forwarding playlist reads, writes and the
 * loading check, here isLoadingOrExpanding, to static service methods. loadListener makes a
 * listener per item. Four static helpers call inherited activity methods on a player passed in, so
 * code holding only a player reference can end a request, show a result, fill the info dialog or
 * reset it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1599038703_240e907b82 extends PlayerActivity {
    String lastLoadMessage;
    /**
     * dialogTitle through dialogDescription are passed to showInfo in declaration order by
     * updateTrackInfo.
     */
    String dialogTitle;
    String dialogArtist;
    String dialogAlbum;
    String dialogYear;
    String dialogComment;
    String dialogDescription;
    boolean trackInfoLoaded;

    public Audioplayer_1599038703_240e907b82() {
        super(Audioplayer_1599038703_240e907b82_PlaylistManager.class,
                Audioplayer_1599038703_240e907b82_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1599038703_240e907b82_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1599038703_240e907b82_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1599038703_240e907b82_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1599038703_240e907b82_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1599038703_240e907b82$16(this, item);
    }

    static void onTrackResult(Audioplayer_1599038703_240e907b82 player, AudioItem item, TrackResult result) {
        // The first object handed to showResult holds only the player; the other two also hold the
        // item.
        player.showResult(result, new Audioplayer_1599038703_240e907b82$19(player),
                new Audioplayer_1599038703_240e907b82$18(player, item),
                new Audioplayer_1599038703_240e907b82$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1599038703_240e907b82 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1599038703_240e907b82 player) {
        player.showInfo(player.dialogTitle, player.dialogArtist, player.dialogAlbum,
                player.dialogYear, player.dialogComment, player.dialogDescription);
    }

    /**
     * Only resets the dialog through the inherited method.
     */
    static void resetTrackInfoDialog(Audioplayer_1599038703_240e907b82 player) {
        player.resetInfoDialog();
    }
}
