package com.bravorio.lgufelixirwanofln;

final class Audioplayer_1597131942_1299451b33$18 implements Runnable {
		final Audioplayer_1597131942_1299451b33 outer;
		final AudioItem audioItem;
		
		Audioplayer_1597131942_1299451b33$18(Audioplayer_1597131942_1299451b33 activity, AudioItem item) {
			outer = activity;
			audioItem = item;
		}
	
	@Override
	public final void run() {
		outer.removeDialog(3);
		Audioplayer_1597131942_1299451b33.access$5300(outer);
		Audioplayer_1597131942_1299451b33.access$5500(outer);
		outer.infoTitle = audioItem.title;
		outer.infoArtist = "";
		outer.infoAlbum = "";
		outer.infoGenre = "";
		outer.infoComment = "";
		outer.infoDescription = audioItem.description;
		Audioplayer_1597131942_1299451b33.access$5100(outer);
		outer.trackInfoLoaded = true;
		outer.showDialog(2);
	}
}
