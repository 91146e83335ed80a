package com.bravorio.lgufelixirwanofln;

/** Told each time an item of an AudioCacheMap is given a state. */
public interface StatusListener {

    /** key is the item's URL */
    void onStatusChanged(String key, CacheItem.State state);
}
