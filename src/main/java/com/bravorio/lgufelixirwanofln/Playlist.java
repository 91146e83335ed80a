/*
 * Models a playlist and two helpers that produce one. PlaylistLoader reads or writes a single
 * playlist as a UTF-8 JSON object in the app's private files, stamping the save time.
 * PlaylistExpander builds a playlist from parallel string arrays. Each helper keeps a volatile
 * state that another thread may set to CANCELLED. The loader checks it before reading and between
 * buffered reads; the expander checks it between tracks. A loader built without a playlist returns
 * null from read until a load succeeds.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A playlist: its id, title, descriptive metadata and tracks.
 */
public class Playlist {
    public final String id;
    public final String title;
    public String description;
    public String author;
    public String artwork;
    public String category;
    public final List<AudioItem> tracks = new ArrayList<>();

    public Playlist(String id, String title) {
        this.id = id;
        this.title = title;
    }

    /**
     * Loads a playlist from a file in the app's private files directory, or saves one there, as
     * JSON with the time it was saved.
     */
    public static class PlaylistLoader {

        /**
         * FAILED is set on any JSON or I/O error; DONE only after a full load or save.
         */
        public enum LoaderState { PENDING, RUNNING, DONE, FAILED, CANCELLED }

        /** set to CANCELLED from another thread to stop a load early */
        public volatile LoaderState state = LoaderState.PENDING;
        /** when the file was saved (milliseconds since the epoch) */
        public long timestamp;
        private Playlist playlist;

        /** a loader, to load a playlist */
        public PlaylistLoader() {
        }

        /** a saver of the given playlist */
        public PlaylistLoader(Playlist playlist) {
            this.playlist = playlist;
        }

        /**
         * Reads the playlist saved under filename.
         *
         * @throws java.io.FileNotFoundException when no file is saved under that name
         */
        public void load(Context context, String filename) throws IOException {
            // A loader already cancelled returns at once and keeps CANCELLED, so isCancelled stays
            // true and no file is opened.
            if (state == LoaderState.CANCELLED) {
                return;
            }
            state = LoaderState.RUNNING;
            try (InputStream in = context.openFileInput(filename)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // The whole file is buffered before parsing, so a cancel is noticed between
                // 8192-byte reads rather than during parsing.
                for (int n; (n = in.read(buffer)) != -1 && state != LoaderState.CANCELLED; ) {
                    bytes.write(buffer, 0, n);
                }
                // A cancel during reading returns with state CANCELLED and leaves the previously
                // held playlist and timestamp unchanged.
                if (state == LoaderState.CANCELLED) {
                    return;
                }
                JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                // "id" is required: a missing id throws JSONException, which becomes an
                // IOException with state FAILED. "title" falls back to null.
                Playlist loaded = new Playlist(json.getString("id"), json.optString("title", null));
                loaded.description = json.optString("description", null);
                loaded.author = json.optString("author", null);
                loaded.artwork = json.optString("artwork", null);
                loaded.category = json.optString("category", null);
                // "tracks" is required; a track object missing any field gets null for it.
                JSONArray tracks = json.getJSONArray("tracks");
                for (int i = 0; i < tracks.length(); i++) {
                    JSONObject track = tracks.getJSONObject(i);
                    loaded.tracks.add(new AudioItem(track.optString("title", null),
                            track.optString("description", null), track.optString("path", null),
                            track.optString("type", null)));
                }
                // "timestamp" is required. It and the playlist are assigned only after every field
                // has parsed, so a failed load changes neither.
                timestamp = json.getLong("timestamp");
                playlist = loaded;
                state = LoaderState.DONE;
            } catch (JSONException e) {
                state = LoaderState.FAILED;
                // Parse errors are rethrown as IOException naming the file, so callers handle a
                // single exception type.
                throw new IOException("not a playlist file: " + filename, e);
            } catch (IOException e) {
                state = LoaderState.FAILED;
                throw e;
            }
        }

