package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139185_c5133f35b7$18 implements Runnable {

    final Audioplayer_1597139185_c5133f35b7 outer;
    final AudioItem item;

    Audioplayer_1597139185_c5133f35b7$18(Audioplayer_1597139185_c5133f35b7 tp, AudioItem ti) {
        outer = tp;
        item = ti;
    }

    /**
     * Shows dialog 2 with only the file name and path set, and all tag fields blank. Unlike the
     * TrackInfo listener, resetTrackInfoDialog runs before the fields are set.
     */
    @Override
    public final void run() {
        outer.removeDialog(3);
        Audioplayer_1597139185_c5133f35b7.stopTrackInfoTask(outer);
        Audioplayer_1597139185_c5133f35b7.resetTrackInfoDialog(outer);
        outer.infoFileName = item.path;
        outer.infoArtist = "";
        outer.infoTitle = "";
        outer.infoAlbum = "";
        outer.infoComment = "";
        outer.infoFilePath = item.path;
        Audioplayer_1597139185_c5133f35b7.updateTrackInfo(outer);
        outer.trackInfoShown = true;
        outer.showDialog(2);
    }
}
