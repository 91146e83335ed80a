/*
 * Fills the player's track-info fields when info for one AudioItem arrives, after removing dialog
 * 3 and stopping the info task, then shows dialog 2. Title and path always come from the item;
 * artist, album and genre come from the info, or become empty strings when it is null, and the
 * comment is always cleared.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139394_f4a51eb4da$17 implements TrackInfoListener {
    final Audioplayer_1597139394_f4a51eb4da player;
    final AudioItem item;

    Audioplayer_1597139394_f4a51eb4da$17(Audioplayer_1597139394_f4a51eb4da player, AudioItem audioItem) {
        this.player = player;
        this.item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        this.player.removeDialog(3);
        Audioplayer_1597139394_f4a51eb4da.stopTrackInfoTask(this.player);
        this.player.infoTitle = this.item.title;
        if (info != null) {
            this.player.infoArtist = info.artist;
            this.player.infoAlbum = info.album;
            this.player.infoGenre = info.genre;
        } else {
            this.player.infoArtist = "";
            this.player.infoAlbum = "";
            this.player.infoGenre = "";
        }
        this.player.infoComment = "";
        this.player.infoPath = this.item.path;
        // updateTrackInfo runs only after every field is set, and infoDialogShown is set before
        // the dialog is shown.
        Audioplayer_1597139394_f4a51eb4da.updateTrackInfo(this.player);
        this.player.infoDialogShown = true;
        Audioplayer_1597139394_f4a51eb4da.resetTrackInfoDialog(this.player);
        this.player.showDialog(2);
    }
}
