/*
 * Shows the track info dialog for one audio item without any track info. It removes dialog 3,
 * stops the info task and resets the dialog before filling it with only the item's title and path
 * and blank other fields; the info listener resets only after filling. Then it refreshes the
 * fields, marks the dialog as showing and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597134255_a8d38cf674$18
    implements Runnable
{

    final Audioplayer_1597134255_a8d38cf674 outer;
    final AudioItem audioItem;

    Audioplayer_1597134255_a8d38cf674$18(Audioplayer_1597134255_a8d38cf674 outerplayer, AudioItem audioitem)
    {
        outer = outerplayer;
        audioItem = audioitem;
    }

    @Override
    public final void run()
    {
        outer.removeDialog(3);
        Audioplayer_1597134255_a8d38cf674.stopTrackInfoTask(outer);
        Audioplayer_1597134255_a8d38cf674.resetTrackInfoDialog(outer);
        outer.dialogTitle = audioItem.title;
        outer.dialogArtist = "";
        outer.dialogAlbum = "";
        outer.dialogGenre = "";
        outer.dialogComment = "";
        outer.dialogFileName = audioItem.path;
        Audioplayer_1597134255_a8d38cf674.updateTrackInfo(outer);
        outer.showingTrackInfo = true;
        outer.showDialog(2);
    }
}
