/*
 * Runs playlist jobs on an IntentService worker thread: LOAD reads a playlist from a file, EXPAND
 * builds a full playlist from the current one plus string-array resources, and SAVE writes the
 * current playlist to a file. The result is kept in a static currentPlaylist that other code reads
 * and sets through static methods. Each step's status goes both to a volatile field and to private
 * SharedPreferences, so the static isLoading, isExpanding and isSaving helpers can check it from
 * any ContextWrapper. Outcomes are sent as local broadcasts. CANCEL is caught in onStartCommand on
 * the calling thread, and EXPAND and SAVE work on whatever an earlier LOAD or setCurrentPlaylist
 * stored.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

/** Manage an audio playlist. */
public class Audioplayer_1597135541_c44efbed2f_PlaylistManager extends IntentService {
    /** Current playlist. */
    private static Playlist currentPlaylist;
    /** Playlist loader, also used to save a playlist. */
    private volatile Playlist.PlaylistLoader playlistLoader;
    /** Playlist expander. */
    private volatile Playlist.PlaylistExpander playlistExpander;
    /** Playlist status. */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /** Flag indicating whether the current operation is to be cancelled. */
    private volatile boolean cancelled;
    /** Local broadcast manager. */
    private LocalBroadcastManager localBroadcastManager;
    /** Read the last known status of the service from persistent storage. */
    static PlaylistStatus readStatus(final ContextWrapper contextWrapper) {
        // Falls back to UNKNOWN when the preferences or the STATUS key are missing. The stored
        // string is written by saveStatus from name(), so valueOf turns it back into the same
        // constant. The preferences name must match the one in saveStatus.
        PlaylistStatus lastStatus = PlaylistStatus.UNKNOWN;
        final SharedPreferences settings =
                contextWrapper.getSharedPreferences(
                        "com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager",
                        Context.MODE_PRIVATE);
        if (settings != null && settings.contains("STATUS")) {
            lastStatus = PlaylistStatus.valueOf(
                    settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return lastStatus;
    }

    /** Return Playlist Manager action prefix. */
    public static String getActionPrefix() {
        // The action strings compared in onHandleIntent are this prefix plus "action.LOAD",
        // "action.EXPAND", "action.SAVE" or "action.CANCEL". The extra keys use a different prefix
        // and do not start with it.
        return "com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.";
    }

    /** Set the current playlist. */
    static void setCurrentPlaylist(final Playlist playlist) {
        // The field is static, so every instance of the service and all callers share it. EXPAND
        // and SAVE act on whatever it holds when their intent is handled.
        Audioplayer_1597135541_c44efbed2f_PlaylistManager.currentPlaylist = playlist;
    }

    /** Create an intent compatible with this service. */
    static Intent createLoadIntent(final Context context, final String filename) {
        // A max age of 0 turns off the age check in loadPlaylist, because only a positive value is
        // tested. A LOAD intent without this extra gets 86400000 ms (24 hours) instead.
        final Intent intent = new Intent(
                "com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.LOAD",
                null, context, Audioplayer_1597135541_c44efbed2f_PlaylistManager.class);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /** Default constructor. */
    public Audioplayer_1597135541_c44efbed2f_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audioplayer_1597135541_c44efbed2f_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every broadcast method uses this manager, so broadcasting only works once onCreate has
        // run.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // A pending or running loader is marked cancelled unless the status is SAVING. During a
        // save, playlistLoader holds the saver built in savePlaylist, and this check leaves it
        // alone.
        if (status != PlaylistStatus.SAVING && (playlistLoader != null
                && (playlistLoader.isPending() || playlistLoader.isRunning()))) {
            playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }

        if (playlistExpander != null && (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }
        super.onDestroy();
    }

    /** Set the new playlist status: both in memory and in persistent memory. */
    private void setStatus(final PlaylistStatus playlistStatus) {
        // The field is set before broadcastError or a broadcast reads status.name(), so callers
        // call this before broadcasting.
        status = playlistStatus;
        saveStatus("STATUS", playlistStatus);
    }

    /** Save the last known status of the service. */
    private void saveStatus(final String name, final PlaylistStatus playlistStatus) {
        // Uses the same preferences name as readStatus. commit() writes synchronously, so the
        // status is stored before the caller moves on to its broadcast.
        final SharedPreferences settings = getSharedPreferences(
                "com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager",
                Context.MODE_PRIVATE);

        if (settings != null) {
            final SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(name, playlistStatus.name());
                editor.commit();
            }
        }
    }

    /** Broadcast an error message. */
    private void broadcastError(final String filename, final String playlistId) {
        // STATUS comes from the in-memory field, so it reports whatever setStatus stored last.
        // Filename and playlist id are added only when non-null; for example, EXPAND errors pass a
        // null filename, so only the id is sent.
        final Intent intent = new Intent();
        intent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.broadcast.ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if (filename != null) {
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }

        localBroadcastManager.sendBroadcast(intent);
    }

    /** Broadcast an intent indicating the playlist was saved to a specific file. */
    private void broadcastPlaylistSaved(final String filename) {
        final Intent intent = new Intent();
        intent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.broadcast.PLAYLIST_SAVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        localBroadcastManager.sendBroadcast(intent);
    }

    /** Load a playlist. */
    private Playlist loadPlaylist(final String filename,
                                  final long maxAge) {
        // Returns null when the load is cancelled, fails, is stale, the file is missing or reading
        // fails. All but a cancel set a status: STALE, NOT_FOUND or ERROR_LOADING.
        Playlist loadedPlaylist = null;
        // Kept in a volatile field so onStartCommand and onDestroy, running on another thread, can
        // mark this loader cancelled while load() runs.
        playlistLoader = new Playlist.PlaylistLoader();
        if (playlistLoader != null) {
            final PlaylistStatus loadStatus;
            try {
                // The time is taken before loading, so the file's age is measured from the start
                // of the load.
                final long before = System.currentTimeMillis();
                playlistLoader.load(this, filename);

                if (!playlistLoader.isCancelled() && !playlistLoader.hasFailed()) {
                    final long savedAt = playlistLoader.timestamp;
                    // Example with maxAge 86400000: a file saved 90000000 ms before the start
                    // gives a delta of 90000000, which is more than maxAge, so the status is
                    // STALE. A timestamp 5000 ms in the future gives -5000, which is also STALE.
                    final long timeDelta = before - savedAt;

                    // A positive maximum age rejects files that are too old or dated in the future
                    if (maxAge > 0 && (timeDelta < 0 || timeDelta > maxAge)) {
                        setStatus(PlaylistStatus.STALE);
                        return loadedPlaylist;
                    }
                    // The playlist is read only after the age check passes. FRESH is stored, and
                    // AudioService is told, before onHandleIntent sets currentPlaylist and
                    // broadcasts.
                    loadedPlaylist = playlistLoader.read(this);
                    setStatus(PlaylistStatus.FRESH);
                    AudioService.onPlaylistLoaded(loadedPlaylist);
                } else if (playlistLoader.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
                // A cancelled loader returns null without changing status, which stays LOADING. A
                // failed one sets ERROR_LOADING.
                return loadedPlaylist;
            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it has to be caught first
                // to give NOT_FOUND rather than ERROR_LOADING.
                loadStatus = PlaylistStatus.NOT_FOUND;
            } catch (IOException e) {
                e.printStackTrace();
                loadStatus = PlaylistStatus.ERROR_LOADING;
            }
            // Reached only through one of the two catch blocks, because the try block returns on
            // every other path.
            setStatus(loadStatus);
        }
        return loadedPlaylist;
    }

    /** Return true if the playlist is in the expanding state, false otherwise. */
    static boolean isExpanding(final ContextWrapper contextWrapper) {
        // Reads the stored status rather than the field, so it needs no reference to a running
        // service.
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /** Return true if the playlist is in the loading or expanding state, false otherwise. */
    static boolean isLoading(final ContextWrapper contextWrapper) {
        final PlaylistStatus lastStatus = readStatus(contextWrapper);
        // EXPANDING also counts as loading.
        return lastStatus == PlaylistStatus.LOADING || lastStatus == PlaylistStatus.EXPANDING;
    }

    /** Return true if the playlist is in the saving or expanding state, false otherwise. */
    static boolean isSaving(final ContextWrapper contextWrapper) {
        final PlaylistStatus lastStatus = readStatus(contextWrapper);
        // EXPANDING also counts as saving, since an EXPAND intent can end with a save.
        return lastStatus == PlaylistStatus.SAVING || lastStatus == PlaylistStatus.EXPANDING;
    }

    /** Save a loaded or expanded playlist under the given file name. */
    private void savePlaylist(final Playlist playlist,
                              final String filename) {
        // A null playlist or a null or empty filename skips straight to ERROR_SAVING and an error
        // broadcast. SAVING is stored before the saver replaces playlistLoader, which keeps
        // onDestroy from cancelling it.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistLoader = new Playlist.PlaylistLoader(playlist);
            if (playlistLoader == null) {
                return;
            }
            try {
                // On success the status is SAVED and the return skips the error path. An
                // IOException falls through to ERROR_SAVING.
                playlistLoader.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /** Return current playlist. */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Intents are handled here one at a time on the worker thread, and a null intent is
        // ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is stored before anything else, so isLoading reports true for the whole
                // load, including the checks below.
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(
                        "com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");

                final long maxAge = intent.getLongExtra(
                        "com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS",
                        86400000L);

                // A missing or empty filename fails at once. broadcastError leaves out a null
                // filename.
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    final Playlist newPlaylist = loadPlaylist(filename, maxAge);

                    // Any sign of cancellation overrides the status loadPlaylist set, so a load
                    // that finished just before a CANCEL is still reported as CANCELLED_LOADING.
                    if (cancelled || (playlistLoader != null && playlistLoader.isCancelled())
                            || (playlistExpander != null && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (newPlaylist == null) {
                        // The STATUS extra tells why: STALE, NOT_FOUND or ERROR_LOADING, also
                        // when the loader failed without an exception.
                        final Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                        broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                        localBroadcastManager.sendBroadcast(broadcastIntent);
                    } else {
                        if (newPlaylist != null) {
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.broadcast.PLAYLIST_LOADED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist is replaced only on success, before the broadcast,
                            // so receivers calling getCurrentPlaylist see the new playlist.
                            currentPlaylist = newPlaylist;
                            broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                            broadcastIntent.putExtra(
                                    "com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", newPlaylist.id);
                            localBroadcastManager.sendBroadcast(broadcastIntent);
                        }
                    }
                }
            } else if ("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.EXPAND".equals(action)) {
                // EXPANDING is stored first, so both isLoading and isSaving return true during the
                // expansion.
                setStatus(PlaylistStatus.EXPANDING);

                // currentPlaylist is read once into a local, so the id, metadata and null check
                // all refer to the same playlist even if setCurrentPlaylist runs meanwhile.
                final Playlist currentPlaylistWithPlaceholders = currentPlaylist;
                if (currentPlaylistWithPlaceholders != null) {
                    final String playlistId = currentPlaylistWithPlaceholders.id;

                    final int filesResId = intent.getIntExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);

                    final int titlesResId = intent.getIntExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);

                    final int descriptionsResId = intent.getIntExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);

                    final int tracksTypesResId = intent.getIntExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);

                    final String filename = intent.getStringExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");

                    // Saving happens only when SAVE_AFTER_EXPANDING is true and the filename is
                    // not empty. A null filename passes this test, and savePlaylist then reports
                    // ERROR_SAVING.
                    final boolean savePlaylist = !"".equals(filename) && intent.getBooleanExtra(
                            "com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

                    final Playlist playlist;

                    // A CANCEL that arrived earlier stops the job before any resources are read
                    // and returns without building a playlist.
                    if (cancelled) {
                        // Playlist expansion job was cancelled
                        playlist = null;
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, currentPlaylistWithPlaceholders.id);
                        return;
                    } else if (currentPlaylistWithPlaceholders == null) {
                        playlist = null;
                    } else {
                        final Resources resources = getResources();
                        if (resources == null) {
                            playlist = null;
                        } else {
                            // Expand the current playlist's placeholders
                            playlistExpander = new Playlist.PlaylistExpander(
                                    currentPlaylistWithPlaceholders.id,
                                    currentPlaylistWithPlaceholders.title);
                            if (playlistExpander == null) {
                                playlist = null;
                            } else {
                                // The four arrays are read by the resource ids from the intent and
                                // passed to addTracks in this order.
                                final String[] files = resources.getStringArray(filesResId);
                                final String[] titles = resources.getStringArray(titlesResId);
                                final String[] descriptions = resources.getStringArray(descriptionsResId);
                                final String[] trackTypes = resources.getStringArray(tracksTypesResId);
                                // Copies description, author, artwork and category, so the expanded
                                // playlist keeps the placeholder one's metadata.
                                playlistExpander.description = currentPlaylistWithPlaceholders.description;
                                playlistExpander.author = currentPlaylistWithPlaceholders.author;
                                playlistExpander.artwork = currentPlaylistWithPlaceholders.artwork;
                                playlistExpander.category = currentPlaylistWithPlaceholders.category;
                                playlist = playlistExpander
                                        .addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }

                    // A cancel during building wins over a built playlist, so the result is
                    // dropped and currentPlaylist stays unchanged.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        // Playlist expansion job was cancelled
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (playlist != null) {
                        // Order: store EXPANDED, tell AudioService, replace currentPlaylist and
                        // broadcast it, then save if asked. The optional save then ends with SAVED
                        // or ERROR_SAVING as the stored status.
                        setStatus(PlaylistStatus.EXPANDED);
                        // Tell the audio service that the current playlist has been expanded
                        AudioService.onPlaylistExpanded(playlist);

                        if (playlist != null) {
                            final Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                            localBroadcastManager.sendBroadcast(broadcastIntent);
                        }

                        if (savePlaylist) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        // Reached when resources were null or build() gave null. The error carries
                        // the id of the playlist that was being expanded.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // With no current playlist there is no id to report, so the error broadcast
                    // carries neither filename nor id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if ("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.SAVE".equals(action)) {
                // A null currentPlaylist or a missing filename ends in ERROR_SAVING through
                // savePlaylist.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra(
                        "com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            } else if ("com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancellation is handled in onStartCommand()
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent,
                              final int flags,
                              final int startId) {
        // onStartCommand runs on the calling thread before the intent is queued, so a CANCEL takes
        // effect while an earlier job is still running in onHandleIntent. That job sees the flag
        // or the cancelled loader or expander.
        if (intent != null
                && "com.example.lgufelixirwanofln.Audioplayer_1597135541_c44efbed2f.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            cancelled = true;
            if (playlistLoader != null) {
                playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (playlistExpander != null) {
                playlistExpander.cancel();
            }
            stopSelf();
        }
        // CANCEL intents are still passed on and queued, so they also reach onHandleIntent, where
        // that branch does nothing.
        return super.onStartCommand(intent, flags, startId);
    }
}
