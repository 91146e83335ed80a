/*
 * Runnable that shows track info using only the item's title and description, with artist, album,
 * genre and comment left blank, after removing dialog 3 and stopping the info task.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132472_9427711da3$18 implements Runnable
{      
  final Audioplayer_1597132472_9427711da3 owner;
  final AudioItem item;
  
  Audioplayer_1597132472_9427711da3$18(
    Audioplayer_1597132472_9427711da3 owner, 
    AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    Audioplayer_1597132472_9427711da3.stopTrackInfoTask(owner);
    // Here the dialog is reset before the fields are filled.
    Audioplayer_1597132472_9427711da3.resetTrackInfoDialog(owner);
    owner.infoTitle = item.title;
    owner.infoArtist = "";
    owner.infoAlbum = "";
    owner.infoGenre = "";
    owner.infoComment = "";
    owner.infoDescription = item.description;
    Audioplayer_1597132472_9427711da3.updateTrackInfo(owner);
    owner.showingTrackInfo = true;
    owner.showDialog(2);
  }
}
