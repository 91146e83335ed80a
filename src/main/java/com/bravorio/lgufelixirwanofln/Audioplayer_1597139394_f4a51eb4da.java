/*
 * Adapts PlayerActivity to Audioplayer_1597139394_f4a51eb4da_PlaylistManager: load intents come
 * from createLoadIntent, the playlist is kept through getSharedPlaylist and setSharedPlaylist, and
 * isLoading answers the busy check with this activity as context. loadListener pairs each
 * AudioItem with this player in a new listener. The static helpers drive a given player: showing a
 * result, ending a request, filling the info dialog from the stored fields, or resetting it.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Intent;

public class Audioplayer_1597139394_f4a51eb4da extends PlayerActivity {
    String trackErrorMessage;
    String infoTitle;
    String infoArtist;
    String infoAlbum;
    String infoGenre;
    String infoComment;
    String infoPath;
    boolean infoDialogShown;

    public Audioplayer_1597139394_f4a51eb4da() {
        // The action prefix is fetched from the manager, while the extra prefix is a literal.
        super(Audioplayer_1597139394_f4a51eb4da_PlaylistManager.class,
                Audioplayer_1597139394_f4a51eb4da_PlaylistManager.getActionPrefix(),
                "com.example.lgufelixirwanofln.PlaylistManager.extra.");
    }

    @Override
    Intent loadIntent(String filename) {
        return Audioplayer_1597139394_f4a51eb4da_PlaylistManager.createLoadIntent(this, filename);
    }

    @Override
    Playlist getPlaylist() {
        return Audioplayer_1597139394_f4a51eb4da_PlaylistManager.getSharedPlaylist();
    }

    @Override
    void setPlaylist(Playlist playlist) {
        Audioplayer_1597139394_f4a51eb4da_PlaylistManager.setSharedPlaylist(playlist);
    }

    @Override
    boolean isServiceLoading() {
        return Audioplayer_1597139394_f4a51eb4da_PlaylistManager.isLoading(this);
    }

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new Audioplayer_1597139394_f4a51eb4da$16(this, item);
    }

    static void onTrackResult(Audioplayer_1597139394_f4a51eb4da player, AudioItem item, TrackResult result) {
        player.showResult(result, new Audioplayer_1597139394_f4a51eb4da$19(player),
                new Audioplayer_1597139394_f4a51eb4da$18(player, item),
                new Audioplayer_1597139394_f4a51eb4da$17(player, item));
    }

    static void stopTrackInfoTask(Audioplayer_1597139394_f4a51eb4da player) {
        player.endRequest();
    }

    static void updateTrackInfo(Audioplayer_1597139394_f4a51eb4da player) {
        // showInfo is positional, so these six fields must stay in this order to keep each value
        // in its current slot.
        player.showInfo(player.infoTitle, player.infoArtist, player.infoAlbum, player.infoGenre,
                player.infoComment, player.infoPath);
    }

    static void resetTrackInfoDialog(Audioplayer_1597139394_f4a51eb4da player) {
        player.resetInfoDialog();
    }
}
