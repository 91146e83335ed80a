package com.bravorio.lgufelixirwanofln;

import android.content.Context;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.UnsupportedTagException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Reads the tag of a track's file (an app asset path, or a URL) on a worker thread.
 */
public class TrackLoader extends Thread {

    /**
     * Told once of every load through onLoaded (null when the file could not be read); before
     * that, onError tells the problem: -1 when the file cannot be opened or read, -3 when it is
     * read but is not audio that can be parsed.
     */
    public interface LoadListener {
        void onLoaded(TrackResult result);

        void onError(String message, int code);
    }

    private final Context context;
    private final AudioItem item;
    private final LoadListener listener;

    public TrackLoader(Context context, AudioItem item, LoadListener listener) {
        this.context = context.getApplicationContext();
        this.item = item;
        this.listener = listener;
    }

    @Override
    public void run() {
        TrackResult result = null;
        File copy = null;
        try {
            // the tag reader needs a file it can seek in
            copy = File.createTempFile("track", null, context.getCacheDir());
            try (InputStream in = item.path.contains("://")
                    ? new URL(item.path).openStream() : context.getAssets().open(item.path);
                    OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            Mp3File mp3 = new Mp3File(copy);
            ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
            result = new TrackResult(tag == null ? null : new TrackInfo(tag.getTitle(),
                    tag.getArtist(), tag.getAlbum(), tag.getGenreDescription(), tag.getYear()));
        } catch (IOException e) {
            listener.onError(String.valueOf(e.getMessage()), -1);
        } catch (InvalidDataException | UnsupportedTagException | IllegalArgumentException e) {
            // the tag reader throws IllegalArgumentException for some files too short to be audio
            listener.onError(String.valueOf(e.getMessage()), -3);
        } finally {
            if (copy != null) {
                copy.delete();
            }
        }
        listener.onLoaded(result);
    }
}
