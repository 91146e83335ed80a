/*
 * Lets its companion PlaylistManager handle load intents, the loaded playlist and the loading
 * check through static calls. The constructor supplies PlayerActivity with the manager class and
 * action prefix. The load listener and result objects are named classes, and static helpers take
 * an activity argument and forward to inherited methods for results and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135953_923796a5ca extends PlayerActivity {
    String trackLoadError;
    String infoItemTitle;
    String infoName;
    String infoArtist;
    String infoAlbum;
    String infoComment;
    String infoItemDescription;
    boolean trackInfoReady;

    public Audioplayer_1597135953_923796a5ca() {
        // The action prefix is read from the manager at construction; the extra-key prefix is
        // literal.
        super(Audioplayer_1597135953_923796a5ca_PlaylistManager.class,
                Audioplayer_1597135953_923796a5ca_PlaylistManager.getActionPrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135953_923796a5ca_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The loaded playlist is kept by the manager's static accessors, not by this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135953_923796a5ca_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135953_923796a5ca_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135953_923796a5ca_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new TrackLoadListener(this, item);
    }

    static void onTrackResult(Audioplayer_1597135953_923796a5ca player, AudioItem item, TrackResult result) {
        // Three new objects go to showResult with the result, and two of them also receive the
        // item.
        player.showResult(result, new TrackInfoErrorRunnable(player),
                new ShowTrackInfoRunnable(player, item),
                new TrackInfoLoadedListener(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135953_923796a5ca player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135953_923796a5ca player) {
        // infoName is passed second, between the item title and the artist; because all six are
        // positional Strings, order decides each slot, and unassigned fields arrive as null.
        player.showInfo(player.infoItemTitle, player.infoName, player.infoArtist, player.infoAlbum,
                player.infoComment, player.infoItemDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135953_923796a5ca player) {
        player.resetInfoDialog();
    }
}
