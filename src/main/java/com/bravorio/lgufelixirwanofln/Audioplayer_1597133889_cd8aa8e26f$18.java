/*
 * Fallback that shows dialog 2 with only the item's title and path, after closing dialog 3 and
 * stopping the info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597133889_cd8aa8e26f$18
    implements Runnable
{

    Audioplayer_1597133889_cd8aa8e26f$18(Audioplayer_1597133889_cd8aa8e26f audioplayer, AudioItem audioitem)
    {
        player = audioplayer;
        item = audioitem;
    }

    @Override
    public final void run()
    {
        player.removeDialog(3);
        Audioplayer_1597133889_cd8aa8e26f.stopTrackInfoTask(player);
        // Unlike the listener that receives track info, this resets the dialog before the fields
        // are filled rather than after updateTrackInfo.
        Audioplayer_1597133889_cd8aa8e26f.resetTrackInfoDialog(player);
        player.infoTitle = item.title;
        player.infoArtist = "";
        player.infoAlbum = "";
        player.infoGenre = "";
        player.infoComment = "";
        player.infoSource = item.path;
        Audioplayer_1597133889_cd8aa8e26f.updateTrackInfo(player);
        player.trackInfoReady = true;
        player.showDialog(2);
    }

    final Audioplayer_1597133889_cd8aa8e26f player;
    final AudioItem item;
}
