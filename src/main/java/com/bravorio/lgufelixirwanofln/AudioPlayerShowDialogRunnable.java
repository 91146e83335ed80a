/*
 * Runnable that swaps dialog 3 for the track-info dialog for one item, filling in only its title
 * and path and blanking the other info fields.
 */
package com.bravorio.lgufelixirwanofln;

final class AudioPlayerShowDialogRunnable implements Runnable {
    final Audioplayer_1599038592_675adefced outer;
    private final AudioItem item;
    
    AudioPlayerShowDialogRunnable(Audioplayer_1599038592_675adefced a, AudioItem item) {
        this.outer = a;
        this.item = item;
    }

    @Override
    public final void run() {
        // The info fields and trackInfoShown are all set before showDialog(2), so the dialog is
        // built from this item's values.
        outer.removeDialog(3);
        outer.removeTrackInfoDuration();
        outer.prepareTrackInfoDialog();
        
        outer.infoTitle = item.title;
        
        outer.infoArtist = "";
        outer.infoAlbum = "";
        outer.infoYear = "";
        
        outer.infoComment = "";
        outer.infoPath = item.path;
        outer.resetTrackInfoDuration();

        outer.trackInfoShown = true;
        outer.showDialog(2);        
    }
}
