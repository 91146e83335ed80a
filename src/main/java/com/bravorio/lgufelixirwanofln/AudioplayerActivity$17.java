/*
 * Handles a finished TrackInfo lookup for one AudioItem. It closes dialog 3, stops the info task
 * and fills the activity's info fields from the item and the result. It then opens dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioplayerActivity$17
  implements TrackInfoListener
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$17(AudioplayerActivity owner, AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void onTrackInfo(TrackInfo trackInfo)
  {
    this.owner.removeDialog(3);
    AudioplayerActivity.stopTrackInfoTask(this.owner);
    this.owner.infoTitle = item.title;
    // A null result still opens the dialog, with only the title and path filled and the other
    // fields empty.
    if (trackInfo != null)
    {
      this.owner.infoArtist = trackInfo.artist;
      this.owner.infoAlbum = trackInfo.album;
      this.owner.infoGenre = trackInfo.genre;
    }
    else
    {
      this.owner.infoArtist = "";
      this.owner.infoAlbum = "";
      this.owner.infoGenre = "";
    }
    // The comment field is cleared on both paths, because TrackInfo supplies no comment here.
    this.owner.infoComment = "";
    this.owner.infoPath = item.path;
    AudioplayerActivity.updateTrackInfo(this.owner);
    this.owner.infoDialogShown = true;
    // Here the reset runs after the fields are filled and infoDialogShown is set. $18 resets
    // before filling them.
    AudioplayerActivity.resetTrackInfoDialog(this.owner);
    this.owner.showDialog(2);
  }
}
