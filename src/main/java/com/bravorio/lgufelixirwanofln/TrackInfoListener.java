package com.bravorio.lgufelixirwanofln;

/**
 * Receives the tag of a track.
 */
public interface TrackInfoListener {
    void onTrackInfo(TrackInfo info);
}
