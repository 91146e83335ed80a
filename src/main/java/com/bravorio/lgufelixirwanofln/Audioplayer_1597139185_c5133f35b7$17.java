/*
 * Fills the outer object's info fields for one item from a received TrackInfo, then shows dialog 2
 * after closing dialog 3 and stopping the track-info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139185_c5133f35b7$17 implements TrackInfoListener {

    final Audioplayer_1597139185_c5133f35b7 outer;
    final AudioItem item;

    Audioplayer_1597139185_c5133f35b7$17(Audioplayer_1597139185_c5133f35b7 tp, AudioItem ti) {
        outer = tp;
        item = ti;
    }

    @Override
    public final void onTrackInfo(TrackInfo i) {
        outer.removeDialog(3);
        Audioplayer_1597139185_c5133f35b7.stopTrackInfoTask(outer);
        outer.infoFileName = item.path;
        // A null TrackInfo blanks artist, title and album, while the file name and path still come
        // from the item.
        if (i != null) {
            outer.infoArtist = i.artist;
            outer.infoTitle = i.title;
            outer.infoAlbum = i.album;
        } else {
            outer.infoArtist = "";
            outer.infoTitle = "";
            outer.infoAlbum = "";
        }
        outer.infoComment = "";
        outer.infoFilePath = item.path;
        Audioplayer_1597139185_c5133f35b7.updateTrackInfo(outer);
        outer.trackInfoShown = true;
        // Here the reset runs after the fields are set and updateTrackInfo has run.
        Audioplayer_1597139185_c5133f35b7.resetTrackInfoDialog(outer);
        outer.showDialog(2);
    }
}
