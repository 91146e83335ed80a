/*
 * Shows the track-info dialog for one item with only its title and path filled in, and artist,
 * album, genre and comment left empty. It closes dialog 3, stops the info task and resets the
 * dialog before setting any field.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597139604_15a4dba59f$18 implements Runnable
{
    final Audioplayer_1597139604_15a4dba59f player;
    final AudioItem item;
    
    Audioplayer_1597139604_15a4dba59f$18(final Audioplayer_1597139604_15a4dba59f audioplayer, final AudioItem item) {
        this.player = audioplayer;
        this.item = item;
    }
    
    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audioplayer_1597139604_15a4dba59f.stopTrackInfoTask(this.player);
        Audioplayer_1597139604_15a4dba59f.resetTrackInfoDialog(this.player);
        this.player.infoTitle = this.item.title;
        this.player.infoArtist = "";
        this.player.infoAlbum = "";
        this.player.infoGenre = "";
        this.player.infoComment = "";
        this.player.infoPath = this.item.path;
        // updateTrackInfo runs after every field is set, so the dialog gets the blank values
        // rather than ones left from an earlier track.
        Audioplayer_1597139604_15a4dba59f.updateTrackInfo(this.player);
        this.player.showingTrackInfo = true;
        this.player.showDialog(2);
    }
}
