/*
 * Runnable that shows dialog 2 with only the item's own title and description, blanking artist,
 * album, genre and comment, as the info callback does for a null result.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134335_553e496ffb$18 implements Runnable {
        final Audioplayer_1597134335_553e496ffb activity;
        final AudioItem item;

        Audioplayer_1597134335_553e496ffb$18(Audioplayer_1597134335_553e496ffb activity, AudioItem item) {
            super();
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void run() {
            this.activity.removeDialog(3);
            Audioplayer_1597134335_553e496ffb.stopTrackInfoTask(this.activity);
            // Unlike the callback, it resets the dialog before filling the fields rather than
            // after updateTrackInfo.
            Audioplayer_1597134335_553e496ffb.resetTrackInfoDialog(this.activity);
            this.activity.infoTitle = this.item.title;
            this.activity.infoArtist = "";
            this.activity.infoAlbum = "";
            this.activity.infoGenre = "";
            this.activity.infoComment = "";
            this.activity.infoDescription = this.item.description;
            Audioplayer_1597134335_553e496ffb.updateTrackInfo(this.activity);
            this.activity.trackInfoReady = true;
            this.activity.showDialog(2);
            return;
        }
    }
