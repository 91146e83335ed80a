package com.bravorio.lgufelixirwanofln;

/**
 * The outcome of one track load.
 */
public class TrackResult {
    /** the tag read, or null when the file has no tag */
    public final TrackInfo info;

    public TrackResult(TrackInfo info) {
        this.info = info;
    }
}
