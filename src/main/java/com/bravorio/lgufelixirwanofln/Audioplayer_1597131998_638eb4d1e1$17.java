/*
 * Fills the player's track-info edit fields when metadata for an AudioItem arrives, then opens the
 * editor. It closes dialog 3 and stops the info task first. Title, artist and album come from the
 * result, or are blanked when it is null; the comment is always cleared, and path and description
 * come from the item.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131998_638eb4d1e1$17
implements TrackInfoListener {
    final Audioplayer_1597131998_638eb4d1e1 activity;
    final AudioItem item;

    Audioplayer_1597131998_638eb4d1e1$17(Audioplayer_1597131998_638eb4d1e1 activity, AudioItem audioItem) {
        this.activity = activity;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        this.activity.removeDialog(3);
        Audioplayer_1597131998_638eb4d1e1.stopTrackInfoTask(this.activity);
        this.activity.editUri = this.item.path;
        if (trackInfo != null) {
            this.activity.editTitle = trackInfo.title;
            this.activity.editArtist = trackInfo.artist;
            this.activity.editAlbum = trackInfo.album;
        } else {
            this.activity.editTitle = "";
            this.activity.editArtist = "";
            this.activity.editAlbum = "";
        }
        this.activity.editComment = "";
        Audioplayer_1597131998_638eb4d1e1 player = this.activity;
        AudioItem audioItem = this.item;
        player.editDescription = audioItem.description;
        // updateTrackInfo runs only after every edit field is set. Dialog 2 opens after
        // editingTrackInfo is set and the dialog is reset.
        Audioplayer_1597131998_638eb4d1e1.updateTrackInfo(player);
        this.activity.editingTrackInfo = true;
        Audioplayer_1597131998_638eb4d1e1.resetTrackInfoDialog(this.activity);
        this.activity.showDialog(2);
    }
}
