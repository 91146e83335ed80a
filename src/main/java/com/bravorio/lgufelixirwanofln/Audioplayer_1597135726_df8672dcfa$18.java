package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135726_df8672dcfa$18 implements Runnable
    {
        final Audioplayer_1597135726_df8672dcfa player;
        final AudioItem item;
        
        Audioplayer_1597135726_df8672dcfa$18(final Audioplayer_1597135726_df8672dcfa player, final AudioItem item) {
            this.player = player;
            this.item = item;
        }
        
        @Override
        public final void run() {
            // Same end state as the null-info path of the track info listener, except resetTrackInfoDialog
            // runs before the fields are assigned rather than after.
            this.player.removeDialog(3);
            Audioplayer_1597135726_df8672dcfa.stopTrackInfoTask(this.player);
            Audioplayer_1597135726_df8672dcfa.resetTrackInfoDialog(this.player);
            this.player.title = this.item.title;
            this.player.album = "";
            this.player.artist = "";
            this.player.genre = "";
            this.player.subtitle = "";
            this.player.url = this.item.path;
            Audioplayer_1597135726_df8672dcfa.updateTrackInfo(this.player);
            this.player.infoLoaded = true;
            this.player.showDialog(2);
        }
    }
