/*
 * Runs playlist work as an IntentService, one intent at a time on its worker thread. A load reads
 * a playlist file through a PlaylistLoader and checks its age. An expand builds a full playlist
 * from the shared current playlist plus four string-array resources through a PlaylistExpander. A
 * save writes a playlist to a file. Each step records a PlaylistStatus in a field and in private
 * shared preferences, so other components can poll it through the static helpers, and results
 * leave as local broadcasts. A cancel intent is caught in onStartCommand before it is queued, and
 * it cancels the loader and expander stored in the fields.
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

public class Audioplayer_1599038592_675adefced_PlaylistManager extends IntentService {
    /**
     * Action names join the shared prefix with a suffix; these four are only matched against
     * incoming intents in onHandleIntent and onStartCommand.
     */
    private static final String ACTION_LOAD = getActionPrefix() + "action.LOAD";
    private static final String ACTION_EXPAND = getActionPrefix() + "action.EXPAND";
    private static final String ACTION_SAVE = getActionPrefix() + "action.SAVE";
    private static final String ACTION_CANCEL = getActionPrefix() + "action.CANCEL";

    /**
     * These are sent through LocalBroadcastManager with CATEGORY_DEFAULT, so only receivers
     * registered with that manager in this process get them.
     */
    static final String PLAYLIST_LOADED = getActionPrefix() + "broadcast.PLAYLIST_LOADED";
    static final String PLAYLIST_NOT_LOADED = getActionPrefix() + "broadcast.PLAYLIST_NOT_LOADED";
    static final String PLAYLIST_SAVED = getActionPrefix() + "broadcast.PLAYLIST_SAVED";
    static final String PLAYLIST_EXPANDED = getActionPrefix() + "broadcast.PLAYLIST_EXPANDED";
    public static final String ERROR = getActionPrefix() + "broadcast.ERROR";

    public static final String EXTRA_FILENAME = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_PLAYLIST_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String EXTRA_STATUS = "com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.STATUS";

    /**
     * 24*3600*1000 = 86,400,000 ms, one day, which still fits in int arithmetic; it applies only
     * when a load intent has no max-age extra.
     */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 24*3600*1000;

    private static final String STATUS = "STATUS";

    private static final String PREFERENCES_NAME = "com.exampleapps.lgufelixirwanofln.Audioplayer_1599038592_675adefced.PlaylistManager";

    private LocalBroadcastManager broadcaster;

    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread, and all of them touch these fields.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Only ever set to true, so once a cancel arrives every later load or expand handled by this
     * service instance reports a cancelled status.
     */
    private volatile boolean cancelled;

    /**
     * Static so it outlives a single service instance; the broadcast helpers set it, and expand
     * and save read it as their input.
     */
    private static Playlist currentPlaylist;
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;

    /**
     * Reads the persisted status rather than the field, so callers get an answer even when no
     * service instance is running.
     */
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status;
        status = readStatus(contextWrapper);
        return status == LOADING || status == EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus status;
        status = readStatus(contextWrapper);
        return status == SAVING || status == EXPANDING;
    }

    /**
     * Returns UNKNOWN when the key was never written; a stored string that names no constant would
     * make valueOf throw, but saveStatus only ever stores value.name().
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus value = UNKNOWN;
        SharedPreferences prefs;
        prefs = contextWrapper.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        if (prefs != null && prefs.contains(STATUS)) {
            value = PlaylistStatus.valueOf(prefs.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
        }
        return value;
    }

    public static String getActionPrefix() {
        return "com.exampleapps.lgufelixirwanofln.Audioplayer_1599038592_675adefced.PlaylistManager.";
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Creates an Intent to load the playlist file with the given name, whatever its age.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent;
        intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038592_675adefced_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        // Zero disables the age check, because loadPlaylist only compares ages when the limit is
        // above zero.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    /**
     * The field feeds broadcastError and the onDestroy check, while the persisted copy feeds
     * readStatus, so both must change together.
     */
    private void setStatus(PlaylistStatus value) {
        status = value;
        saveStatus(STATUS, status);
    }

    public Audioplayer_1599038592_675adefced_PlaylistManager() {
        super("Audioplayer_1599038592_675adefced_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every broadcast helper uses this manager, and onCreate runs before any intent is
        // delivered.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // While saving, the loader field holds the save loader, so the status check keeps a save
        // from being marked cancelled; the expander is cancelled whatever the status.
        if (status != SAVING && loader != null && (loader.isPending() || loader.isRunning())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is persisted first so isLoadingOrExpanding reports true for the whole
                // load.
                setStatus(LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                // A null or empty name never reaches the loader; the error broadcast then omits
                // the filename when it is null.
                if (filename == null || "".equals(filename)) {
                    setStatus(ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    final Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // A cancel overrides whatever loadPlaylist recorded, even a loaded playlist,
                    // and any cancelled expander still held in the field also counts.
                    if (cancelled || loader != null && loader.isCancelled() || expander != null && expander.isCancelled()) {
                        setStatus(CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist == null) {
                        final Intent messageIntent = new Intent();
                        messageIntent.setAction(PLAYLIST_NOT_LOADED);
                        messageIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        messageIntent.putExtra(EXTRA_STATUS, status.name());
                        messageIntent.putExtra(EXTRA_FILENAME, filename);
                        broadcaster.sendBroadcast(messageIntent);
                    } else {
                        broadcastPlaylistLoaded(playlist, filename);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(EXPANDING);

                // A local copy keeps this expansion on one playlist even if the static field is
                // replaced meanwhile.
                final Playlist playlistWithUrls = currentPlaylist;
                if (playlistWithUrls == null) {
                    setStatus(ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    final String playlistId = playlistWithUrls.id;

                    // Missing extras default to 0, so callers must supply all four resource ids
                    // for getStringArray to succeed.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

                    // If the EXTRA_SAVE_AFTER_EXPANDING extra is provided, the playlist is saved.
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes this test, and savePlaylist then reports
                    // ERROR_SAVING.
                    final boolean save =
                            !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    Playlist expandedPlaylist = null;

                    // A cancel that arrived before building starts returns without touching
                    // resources, and the broadcast still carries the playlist id.
                    if (cancelled) {
                        setStatus(CANCELLED_EXPANDING);
                        broadcastError(null, playlistWithUrls.id);
                        return;
                    } else if (playlistWithUrls == null) {
                        expandedPlaylist = null;
                    } else {
                        final Resources packageResources = getResources();
                        if (packageResources == null) {
                            expandedPlaylist = null;
                        } else {
                            // Stored in the field so onStartCommand or onDestroy can cancel it
                            // from the main thread while tracks are added and built.
                            expander = new Playlist.PlaylistExpander(playlistWithUrls.id, playlistWithUrls.title);
                            if (expander == null) {
                                expandedPlaylist = null;
                            } else {
                                // The four arrays go to addTracks in the order locations, titles,
                                // descriptions, track types.
                                final String[] locations = packageResources.getStringArray(filesResId);
                                final String[] titles = packageResources.getStringArray(titlesResId);
                                final String[] descriptions = packageResources.getStringArray(descriptionsResId);
                                final String[] trackTypes = packageResources.getStringArray(trackTypesResId);
                                // Id and title go through the constructor; these four fields are
                                // copied so the expanded playlist keeps the source metadata.
                                expander.description = playlistWithUrls.description;
                                expander.category = playlistWithUrls.category;
                                expander.author = playlistWithUrls.author;
                                expander.artwork = playlistWithUrls.artwork;
                                expandedPlaylist = expander.addTracks(locations, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // Cancellation is checked after building and wins over a built playlist.
                    if (expander != null && expander.isCancelled()) {
                        // Expansion has been cancelled.
                        setStatus(CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(EXPANDED);
                        // AudioService receives the expanded playlist. The broadcast below then
                        // makes it the currentPlaylist.
                        AudioService.onPlaylistExpanded(expandedPlaylist);
                        broadcastPlaylistExpanded(expandedPlaylist);
                        if (save) {
                            // The save replaces the loader field and ends in SAVED or
                            // ERROR_SAVING, so that becomes the final persisted status of an
                            // expand-and-save.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(SAVING);
                // Saves the static current playlist, which a load or expand in this or an earlier
                // instance set.
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so a cancel takes
        // effect while the worker is still busy with an earlier intent.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (loader != null) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            stopSelf();
        }
        // The cancel intent is still queued and later reaches its empty branch in onHandleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Loads the playlist from the given file into the variable playlist and
     * returns the playlist.
     *
     * @return the playlist; otherwise null.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;

        // Kept in the field so a cancel arriving during load can reach it.
        loader = new Playlist.PlaylistLoader();
        if (loader == null) {
            return null;
        }
        try {
            // The time is taken before loading, so time spent reading the file does not add to the
            // age.
            final long nowMillis = System.currentTimeMillis();
            loader.load(this, filename);
            if (loader.isCancelled() || loader.hasFailed()) {
                // Loading was cancelled or failed. A failure is recorded as ERROR_LOADING.
                if (loader.hasFailed()) {
                    setStatus(ERROR_LOADING);
                }
            } else {
                // With a limit of 86,400,000 and a timestamp 90,000,000 ms before now, the age
                // exceeds the limit and the result is STALE with a null playlist; a timestamp
                // later than now gives a negative age, which is also STALE.
                long ageMillis = nowMillis - loader.timestamp;
                if (maxAgeMillis > 0 && (ageMillis < 0 || ageMillis > maxAgeMillis)) {
                    // Loaded playlist is either too old or in the future.
                    setStatus(STALE);
                } else {
                    // Playlist is recent enough.
                    playlist = loader.read(this);
                    // AudioService is told before the caller runs its cancel check and broadcasts.
                    setStatus(FRESH);
                    AudioService.onPlaylistLoaded(playlist);
                }
            }
            return playlist;
        } catch (FileNotFoundException e) {
            setStatus(NOT_FOUND);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(ERROR_LOADING);
        }
        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        // Every rejected input records ERROR_SAVING and broadcasts an error; nothing is written.
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        // The expand path reaches here without a prior SAVING, so the status is set again.
        setStatus(SAVING);
        // A loader wrapping the playlist replaces the field; onDestroy sees SAVING and leaves it
        // alone.
        loader = new Playlist.PlaylistLoader(playlist);
        if (loader == null) {
            return;
        }
        try {
            loader.save(this, filename);
            setStatus(SAVED);
            broadcastPlaylistSaved(filename);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * Setting currentPlaylist before sending lets receivers that call getCurrentPlaylist see the
     * new playlist; a null playlist sends nothing.
     */
    private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
        final Intent intent;
        if (playlist != null) {
            intent = new Intent();
            intent.setAction(PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_FILENAME, filename);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcaster.sendBroadcast(intent);
        }
    }

    private void broadcastPlaylistSaved(String filename) {
        final Intent intent;
        intent = new Intent();
        intent.setAction(PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * As with loading, currentPlaylist changes before the broadcast, and a null playlist sends
     * nothing.
     */
    private void broadcastPlaylistExpanded(Playlist playlist) {
        final Intent intent;
        if (playlist != null) {
            intent = new Intent();
            intent.setAction(PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcaster.sendBroadcast(intent);
        }
    }

    /**
     * EXTRA_STATUS comes from the field, so callers set the status before calling; null filename
     * or id extras are left out.
     */
    private void broadcastError(String filename, String playlistId) {
        final Intent intent;
        intent = new Intent();
        intent.setAction(ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        broadcaster.sendBroadcast(intent);
    }

    /**
     * commit writes synchronously, so a readStatus call made after setStatus returns already sees
     * the new value.
     */
    private void saveStatus(String key, PlaylistStatus value) {
        SharedPreferences prefs;
        SharedPreferences.Editor preferencesEditor;
        prefs = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        if (prefs != null) {
            preferencesEditor = prefs.edit();
            if (preferencesEditor != null) {
                preferencesEditor.putString(key, value.name());
                preferencesEditor.commit();
            }
        }
    }
}
