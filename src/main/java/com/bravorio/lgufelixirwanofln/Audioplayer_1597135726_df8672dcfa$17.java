/*
 * Fills the player's track fields once metadata for the captured item arrives, then swaps dialog 3
 * for dialog 2. Title and url come from the item, album, artist and genre come from the result,
 * and subtitle is always cleared.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135726_df8672dcfa$17 implements TrackInfoListener
    {
        final Audioplayer_1597135726_df8672dcfa player;
        final AudioItem item;
        
        Audioplayer_1597135726_df8672dcfa$17(final Audioplayer_1597135726_df8672dcfa player, final AudioItem item) {
            this.player = player;
            this.item = item;
        }
        
        @Override
        public final void onTrackInfo(final TrackInfo trackInfo) {
            this.player.removeDialog(3);
            Audioplayer_1597135726_df8672dcfa.stopTrackInfoTask(this.player);
            this.player.title = this.item.title;
            // A null result is not treated as a failure. The same steps still run, with the three
            // metadata fields set to empty strings instead of keeping their earlier values.
            if (trackInfo != null) {
                this.player.album = trackInfo.album;
                this.player.artist = trackInfo.artist;
                this.player.genre = trackInfo.genre;
            }
            else {
                this.player.album = "";
                this.player.artist = "";
                this.player.genre = "";
            }
            this.player.subtitle = "";
            this.player.url = this.item.path;
            Audioplayer_1597135726_df8672dcfa.updateTrackInfo(this.player);
            this.player.infoLoaded = true;
            Audioplayer_1597135726_df8672dcfa.resetTrackInfoDialog(this.player);
            this.player.showDialog(2);
        }
    }
