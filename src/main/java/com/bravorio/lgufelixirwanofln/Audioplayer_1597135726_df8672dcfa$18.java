package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135726_df8672dcfa$18 implements Runnable
    {
        final Audioplayer_1597135726_df8672dcfa this$0;
        final AudioItem val$item;
        
        Audioplayer_1597135726_df8672dcfa$18(final Audioplayer_1597135726_df8672dcfa this$0, final AudioItem val$item) {
            this.this$0 = this$0;
            this.val$item = val$item;
        }
        
        @Override
        public final void run() {
            // Same end state as the null-info path of the track info listener, except resetTrackInfoDialog
            // runs before the fields are assigned rather than after.
            this.this$0.removeDialog(3);
            Audioplayer_1597135726_df8672dcfa.stopTrackInfoTask(this.this$0);
            Audioplayer_1597135726_df8672dcfa.resetTrackInfoDialog(this.this$0);
            this.this$0.title = this.val$item.title;
            this.this$0.album = "";
            this.this$0.artist = "";
            this.this$0.genre = "";
            this.this$0.subtitle = "";
            this.this$0.url = this.val$item.path;
            Audioplayer_1597135726_df8672dcfa.updateTrackInfo(this.this$0);
            this.this$0.infoLoaded = true;
            this.this$0.showDialog(2);
        }
    }
