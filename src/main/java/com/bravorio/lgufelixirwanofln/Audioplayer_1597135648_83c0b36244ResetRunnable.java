/*
 * When run, this Runnable shows dialog 2 for one item using only the item's title and description.
 * It removes dialog 3, stops the track info task and resets the dialog, blanks artist, album,
 * genre and comment, calls updateTrackInfo and marks the dialog visible before showing it.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135648_83c0b36244ResetRunnable implements Runnable {
    final Audioplayer_1597135648_83c0b36244 outer;
    final AudioItem item;

    Audioplayer_1597135648_83c0b36244ResetRunnable(Audioplayer_1597135648_83c0b36244 activity, AudioItem item) {
        this.outer = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        Audioplayer_1597135648_83c0b36244.stopTrackInfoTask(this.outer);
        Audioplayer_1597135648_83c0b36244.resetTrackInfoDialog(this.outer);
        this.outer.infoTitle = this.item.title;
        this.outer.infoArtist = "";
        this.outer.infoAlbum = "";
        this.outer.infoGenre = "";
        this.outer.infoComment = "";
        this.outer.infoDescription = this.item.description;
        Audioplayer_1597135648_83c0b36244.updateTrackInfo(this.outer);
        this.outer.infoDialogVisible = true;
        this.outer.showDialog(2);
        return;
    }
}
