/*
 * Fits PlayerActivity to Audioplayer_1597134335_553e496ffb_PlaylistManager. The overrides hand
 * intent creation, playlist access and the loading check to its static methods. Static helpers
 * take a player and route its result or info fields into inherited calls.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597134335_553e496ffb extends PlayerActivity {
    String trackErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoDescription;
    boolean trackInfoReady;

    /**
     * The superclass gets the manager class, its getPackagePrefix value and a literal extras
     * prefix.
     */
    public Audioplayer_1597134335_553e496ffb() {
        super(Audioplayer_1597134335_553e496ffb_PlaylistManager.class,
                Audioplayer_1597134335_553e496ffb_PlaylistManager.getPackagePrefix(),
                "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597134335_553e496ffb_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * Playlist state stays behind the manager's static getter and setter, outside this activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597134335_553e496ffb_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597134335_553e496ffb_PlaylistManager.setCurrentPlaylist(playlist);
    }

    /**
     * The check is the manager's isLoading, called with this activity.
     */
    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597134335_553e496ffb_PlaylistManager.isLoading(this);
    }

    /**
     * A new listener per call, capturing this activity and the item.
     */
    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597134335_553e496ffb$16(this, item);
    }

    /**
     * The objects are positional: the one built from the player alone comes first, then the two
     * that also take the item.
     */
    static void onTrackResult(Audioplayer_1597134335_553e496ffb player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597134335_553e496ffb$19(player),
                new Audioplayer_1597134335_553e496ffb$18(player, item),
                new Audioplayer_1597134335_553e496ffb$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597134335_553e496ffb player) {
        player.endRequest();
    }

    /**
     * Six fields go to showInfo in this order; any unassigned one is passed as null.
     */
    static void updateTrackInfo(Audioplayer_1597134335_553e496ffb player) {
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoDescription);
    }

    static void resetTrackInfoDialog(Audioplayer_1597134335_553e496ffb player) {
        player.resetInfoDialog();
    }
}
