/*
 * Receives metadata for one item and shows it in the player's track-info dialog. It removes dialog
 * 3, takes title and path from the item and artist, album and year from the info, then opens
 * dialog 2.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerTrackInfoCallback implements TrackInfoListener {
    final Audioplayer_1599038592_675adefced outer;
    private final  AudioItem item;
    
    AudioPlayerTrackInfoCallback(Audioplayer_1599038592_675adefced a, AudioItem item) {
    	this.outer = a;
    	this.item = item;
    }

	@Override
	public final void onTrackInfo(TrackInfo info) {
        outer.removeDialog(3);
        outer.removeTrackInfoDuration();
        outer.infoTitle = item.title;
        // A null info leaves artist, album and year as empty strings rather than null.
        if (info != null) {
            outer.infoArtist = info.artist;
            outer.infoAlbum = info.album;
            outer.infoYear = info.year;
        }
        else {
            outer.infoArtist = "";
            outer.infoAlbum = "";
            outer.infoYear = "";
        }
        
        outer.infoComment = ""; 
        outer.infoPath = item.path;
        
        outer.resetTrackInfoDuration();
 
        outer.trackInfoShown = true;
        outer.prepareTrackInfoDialog();
        outer.showDialog(2);   		
	}
}
