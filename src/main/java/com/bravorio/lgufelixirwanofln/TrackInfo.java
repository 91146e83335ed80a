/*
 * Holds the five tag fields of one track's file. They are final, set once by the constructor and
 * stored exactly as given, with no checks.
 */
package com.bravorio.lgufelixirwanofln;

/**
 * The tag of a track's file.
 */
public class TrackInfo {
    public final String title;
    public final String artist;
    public final String album;
    public final String genre;
    public final String year;

    public TrackInfo(String title, String artist, String album, String genre, String year) {
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.genre = genre;
        this.year = year;
    }
}
