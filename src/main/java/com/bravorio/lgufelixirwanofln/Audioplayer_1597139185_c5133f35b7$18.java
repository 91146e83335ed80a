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
     * TrackInfo listener, access$5500 runs before the fields are set.
     */
    @Override
    public final void run() {
        outer.removeDialog(3);
        Audioplayer_1597139185_c5133f35b7.access$5300(outer);
        Audioplayer_1597139185_c5133f35b7.access$5500(outer);
        outer.infoFileName = item.path;
        outer.infoArtist = "";
        outer.infoTitle = "";
        outer.infoAlbum = "";
        outer.infoComment = "";
        outer.infoFilePath = item.path;
        Audioplayer_1597139185_c5133f35b7.access$5100(outer);
        outer.trackInfoShown = true;
        outer.showDialog(2);
    }
}
