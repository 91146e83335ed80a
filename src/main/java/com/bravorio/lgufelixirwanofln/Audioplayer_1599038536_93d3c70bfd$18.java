package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1599038536_93d3c70bfd$18 implements Runnable {
    final /* synthetic */ Audioplayer_1599038536_93d3c70bfd this$0;
    final /* synthetic */ AudioItem val$item;

    Audioplayer_1599038536_93d3c70bfd$18(Audioplayer_1599038536_93d3c70bfd audioplayer_1599038536_93d3c70bfd, AudioItem audioItem) {
        this.this$0 = audioplayer_1599038536_93d3c70bfd;
        this.val$item = audioItem;
    }

    @Override
    public final void run() {
        this.this$0.removeDialog(3);
        Audioplayer_1599038536_93d3c70bfd.stopTrackInfoTask(this.this$0);
        Audioplayer_1599038536_93d3c70bfd.resetTrackInfoDialog(this.this$0);
        this.this$0.infoTitle = this.val$item.title;
        this.this$0.infoArtist = "";
        this.this$0.infoAlbum = "";
        this.this$0.infoGenre = "";
        this.this$0.infoComment = "";
        this.this$0.infoDescription = this.val$item.description;
        Audioplayer_1599038536_93d3c70bfd.updateTrackInfo(this.this$0);
        this.this$0.trackInfoShown = true;
        this.this$0.showDialog(2);
    }
}
