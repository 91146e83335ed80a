/*
 * Track-info callback that removes dialog 3 and stops the owner's track info task. It then fills
 * the owner's info fields from the item and the received info, refreshes them and shows dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597132472_9427711da3$17 implements TrackInfoListener
{     
  final Audioplayer_1597132472_9427711da3 owner;
  final AudioItem item;
  
  Audioplayer_1597132472_9427711da3$17(
    Audioplayer_1597132472_9427711da3 owner, 
    AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void onTrackInfo(TrackInfo trackInfo)
  {
    owner.removeDialog(3);
    Audioplayer_1597132472_9427711da3.stopTrackInfoTask(owner);
    owner.infoTitle = item.title;
    // Without info, artist, album and genre are blank; the comment is blank in both cases.
    if (trackInfo != null)
    {
      owner.infoArtist = trackInfo.artist;
      owner.infoAlbum = trackInfo.album;
      owner.infoGenre = trackInfo.genre;
    }
    else
    {
      owner.infoArtist = "";
      owner.infoAlbum = "";
      owner.infoGenre = "";
    }
    owner.infoComment = "";
    owner.infoDescription = item.description;
    Audioplayer_1597132472_9427711da3.updateTrackInfo(owner);
    owner.showingTrackInfo = true;
    Audioplayer_1597132472_9427711da3.resetTrackInfoDialog(owner);
    owner.showDialog(2);
  }
}
