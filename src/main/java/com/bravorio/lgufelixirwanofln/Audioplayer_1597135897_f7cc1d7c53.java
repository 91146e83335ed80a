/*
 * Delegates playlist handling to static methods of the companion PlaylistManager: load intents,
 * the current playlist and the loading-or-expanding check. The constructor hands PlayerActivity
 * the manager class and its getPrefix value. Static helpers receive the activity as an argument
 * and forward to inherited methods for results and the track info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135897_f7cc1d7c53 extends PlayerActivity {
    String trackLoadError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean infoLoaded;

    public Audioplayer_1597135897_f7cc1d7c53() {
        // getPrefix runs once, when the activity is constructed; the extra-key prefix is a fixed
        // literal.
        super(Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.class,
                Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.getPrefix(),
                "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is stored through the manager's static getter and setter, not in this
     * activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135897_f7cc1d7c53$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135897_f7cc1d7c53 player, AudioItem item, TrackResult result) {
        // Three new objects are built on every call, and the last two carry the item along with
        // the activity.
        player.showResult(result, new Audioplayer_1597135897_f7cc1d7c53$19(player),
                new Audioplayer_1597135897_f7cc1d7c53$18(player, item),
                new Audioplayer_1597135897_f7cc1d7c53$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135897_f7cc1d7c53 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135897_f7cc1d7c53 player) {
        // The order of these six String arguments alone decides which slot shows each value; unset
        // fields are passed as null.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135897_f7cc1d7c53 player) {
        player.resetInfoDialog();
    }
}
