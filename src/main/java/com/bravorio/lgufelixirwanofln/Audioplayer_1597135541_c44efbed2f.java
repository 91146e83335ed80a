/*
 * Ties PlayerActivity to its companion PlaylistManager, whose static methods build load intents,
 * keep the current playlist and report whether loading is in progress. The constructor supplies
 * the manager class and action prefix. Static helpers receive an activity argument and forward to
 * inherited methods for track results, request ending and the info dialog.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135541_c44efbed2f extends PlayerActivity {
    String trackInfoError;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean showTrackInfo;

    public Audioplayer_1597135541_c44efbed2f() {
        // The manager's action prefix is read when the activity is constructed; the extra-key
        // prefix is a literal.
        super(Audioplayer_1597135541_c44efbed2f_PlaylistManager.class,
                Audioplayer_1597135541_c44efbed2f_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135541_c44efbed2f_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The current playlist is stored by the manager through static calls, not in this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135541_c44efbed2f_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135541_c44efbed2f_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135541_c44efbed2f_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135541_c44efbed2f$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135541_c44efbed2f player, AudioItem item, TrackResult result) {
        // Since the method is static the activity is passed in; three new objects, the last two
        // bound to the item, accompany the result.
        player.showResult(result, new Audioplayer_1597135541_c44efbed2f$19(player),
                new Audioplayer_1597135541_c44efbed2f$18(player, item),
                new Audioplayer_1597135541_c44efbed2f$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135541_c44efbed2f player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135541_c44efbed2f player) {
        // showInfo gets six Strings by position, so this order alone places genre fourth and
        // description last; null is passed for unset fields.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135541_c44efbed2f player) {
        player.resetInfoDialog();
    }
}
