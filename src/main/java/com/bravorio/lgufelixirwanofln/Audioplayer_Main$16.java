/*
 * Relays a TrackLoader result for one AudioItem back to Audioplayer_Main by passing the player and
 * the item to its static onTrackResult handler.
 */
package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Main$16 implements TrackLoader.LoadListener {
	final Audioplayer_Main player;
    final AudioItem item;

	Audioplayer_Main$16(Audioplayer_Main player, AudioItem item) {
		this.player = player;
		this.item = item;
	}

    /*(non-Javadoc)
     * @see TrackLoader.LoadListener#onLoaded(TrackResult)
     */
    @Override
    public final void onLoaded(TrackResult trackInfo) {
		Audioplayer_Main.onTrackResult(this.player, this.item, trackInfo);
    }

	/*(non-Javadoc)
	 * @see TrackLoader.LoadListener#onError(java.lang.String, int)
	 */
	@Override
	public final void onError(String errorMessage, int permanence) {
		// Other permanence codes are ignored, so the player's errorMessage keeps whatever value it
		// had before.
		if (permanence == -3 || permanence == -1) {
			this.player.errorMessage = errorMessage;
		}
	}
}
