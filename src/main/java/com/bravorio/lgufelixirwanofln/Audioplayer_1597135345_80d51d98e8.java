/*
 * Lets its companion PlaylistManager handle playlists through static calls: load intents, the
 * loaded playlist and the busy check all come from there. The constructor passes the manager class
 * and its getPrefix value to PlayerActivity. Static helpers take an activity and forward to
 * inherited methods for showing results and track info.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597135345_80d51d98e8 extends PlayerActivity {
    String statusMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoYear;
    String infoComment;
    String infoPath;
    boolean trackInfoShown;

    public Audioplayer_1597135345_80d51d98e8() {
        // The prefix here comes from getPrefix and is read once, at construction; the extra-key
        // prefix is a literal string.
        super(Audioplayer_1597135345_80d51d98e8_PlaylistManager.class,
                Audioplayer_1597135345_80d51d98e8_PlaylistManager.getPrefix(),
                "com.example.playlistapp.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597135345_80d51d98e8_PlaylistManager.createLoadIntent(this, filename);
    }

    /**
     * The loaded playlist is held behind the manager's static getter and setter, not in this
     * activity.
     */
    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597135345_80d51d98e8_PlaylistManager.getLoadedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597135345_80d51d98e8_PlaylistManager.setLoadedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597135345_80d51d98e8_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597135345_80d51d98e8$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597135345_80d51d98e8 player, AudioItem item, TrackResult result) {
        // Three new objects are built for each result, and the last two hold the item as well as
        // the activity.
        player.showResult(result, new Audioplayer_1597135345_80d51d98e8$19(player),
                new Audioplayer_1597135345_80d51d98e8$18(player, item),
                new Audioplayer_1597135345_80d51d98e8$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597135345_80d51d98e8 player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597135345_80d51d98e8 player) {
        // The six String arguments are matched by position only, so this order decides which slot
        // shows the year and which shows the path; unset fields pass null.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoYear,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597135345_80d51d98e8 player) {
        player.resetInfoDialog();
    }
}
