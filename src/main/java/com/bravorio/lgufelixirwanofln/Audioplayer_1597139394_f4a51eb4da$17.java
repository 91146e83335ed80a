package com.bravorio.lgufelixirwanofln;

/**
 * Fills the info fields for one item and replaces dialog 3 with dialog 2.
 */
final class Audioplayer_1597139394_f4a51eb4da$17 implements TrackInfoListener {
    final /* synthetic */ Audioplayer_1597139394_f4a51eb4da this$0;
    final /* synthetic */ AudioItem val$item;

    Audioplayer_1597139394_f4a51eb4da$17(Audioplayer_1597139394_f4a51eb4da this$0, AudioItem audioItem) {
        this.this$0 = this$0;
        this.val$item = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo info) {
        // Dialog 3 is removed before dialog 2 is shown.
        this.this$0.removeDialog(3);
        Audioplayer_1597139394_f4a51eb4da.stopTrackInfoTask(this.this$0);
        this.this$0.infoTitle = this.val$item.title;
        if (info != null) {
            this.this$0.infoArtist = info.artist;
            this.this$0.infoAlbum = info.album;
            this.this$0.infoGenre = info.genre;
        } else {
            this.this$0.infoArtist = "";
            this.this$0.infoAlbum = "";
            this.this$0.infoGenre = "";
        }
        this.this$0.infoComment = "";
        this.this$0.infoPath = this.val$item.path;
        Audioplayer_1597139394_f4a51eb4da.updateTrackInfo(this.this$0);
        // The flag is set before showDialog(2) is called.
        this.this$0.infoDialogShown = true;
        Audioplayer_1597139394_f4a51eb4da.resetTrackInfoDialog(this.this$0);
        this.this$0.showDialog(2);
    }
}
