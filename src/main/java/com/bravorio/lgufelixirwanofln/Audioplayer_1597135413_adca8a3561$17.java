/*
 * Handles the reply to a track info request: it removes dialog 3, ends the request, fills the
 * player's info fields and shows dialog 2. Title and path always come from the audio item, while
 * artist, album and year come from the reply.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597135413_adca8a3561$17 implements TrackInfoListener {

    final Audioplayer_1597135413_adca8a3561 audioplayer;
    final AudioItem audioItem;

    Audioplayer_1597135413_adca8a3561$17(Audioplayer_1597135413_adca8a3561 audioplayer, AudioItem audioItem) {
        this.audioplayer = audioplayer;
        this.audioItem = audioItem;
    }

    @Override
    public final void onTrackInfo(TrackInfo trackInfo) {
        audioplayer.removeDialog(3);
        audioplayer.finishTrackInfoRequest();
        audioplayer.infoTitle = this.audioItem.title;
        // A null reply leaves those three fields empty, so the dialog still opens with the title
        // and path.
        if (trackInfo != null) {
            audioplayer.infoArtist = trackInfo.artist;
            audioplayer.infoAlbum = trackInfo.album;
            audioplayer.infoYear = trackInfo.year;
        } else {
            audioplayer.infoArtist = "";
            audioplayer.infoAlbum = "";
            audioplayer.infoYear = "";
        }
        audioplayer.infoComment = "";
        audioplayer.infoPath = this.audioItem.path;
        audioplayer.applyTrackInfo();
        audioplayer.trackInfoShown = true;
        audioplayer.prepareTrackInfoDialog();
        audioplayer.showDialog(2);
    }
}
