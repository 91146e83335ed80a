/*
 * Closes dialog 3 and shows a long toast saying track info is unavailable. None of the activity's
 * info fields change.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class AudioplayerActivity$19
  implements Runnable
{
  final AudioplayerActivity owner;
  
  AudioplayerActivity$19(AudioplayerActivity owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    this.owner.removeDialog(3);
    Toast.makeText(this.owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
