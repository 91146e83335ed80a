/*
 * Runs when track info cannot be fetched. It closes dialog 3 and opens dialog 2 with only the
 * item's title and path, and every other info field empty.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioplayerActivity$18
  implements Runnable
{
  final AudioplayerActivity owner;
  final AudioItem item;
  
  AudioplayerActivity$18(AudioplayerActivity owner, AudioItem item)
  {
    this.owner = owner;
    this.item = item;
  }
  
  @Override
  public final void run()
  {
    this.owner.removeDialog(3);
    AudioplayerActivity.stopTrackInfoTask(this.owner);
    // The dialog is reset before the fields are written, which is the opposite order to $17.
    AudioplayerActivity.resetTrackInfoDialog(this.owner);
    this.owner.infoTitle = item.title;
    this.owner.infoArtist = "";
    this.owner.infoAlbum = "";
    this.owner.infoGenre = "";
    this.owner.infoComment = "";
    this.owner.infoPath = item.path;
    AudioplayerActivity.updateTrackInfo(this.owner);
    this.owner.infoDialogShown = true;
    this.owner.showDialog(2);
  }
}
