package com.bravorio.lgufelixirwanofln;

/**
 * Fallback that shows dialog 2 with only title and path, matching onTrackInfo with null info.
 */
final class Audioplayer_1597139394_f4a51eb4da$18 implements Runnable {
    final /* synthetic */ Audioplayer_1597139394_f4a51eb4da this$0;
    final /* synthetic */ AudioItem val$item;

    Audioplayer_1597139394_f4a51eb4da$18(Audioplayer_1597139394_f4a51eb4da this$0, AudioItem audioItem) {
        this.this$0 = this$0;
        this.val$item = audioItem;
    }

    @Override
    public final void run() {
        this.this$0.removeDialog(3);
        Audioplayer_1597139394_f4a51eb4da.stopTrackInfoTask(this.this$0);
        Audioplayer_1597139394_f4a51eb4da.resetTrackInfoDialog(this.this$0);
        this.this$0.infoTitle = this.val$item.title;
        // Fields are blanked so values from an earlier item do not show.
        this.this$0.infoArtist = "";
        this.this$0.infoAlbum = "";
        this.this$0.infoGenre = "";
        this.this$0.infoComment = "";
        this.this$0.infoPath = this.val$item.path;
        Audioplayer_1597139394_f4a51eb4da.updateTrackInfo(this.this$0);
        this.this$0.infoDialogShown = true;
        this.this$0.showDialog(2);
    }
}
