package com.bravorio.lgufelixirwanofln;

/**
 * One track of a playlist.
 */
public class AudioItem {
    public final String title;
    public final String description;
    /** the track's file: an asset path or a URL */
    public final String path;
    /** the track type */
    public final String type;

    public AudioItem(String title, String description, String path, String type) {
        this.title = title;
        this.description = description;
        this.path = path;
        this.type = type;
    }
}
