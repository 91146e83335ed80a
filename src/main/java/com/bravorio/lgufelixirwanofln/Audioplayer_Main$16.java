package com.bravorio.lgufelixirwanofln;

final class Audioplayer_Main$16 implements TrackLoader.LoadListener {
	final Audioplayer_Main this$0;
    final AudioItem item;

	Audioplayer_Main$16(Audioplayer_Main paramAudioplayer_Main, AudioItem paramAudioItem) {
		this.this$0 = paramAudioplayer_Main;
		this.item = paramAudioItem;
	}

    /*(non-Javadoc)
     * @see TrackLoader.LoadListener#onLoaded(TrackResult)
     */
    @Override
    public final void onLoaded(TrackResult trackInfo) {
		Audioplayer_Main.onTrackResult(this.this$0, this.item, trackInfo);
    }

	/*(non-Javadoc)
	 * @see TrackLoader.LoadListener#onError(java.lang.String, int)
	 */
	@Override
	public final void onError(String errorMessage, int permanence) {
		// Only permanence values -3 and -1 store the message. Any other value is dropped.
		if (permanence == -3 || permanence == -1) {
			this.this$0.errorMessage = errorMessage;
		}
	}
}