        /** The playlist that was loaded, or that this saver was given. */
        public Playlist read(Context context) {
            // Returns the held playlist without reading anything; it is null for a plain loader
            // before a successful load.
            return playlist;
        }

        /** Writes the playlist under filename, replacing any file there. */
        public void save(Context context, String filename) throws IOException {
            // Saving does not check for cancellation and overwrites any earlier state, including
            // CANCELLED.
            state = LoaderState.RUNNING;
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            try (OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                // The save time is kept in the field and also written into the file, so a later
                // load reads the same value back.
                timestamp = System.currentTimeMillis();
                JSONArray tracks = new JSONArray();
                for (AudioItem item : playlist.tracks) {
                    tracks.put(new JSONObject().put("title", item.title)
                            .put("description", item.description).put("path", item.path)
                            .put("type", item.type));
                }
                // org.json drops a key whose value is put as null, so null metadata is omitted
                // here and comes back as null through optString in load.
                JSONObject json = new JSONObject().put("timestamp", timestamp)
                        .put("id", playlist.id).put("title", playlist.title)
                        .put("description", playlist.description).put("author", playlist.author)
                        .put("artwork", playlist.artwork).put("category", playlist.category)
                        .put("tracks", tracks);
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
                state = LoaderState.DONE;
            } catch (JSONException e) {
                state = LoaderState.FAILED;
                throw new IOException(e);
            } catch (IOException e) {
                state = LoaderState.FAILED;
                throw e;
            }
        }

        public boolean isCancelled() {
            return state == LoaderState.CANCELLED;
        }

        public boolean hasFailed() {
            return state == LoaderState.FAILED;
        }

        public boolean isPending() {
            return state == LoaderState.PENDING;
        }

        public boolean isRunning() {
            return state == LoaderState.RUNNING;
        }
    }

    /**
     * Builds an expanded playlist with one track per element of the four string arrays.
     */
    public static class PlaylistExpander {
        /**
         * Unlike the loader, this state has no FAILED value and is private; it changes only
         * through addTracks, build and cancel.
         */
        private enum State { PENDING, RUNNING, DONE, CANCELLED }

        private final String id;
        private final String title;
        public String description;
        public String author;
        public String artwork;
        public String category;
        private final List<AudioItem> tracks = new ArrayList<>();
        private volatile State state = State.PENDING;

        public PlaylistExpander(String id, String title) {
            this.id = id;
            this.title = title;
        }

        /**
         * The arrays are indexed by position up to files.length: with three files, track i takes
         * titles[i], descriptions[i], files[i] and trackTypes[i]. Shorter parallel arrays throw
         * ArrayIndexOutOfBoundsException. Repeated calls append.
         */
        public PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions,
                String[] trackTypes) {
            // Only PENDING moves to RUNNING, so a cancel made before this call is kept and the
            // loop below adds nothing.
            if (state == State.PENDING) {
                state = State.RUNNING;
            }
            // A cancel from another thread stops the loop before the next track; tracks already
            // added stay in the list.
            for (int i = 0; i < files.length && state != State.CANCELLED; i++) {
                tracks.add(new AudioItem(titles[i], descriptions[i], files[i], trackTypes[i]));
            }
            return this;
        }

        /** The expanded playlist, or null when the expander was cancelled. */
        public Playlist build() {
            // A cancelled expander builds nothing, even if some tracks were added.
            if (state == State.CANCELLED) {
                return null;
            }
            Playlist playlist = new Playlist(id, title);
            playlist.description = description;
            playlist.author = author;
            playlist.artwork = artwork;
            playlist.category = category;
            // The new playlist gets its own list; the AudioItem objects themselves are shared.
            playlist.tracks.addAll(tracks);
            state = State.DONE;
            return playlist;
        }

        public void cancel() {
            state = State.CANCELLED;
        }

        public boolean isCancelled() {
            return state == State.CANCELLED;
        }

        public boolean isPending() {
            return state == State.PENDING;
        }

        public boolean isRunning() {
            return state == State.RUNNING;
        }
    }
}
