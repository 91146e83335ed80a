/*
 * Callback for track info lookups: it removes dialog 3, stops the info task, fills the activity's
 * info fields from the item and the returned TrackInfo, then shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134335_553e496ffb$17 implements TrackInfoListener {
        final Audioplayer_1597134335_553e496ffb activity;
        final AudioItem item;

        Audioplayer_1597134335_553e496ffb$17(Audioplayer_1597134335_553e496ffb activity, AudioItem item) {
            super();
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onTrackInfo(TrackInfo info) {
            this.activity.removeDialog(3);
            Audioplayer_1597134335_553e496ffb.stopTrackInfoTask(this.activity);
            this.activity.infoTitle = this.item.title;
            // A null TrackInfo blanks artist, album and genre with empty strings rather than
            // leaving earlier values.
            if(info != null) {
                this.activity.infoArtist = info.artist;
                this.activity.infoAlbum = info.album;
                this.activity.infoGenre = info.genre;
            }
            else {
                this.activity.infoArtist = "";
                this.activity.infoAlbum = "";
                this.activity.infoGenre = "";
            }

            // The comment is always blank, while the title and description come from the item
            // rather than from the lookup.
            this.activity.infoComment = "";
            this.activity.infoDescription = this.item.description;
            Audioplayer_1597134335_553e496ffb.updateTrackInfo(this.activity);
            // The ready flag is set only after the fields are written and updateTrackInfo has run,
            // and before the dialog is reset and shown.
            this.activity.trackInfoReady = true;
            Audioplayer_1597134335_553e496ffb.resetTrackInfoDialog(this.activity);
            this.activity.showDialog(2);
            return;
        }
    }
