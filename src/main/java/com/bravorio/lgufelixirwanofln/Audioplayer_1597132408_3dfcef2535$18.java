/*
 * Runnable that shows track info for one audio item without fetched metadata: title and
 * description come from the item and the other fields are blanked.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132408_3dfcef2535$18 implements Runnable {
    final Audioplayer_1597132408_3dfcef2535 outer;
    final AudioItem item;

    Audioplayer_1597132408_3dfcef2535$18(Audioplayer_1597132408_3dfcef2535 audioplayer_1597132408_3dfcef2535, AudioItem audioItem) {
        this.outer = audioplayer_1597132408_3dfcef2535;
        this.item = audioItem;
    }

    @Override
    public final void run() {
        this.outer.removeDialog(3);
        this.outer.hideProgress();
        // Here the pending track info callbacks are removed before the fields are set, unlike the
        // listener path.
        this.outer.removeTrackInfoCallbacks();
        this.outer.trackInfoTitle = this.item.title;
        this.outer.trackInfoArtist = "";
        this.outer.trackInfoAlbum = "";
        this.outer.trackInfoGenre = "";
        this.outer.trackInfoComment = "";
        this.outer.trackInfoDescription = this.item.description;
        this.outer.updateTrackInfo();
        this.outer.trackInfoReady = true;
        this.outer.showDialog(2);
    }
}
