package com.bravorio.lgufelixirwanofln;

/**
 * Fallback that shows dialog 2 with only title and source filled in.
 */
final class Audioplayer_1597133889_cd8aa8e26f$18
    implements Runnable
{

    Audioplayer_1597133889_cd8aa8e26f$18(Audioplayer_1597133889_cd8aa8e26f audioplayer, AudioItem audioitem)
    {
        this$0 = audioplayer;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        this$0.removeDialog(3);
        Audioplayer_1597133889_cd8aa8e26f.stopTrackInfoTask(this$0);
        Audioplayer_1597133889_cd8aa8e26f.resetTrackInfoDialog(this$0);
        this$0.infoTitle = item.title;
        // Cleared so values from a previously shown track do not appear.
        this$0.infoArtist = "";
        this$0.infoAlbum = "";
        this$0.infoGenre = "";
        this$0.infoComment = "";
        this$0.infoSource = item.path;
        Audioplayer_1597133889_cd8aa8e26f.updateTrackInfo(this$0);
        this$0.trackInfoReady = true;
        this$0.showDialog(2);
    }

    final Audioplayer_1597133889_cd8aa8e26f this$0;
    final AudioItem item;
}
