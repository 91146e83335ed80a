package com.bravorio.lgufelixirwanofln;

/**
 * What the audio cache holds for one URL: the name of its file in the cache directory, whether
 * that file is downloaded, and the state and progress of the item's latest operation.
 */
public class CacheItem {

    public enum State { READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR }

    public String name;
    public boolean downloaded;
    public State state = State.READY;
    public int progress;

    /** the item of a URL that is not in the cache */
    public static CacheItem noItem() {
        return new CacheItem();
    }
}
