/*
 * A SharedServicePlayerActivity whose own methods pass each step of a track to inherited calls: a
 * load listener per AudioItem, showResult for a track result, then endRequest, showInfo with the
 * stored track fields, or resetInfoDialog.
 */
package com.bravorio.lgufelixirwanofln;

public class AudioPlayerActivity extends SharedServicePlayerActivity {
    String lastError;
    String trackTitle;
    String trackArtist;
    String trackAlbum;
    String trackYear;
    String trackComment;
    String trackPath;
    boolean trackInfoAvailable;

    @Override
    TrackLoader.LoadListener loadListener(AudioItem item) {
        return new AudioPlayerActivity$16(this, item);
    }

    void handleTrackResult(AudioItem item, TrackResult result) {
        showResult(result, new AudioPlayerActivity$19(this),
                new AudioPlayerActivity$18(this, item),
                new AudioPlayerActivity$17(this, item));
    }

    void resetTrackState() {
        endRequest();
    }

    /**
     * Passes the six stored fields to showInfo in the order title, artist, album, year, comment,
     * path.
     */
    void updateTrackFields() {
        showInfo(trackTitle, trackArtist, trackAlbum, trackYear, trackComment, trackPath);
    }

    void refreshTrackView() {
        resetInfoDialog();
    }
}
