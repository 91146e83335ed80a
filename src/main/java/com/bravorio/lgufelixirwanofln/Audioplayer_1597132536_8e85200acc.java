/*
 * Fits PlayerActivity to Audioplayer_1597132536_8e85200acc_PlaylistManager. Intent creation, the
 * shared playlist and the loading check are all handed to that class's static methods. Static
 * helpers take a player explicitly and forward its result or info fields to inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597132536_8e85200acc extends PlayerActivity {
    String lastErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean trackInfoAvailable;

    /**
     * The superclass gets the manager class, the manager's getActionPrefix value and a fixed
     * extras prefix literal.
     */
    public Audioplayer_1597132536_8e85200acc() {
        super(Audioplayer_1597132536_8e85200acc_PlaylistManager.class,
                Audioplayer_1597132536_8e85200acc_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597132536_8e85200acc_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The playlist is read and written only through the manager's static getSharedPlaylist and
     * setSharedPlaylist, never kept here.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597132536_8e85200acc_PlaylistManager.getSharedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597132536_8e85200acc_PlaylistManager.setSharedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597132536_8e85200acc_PlaylistManager.isLoadingOrExpanding(this);
    }

    /**
     * A new listener is created on every call, bound to this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597132536_8e85200acc$16(this, item);
    }

    /**
     * The argument order matters: the object built from the player alone comes first, then the two
     * built from the player and the item.
     */
    static void onTrackResult(Audioplayer_1597132536_8e85200acc player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597132536_8e85200acc$19(player),
                new Audioplayer_1597132536_8e85200acc$18(player, item),
                new Audioplayer_1597132536_8e85200acc$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597132536_8e85200acc player) {
        player.endRequest();
    }

    /**
     * Year and path fill the fourth and sixth slots of showInfo; unassigned fields are passed as
     * null.
     */
    static void updateTrackInfo(Audioplayer_1597132536_8e85200acc player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597132536_8e85200acc player) {
        player.resetInfoDialog();
    }
}
