package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135726_df8672dcfa$17 implements TrackInfoListener
    {
        final Audioplayer_1597135726_df8672dcfa this$0;
        final AudioItem val$item;
        
        Audioplayer_1597135726_df8672dcfa$17(final Audioplayer_1597135726_df8672dcfa this$0, final AudioItem val$item) {
            this.this$0 = this$0;
            this.val$item = val$item;
        }
        
        @Override
        public final void onTrackInfo(final TrackInfo trackInfo) {
            // Dialog 3 is removed before dialog 2 is shown at the end.
            this.this$0.removeDialog(3);
            Audioplayer_1597135726_df8672dcfa.stopTrackInfoTask(this.this$0);
            this.this$0.title = this.val$item.title;
            if (trackInfo != null) {
                this.this$0.album = trackInfo.album;
                this.this$0.artist = trackInfo.artist;
                this.this$0.genre = trackInfo.genre;
            }
            else {
                // Null info becomes empty strings, so these fields are never left null.
                this.this$0.album = "";
                this.this$0.artist = "";
                this.this$0.genre = "";
            }
            this.this$0.subtitle = "";
            this.this$0.url = this.val$item.path;
            Audioplayer_1597135726_df8672dcfa.updateTrackInfo(this.this$0);
            // Set only after every field has been assigned.
            this.this$0.infoLoaded = true;
            Audioplayer_1597135726_df8672dcfa.resetTrackInfoDialog(this.this$0);
            this.this$0.showDialog(2);
        }
    }
