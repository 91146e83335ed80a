/*
 * Runs playlist load, expand and save requests one at a time on a background worker. It reports
 * each outcome through local broadcasts and a status value stored in private SharedPreferences.
 * Static helpers build the load intent and read that stored status, so other components can poll
 * isLoading and similar checks without binding to the service. A loaded or expanded playlist is
 * kept in a static field, which EXPAND and SAVE take as their input, so either needs a successful
 * load first. Cancellation arrives through onStartCommand rather than the queue, and it flags the
 * loader and expander while a request is running.
 */
package com.bravorio.lgufelixirwanofln;

import static com.bravorio.lgufelixirwanofln.PlaylistStatus.*;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597139467_64b32a7055_PlaylistManager extends IntentService {
    /**
     * Action and broadcast names share the prefix from getPrefix, while the extras below use a
     * separate fixed prefix, so senders and receivers must use these exact constants.
     */
    private static final String ACTION_LOAD = getPrefix() + "action.LOAD";
    private static final String ACTION_SAVE = getPrefix() + "action.SAVE";
    private static final String ACTION_EXPAND = getPrefix() + "action.EXPAND";
    private static final String ACTION_CANCEL = getPrefix() + "action.CANCEL";

    private static final String BROADCAST_PLAYLIST_LOADED =
            getPrefix() + "broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED =
            getPrefix() + "broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED =
            getPrefix() + "broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED =
            getPrefix() + "broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = getPrefix() + "broadcast.ERROR";

    /**
     * 1000*60*60*24 = 86,400,000 ms. It applies only when a load intent carries no max-age extra;
     * newLoadIntent always sets 0, which turns the staleness check off.
     */
    private static final long DEFAULT_MAX_AGE = 1000*60*60*24; // 24 hours

    private static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID =
            "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_PLAYLIST_ID =
            "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_STATUS =
            "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";

    /**
     * Key of the stored status inside the one preferences file that putStatus writes and
     * loadStatus reads.
     */
    private static final String STATUS = "STATUS";

    private LocalBroadcastManager broadcastManager;

    /**
     * Static, so it outlives each intent and each service instance within the process; set after a
     * successful load or expand and read by EXPAND and SAVE.
     */
    private static Playlist currentPlaylist;

    public static String getPrefix() {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1597139467_64b32a7055.PlaylistManager.";
    }

    /**
     * Volatile because onStartCommand and onDestroy run on the main thread, while onHandleIntent,
     * which creates these objects, runs on the IntentService worker thread.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    private volatile PlaylistStatus status = UNKNOWN;
    /**
     * Once a cancel intent sets this it stays true for this instance, and LOAD and EXPAND then
     * report cancellation.
     */
    private volatile boolean cancelled;

    /**
     * Builds a LOAD request with max age 0, so loadPlaylist accepts the file however old its
     * timestamp is.
     */
    static Intent newLoadIntent(Context context, String playlistFilename) {
        Intent intent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597139467_64b32a7055_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, playlistFilename);
        intent.putExtra(EXTRA_MAX_AGE, 0L);
        return intent;
    }

    /**
     * EXPANDING also counts as loading here.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus status = loadStatus(contextWrapper);
        return status == LOADING || status == EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = loadStatus(contextWrapper);
        return status == EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status = loadStatus(contextWrapper);
        return status == SAVING || status == EXPANDING;
    }

    /**
     * Reads the file putStatus writes and returns UNKNOWN when nothing is stored; valueOf throws
     * IllegalArgumentException if the stored string is not a PlaylistStatus name.
     */
    static PlaylistStatus loadStatus(ContextWrapper contextWrapper) {
        PlaylistStatus tStatus = UNKNOWN;
        SharedPreferences prefs = contextWrapper.getSharedPreferences(
                "com.bravorio.lgufelixirwanofln.Audioplayer_1597139467_64b32a7055.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null && prefs.contains(STATUS)) {
            tStatus = PlaylistStatus.valueOf(prefs.getString(STATUS, UNKNOWN.name()));
        }
        return tStatus;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    public Audioplayer_1597139467_64b32a7055_PlaylistManager() {
        super("Audioplayer_1597139467_64b32a7055_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {

        // A save in progress is left to finish; any other loader that is still pending or running
        // is marked cancelled, and an active expander is always cancelled.
        if (status != SAVING && loader != null) {
            if (loader.isPending() || loader.isRunning()) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
        }

        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                expander.cancel();
            }
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // cancel is handled here so it takes effect while another intent is being processed
        if (intent != null) {
            final String action = intent.getAction();
            // IntentService queues intents for onHandleIntent one at a time, but onStartCommand
            // runs on the main thread at once, so a load or expand that is already running can see
            // these flags.
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (loader != null) {
                    loader.state =
                            Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // onDestroy repeats the loader and expander cancellation if they are still active.
                stopSelf();
            }
        }

        // The cancel intent still goes on to the queue, where onHandleIntent does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Stored before the work starts, so isLoading reports true for the whole load.
                setStatus(LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra falls back to DEFAULT_MAX_AGE, and an extra of 0 turns the age
                // check off.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE, DEFAULT_MAX_AGE);
                if (filename != null && !"".equals(filename)) {
                    final Playlist playlist = loadPlaylist(filename, maxAge);
                    // Any cancellation, whether by flag, loader or expander, wins over the result:
                    // even a playlist that was read is not made current, although loadPlaylist has
                    // already handed it to AudioService.
                    if (!cancelled && (loader == null || !loader.isCancelled()) &&
                            (expander == null || !expander.isCancelled()) ) {
                        if (playlist != null) {
                            if (playlist != null) {
                                // broadcast playlist was loaded
                                Intent newIntent = new Intent();
                                newIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                                newIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // Set before sending, so receivers calling getCurrentPlaylist get
                                // the new playlist.
                                setCurrentPlaylist(playlist);
                                newIntent.putExtra(EXTRA_FILENAME, filename);
                                newIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
                                broadcastManager.sendBroadcast(newIntent);
                            }
                        } else {
                            // broadcast playlist not loaded
                            Intent newIntent = new Intent();
                            newIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // This is the status loadPlaylist left behind: STALE, NOT_FOUND or
                            // ERROR_LOADING, the latter also if the loader failed.
                            newIntent.putExtra(EXTRA_STATUS, status.name());
                            newIntent.putExtra(EXTRA_FILENAME, filename);
                            broadcastManager.sendBroadcast(newIntent);
                        }
                    } else {
                        String playlistId = null;
                        // Replaces whatever status loadPlaylist left, and broadcastError reads it
                        // back from the field.
                        setStatus(CANCELLED_LOADING);
                        broadcastError(filename, playlistId);
                    }
                } else {
                    // problem with filename
                    setStatus(ERROR_LOADING);
                    // A null filename is sent without the filename extra; an empty one is still
                    // included.
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // While stored, isLoading, isExpanding and isSavingOrExpanding all report true.
                setStatus(EXPANDING);
                final Playlist playlist = getCurrentPlaylist();
                if (playlist != null) {
                    String playlistId = playlist.id;
                    Playlist expandedPlaylist = null;
                    final int filesResId =
                            intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId =
                            intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descrsResId =
                            intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int typesResId =
                            intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // An empty filename disables saving. A null filename passes this test, and
                    // savePlaylist then ends in ERROR_SAVING.
                    final boolean saveAfterExpanding =
                            !"".equals(filename) &&
                                    intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    if (cancelled) {
                        setStatus(CANCELLED_EXPANDING);
                        broadcastError(null, playlist.id);
                        return;
                    } else if (playlist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The new expander goes into the field before the arrays are read, so
                            // a cancel that arrives during addTracks or build can reach it.
                            expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
                            if (expander != null) {
                                String files[] = resources.getStringArray(filesResId);
                                String titles[] = resources.getStringArray(titlesResId);
                                String descrs[] = resources.getStringArray(descrsResId);
                                String types[] = resources.getStringArray(typesResId);
                                // Besides id and title, author, description, artwork and category
                                // are copied over from the current playlist.
                                expander.author = playlist.author;
                                expander.description = playlist.description;
                                expander.artwork = playlist.artwork;
                                expander.category = playlist.category;
                                expandedPlaylist = expander.addTracks(files, titles, descrs, types)
                                        .build();
                            }
                        }
                    }

                    // An expander that saw a cancel takes precedence over any playlist it built.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(EXPANDED);

                        // AudioService is told before the broadcast goes out and before
                        // currentPlaylist changes.
                        AudioService.onPlaylistExpanded(expandedPlaylist);

                        if (expandedPlaylist != null) {
                            // broadcast playlist was expanded
                            Intent newIntent = new Intent();
                            newIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            newIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            setCurrentPlaylist(expandedPlaylist);
                            newIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
                            broadcastManager.sendBroadcast(newIntent);
                        }
                        // Saving runs on this worker thread after the expanded broadcast and sends
                        // its own SAVED or error broadcast.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        // Reached when no expanded playlist was built, for example because
                        // getResources returned null.
                        setStatus(ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    // With no current playlist there is nothing to expand, so a successful load
                    // must come first.
                    setStatus(ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Saves the current playlist; if none is set, savePlaylist reports ERROR_SAVING.
                setStatus(SAVING);
                final Playlist playlist = getCurrentPlaylist();
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // nothing to do, cancel is handled in onStartCommand
            }
        }
    }

    /**
     * Returns null unless the file was read, was neither cancelled nor failed, and is fresh
     * enough. The status records which case applied.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // The time is taken before load, so age is measured from when the request started,
                // not from when the file was read.
                long nowMillis = System.currentTimeMillis();
                loader.load(this, filename);
                if (!loader.isCancelled() && !loader.hasFailed() ) {
                    long ageMillis = nowMillis - loader.timestamp;
                    // Example: with max age 86,400,000 and a timestamp 25 hours old, age is
                    // 90,000,000, so the result is STALE. A timestamp later than now gives a
                    // negative age and is also STALE. A max age of 0 or less skips the check.
                    if (maxAgeMillis > 0 && (ageMillis < 0 || ageMillis > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        // The playlist is read only on this path; a STALE result returns null
                        // without reading.
                        playlist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        AudioService.onPlaylistLoaded(playlist);
                    }
                } else if (loader.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * Writes the playlist through a new loader and broadcasts PLAYLIST_SAVED. A null playlist, a
     * null or empty filename, or an IOException all end in ERROR_SAVING plus an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // broadcast if playlist was saved
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(SAVING);
            // The loader field is replaced while the status is SAVING, which keeps onDestroy from
            // cancelling this save.
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader != null) {
                try {
                    loader.save(this, filename);
                    setStatus(SAVED);
                    broadcastPlaylistSaved(filename);
                    // Returning here means the error path below runs only on failure.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        setStatus(ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * Keeps the field that broadcastError reads and the stored copy that loadStatus reads in step.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        putStatus(STATUS, status);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent newIntent = new Intent();
        newIntent.setAction(BROADCAST_PLAYLIST_SAVED);
        newIntent.addCategory(Intent.CATEGORY_DEFAULT);
        newIntent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(newIntent);
    }

    private void putStatus(String key, PlaylistStatus status) {
        SharedPreferences prefs = getSharedPreferences(
                "com.bravorio.lgufelixirwanofln.Audioplayer_1597139467_64b32a7055.PlaylistManager",
                Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor prefEditor = prefs.edit();
            if (prefEditor != null) {
                prefEditor.putString(key, status.name());
                // commit writes synchronously, so the status is stored before setStatus returns
                // and before any broadcast that follows.
                prefEditor.commit();
            }
        }
    }

    /**
     * The status extra comes from the field, so callers set the status first, as every caller here
     * does.
     */
    private void broadcastError(String filename, String playlistId) {
        // broadcast error with the current status
        Intent newIntent = new Intent();
        newIntent.setAction(BROADCAST_ERROR);
        newIntent.addCategory(Intent.CATEGORY_DEFAULT);
        newIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            newIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            newIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        broadcastManager.sendBroadcast(newIntent);
    }
}
