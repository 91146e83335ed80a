/*
 * Opens the track-info editor for an AudioItem without metadata. It closes dialog 3, stops the
 * info task and resets the dialog, then takes path and description from the item and blanks the
 * other fields.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131998_638eb4d1e1$18
implements Runnable {
    final Audioplayer_1597131998_638eb4d1e1 activity;
    final AudioItem item;

    Audioplayer_1597131998_638eb4d1e1$18(Audioplayer_1597131998_638eb4d1e1 activity, AudioItem audioItem) {
        this.activity = activity;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.activity.removeDialog(3);
        Audioplayer_1597131998_638eb4d1e1.stopTrackInfoTask(this.activity);
        // Here the dialog is reset before the fields are filled, whereas the metadata listener
        // resets it afterwards.
        Audioplayer_1597131998_638eb4d1e1.resetTrackInfoDialog(this.activity);
        Audioplayer_1597131998_638eb4d1e1 player = this.activity;
        AudioItem audioItem = this.item;
        player.editUri = audioItem.path;
        player.editTitle = "";
        player.editArtist = "";
        player.editAlbum = "";
        player.editComment = "";
        player.editDescription = audioItem.description;
        Audioplayer_1597131998_638eb4d1e1.updateTrackInfo(player);
        this.activity.editingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
