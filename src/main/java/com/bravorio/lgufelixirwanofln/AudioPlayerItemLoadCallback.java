/*
 * Relays the load result for one AudioItem to the player. A success goes to onNextSongLoaded with
 * that item. An error with code -1 or -3 stores its message on the player, and any other code is
 * ignored.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerItemLoadCallback implements TrackLoader.LoadListener {
    final Audioplayer_1599038592_675adefced outer;
    private final AudioItem item;
    
    AudioPlayerItemLoadCallback(Audioplayer_1599038592_675adefced a, AudioItem item) {
    	this.outer = a;
    	this.item = item;
    	
    }
    
    @Override
    public final void onLoaded(TrackResult result) {
    	outer.onNextSongLoaded(item, result);
    }
    
    @Override
    public final void onError(String errorMessage, int errorCode) {
    	switch (errorCode) {
    	case -3:
    	case -1:
    		outer.errorMessage = errorMessage;
    		break;
    	}
    }
}
