package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131942_1299451b33$16 implements Downloader.Callback {
	final Audioplayer_1597131942_1299451b33 outer;
	final AudioItem audioItem;
	
	Audioplayer_1597131942_1299451b33$16(Audioplayer_1597131942_1299451b33 activity, AudioItem item) {
		outer = activity;
		audioItem = item;
	}

	@Override
	public final void onResult(TrackInfo2 trackInfo) {
		Audioplayer_1597131942_1299451b33.access$3300(outer, audioItem, trackInfo);
	}

	@Override
	public final void onStatus(String message, int code) {
			// Only codes -3 and -1 keep the message. All other status codes are ignored.
			if (code == -3 || code == -1) {
				outer.errorMessage = message;
		}
	}
}
