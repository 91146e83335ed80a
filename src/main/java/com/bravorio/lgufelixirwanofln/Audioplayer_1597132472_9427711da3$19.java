/*
 * Runnable that removes dialog 3 and shows the unable_to_get_track_info string as a long toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.widget.Toast;

final class Audioplayer_1597132472_9427711da3$19
  implements Runnable
{
  final Audioplayer_1597132472_9427711da3 owner;
  
  Audioplayer_1597132472_9427711da3$19(Audioplayer_1597132472_9427711da3 owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    owner.removeDialog(3);
    Toast.makeText(owner, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
  }
}
