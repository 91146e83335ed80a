package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$18 implements Runnable
{
    final Audioplayer_1597139604_15a4dba59f this$0;
    final AudioItem val$a;
    
    Audioplayer_1597139604_15a4dba59f$18(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.this$0 = audioplayer;
        this.val$a = item;
    }
    
    @Override
    public final void run() {
        // Fallback with no track info: only the title and path from the item are shown, and every
        // other field is blanked.
        this.this$0.removeDialog(3);
        Audioplayer_1597139604_15a4dba59f.stopTrackInfoTask(this.this$0);
        Audioplayer_1597139604_15a4dba59f.resetTrackInfoDialog(this.this$0);
        this.this$0.infoTitle = this.val$a.title;
        this.this$0.infoArtist = "";
        this.this$0.infoAlbum = "";
        this.this$0.infoGenre = "";
        this.this$0.infoComment = "";
        this.this$0.infoPath = this.val$a.path;
        Audioplayer_1597139604_15a4dba59f.updateTrackInfo(this.this$0);
        this.this$0.showingTrackInfo = true;
        this.this$0.showDialog(2);
    }
}
