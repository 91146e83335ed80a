/*
 * Background service that loads a playlist file, expands the current playlist with tracks from
 * string-array resources, and saves it, reporting each outcome through local broadcasts. Requests
 * arrive as intents and run one at a time on the IntentService worker thread. ACTION_CANCEL is
 * caught earlier, in onStartCommand, so it can flag the running job through the shared volatile
 * fields. Each step records a PlaylistStatus both in a field and in private SharedPreferences,
 * which lets the static isLoading, isExpanding and isSaving queries read progress from any
 * Context. The loaded or expanded playlist is kept in a static field, so expand and save requests
 * work on whatever the last successful load or expand left there.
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

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audioplayer_1597131768_f4ef49f0cd_PlaylistManager extends IntentService {
    /**
     * Request actions are LOAD, EXPAND, SAVE and CANCEL; the broadcast.* actions are the results
     * sent back through LocalBroadcastManager.
     */
    public static final String ACTION_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597131768_f4ef49f0cd.PlaylistManager.";
    public static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
    public static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
    public static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
    public static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";
    public static final String ACTION_PLAYLIST_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";
    public static final String ACTION_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
    public static final String ACTION_PLAYLIST_EXPANDED = ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";
    public static final String ACTION_PLAYLIST_SAVED = ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";
    public static final String ACTION_ERROR = ACTION_PREFIX + "broadcast.ERROR";

    /**
     * Extra keys shared by request intents and result broadcasts; their prefix differs from
     * ACTION_PREFIX, so use these constants instead of building the strings.
     */
    public static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
    public static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
    public static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
    public static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
    public static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";

    /**
     * SharedPreferences file in which the status is persisted under the STATUS key.
     */
    private static final String PREFS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597131768_f4ef49f0cd.PlaylistManager";
    private static final String STATUS = "STATUS";
    /**
     * 24 hours in milliseconds, the age limit used when a load intent carries no
     * EXTRA_MAX_AGE_MILLISECS.
     */
    private static final long MS_PER_DAY = 86400000L;

    /**
     * Static so it outlives each service instance, since an IntentService stops itself once its
     * queue is empty.
     */
    private static Playlist currentPlaylist;
    private LocalBroadcastManager broadcastManager;
    /**
     * Volatile because onStartCommand and onDestroy touch these on the main thread while
     * onHandleIntent uses them on the worker thread.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by ACTION_CANCEL and never reset, so later load and expand requests on the same instance
     * also end as cancelled.
     */
    private volatile boolean cancelled;

    public Audioplayer_1597131768_f4ef49f0cd_PlaylistManager() {
        super("Audioplayer_1597131768_f4ef49f0cd_PlaylistManager");
    }

    /**
     * A max age of 0 makes loadPlaylist accept the file whatever its age.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent msgIntent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597131768_f4ef49f0cd_PlaylistManager.class);
        msgIntent.putExtra(EXTRA_FILENAME, filename);
        msgIntent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return msgIntent;
    }

    // LOAD

    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;
        // A new loader per call is stored in the field so that a cancel arriving mid-load can mark
        // it.
        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // The time is taken before loading, so the age is measured from the start of the
                // request.
                long now = System.currentTimeMillis();
                loader.load(this, filename);
                if (!loader.isCancelled() && !loader.hasFailed()) {
                    // Example: with maxAgeMillis 86400000 and a timestamp two hours old, fileAge
                    // is 7200000 and the file is read; a timestamp later than now gives a negative
                    // age and the result is STALE.
                    long fileAge = now - loader.timestamp;
                    // A max age of zero or less turns the age check off.
                    if ((maxAgeMillis <= 0) || ((fileAge >= 0) && (fileAge <= maxAgeMillis))) {
                        playlist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        AudioService.onPlaylistLoaded(playlist);
                    } else {
                        setStatus(PlaylistStatus.STALE);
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

    // HELPERS - Manage Status

    private void setStatus(PlaylistStatus status) {
        // The field and the preference are updated together, so the instance and the static
        // queries see the same value.
        this.status = status;
        putStatus(STATUS, status);
    }

    /**
     * Works from any Context. An absent key gives UNKNOWN, and valueOf throws
     * IllegalArgumentException if the stored string is not a PlaylistStatus name.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus statusValue = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
        if ((sharedPreferences != null) && sharedPreferences.contains(STATUS)) {
            statusValue = PlaylistStatus.valueOf(sharedPreferences.getString(STATUS,
                    PlaylistStatus.UNKNOWN.name()));
        }
        return statusValue;
    }

    private void putStatus(String key, PlaylistStatus value) {
        SharedPreferences sharedPreferences = getSharedPreferences(
                PREFS_NAME,
                Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, value.name());
                // commit writes synchronously; every caller of setStatus runs on the worker
                // thread, so the main thread is not blocked.
                editor.commit();
            }
        }
    }

    // HELPERS - Manage Playlist

    static void setCurrentPlaylist(Playlist playlist) {
        // Lets other components replace the playlist that later expand and save requests work on.
        currentPlaylist = playlist;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    // BROADCASTER

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra(EXTRA_FILENAME, filename);

        broadcastManager.sendBroadcast(intent);
    }

    /**
     * The current status tells receivers which step failed; filename and playlist id are added
     * only when they are known.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    // SAVE

    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist or a null or empty filename fails with ERROR_SAVING before storage is
        // touched.
        if ((playlist == null) || (filename == null) || ("".equals(filename))) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        // The save runs through a loader wrapping the playlist. Storing it in the field replaces
        // any earlier loader, and onDestroy leaves it uncancelled while the status is SAVING.
        loader = new Playlist.PlaylistLoader(playlist);
        if (loader == null) {
            return;
        }
        try {
            loader.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            broadcastPlaylistSaved(filename);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    // SERVICE

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Runs on the main thread before the intent is queued, so a cancel reaches a job already
        // running on the worker. The cancel intent is still passed to super and is then ignored in
        // onHandleIntent.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (loader != null) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A pending or running loader is marked cancelled unless a save is in progress, so a
        // started save is allowed to finish.
        if ((status != PlaylistStatus.SAVING) && (loader != null) && (loader.isPending() || loader.isRunning())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            // A missing max-age extra falls back to one day; createLoadIntent always supplies 0.
            long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MS_PER_DAY);
            if ((filename == null) || ("".equals(filename))) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            }
            Playlist playlist = loadPlaylist(filename, maxAgeMillis);
            // A cancel takes priority over the result, so a playlist loaded just before it is
            // neither stored in currentPlaylist nor broadcast.
            if (cancelled || ((loader != null) && loader.isCancelled()) || ((expander != null) && expander.isCancelled())) {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
                return;
            }
            if (playlist != null) {
                if (playlist != null) {
                    Intent msgIntent = new Intent();
                    msgIntent.setAction(ACTION_PLAYLIST_LOADED);
                    msgIntent.addCategory(Intent.CATEGORY_DEFAULT);

                    // Stored before broadcasting, so receivers calling getCurrentPlaylist see the
                    // new playlist.
                    currentPlaylist = playlist;
                    msgIntent.putExtra(EXTRA_FILENAME, filename);
                    msgIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
                    broadcastManager.sendBroadcast(msgIntent);
                }
            } else {
                Intent msgIntent = new Intent();
                msgIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
                msgIntent.addCategory(Intent.CATEGORY_DEFAULT);
                // Here status is NOT_FOUND, STALE or ERROR_LOADING (also when the loader failed
                // without an exception).
                msgIntent.putExtra(EXTRA_STATUS, status.name());
                msgIntent.putExtra(EXTRA_FILENAME, filename);
                broadcastManager.sendBroadcast(msgIntent);
            }
        } else if (ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);
            // A local copy keeps the whole expansion on one playlist even if setCurrentPlaylist
            // replaces the field meanwhile.
            Playlist checkCurrentPlaylist = currentPlaylist;
            if (checkCurrentPlaylist == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            // A missing ID defaults to 0, which is not a valid resource ID, so callers must supply
            // all four arrays.
            int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
            int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
            int descsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
            int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            Playlist playlist = null;
            boolean save = false;
            // A null filename passes this test; saving is then attempted, and savePlaylist reports
            // ERROR_SAVING.
            if (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)) {
                save = true;
            }
            if (cancelled) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, checkCurrentPlaylist.id);
                return;
            } else if (checkCurrentPlaylist != null) {
                Resources resources = getResources();
                if (resources != null) {
                    // The expander starts from the current playlist's id, title and metadata, then
                    // addTracks takes the four arrays and build returns the new playlist.
                    expander = new Playlist.PlaylistExpander(checkCurrentPlaylist.id, checkCurrentPlaylist.title);
                    if (expander != null) {
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descs = resources.getStringArray(descsResId);
                        String[] trackTypes = resources.getStringArray(typesResId);
                        expander.description = checkCurrentPlaylist.description;
                        expander.category = checkCurrentPlaylist.category;
                        expander.author = checkCurrentPlaylist.author;
                        expander.artwork = checkCurrentPlaylist.artwork;
                        playlist = expander.addTracks(
                                files,
                                titles,
                                descs,
                                trackTypes).build();
                    }
                }
            }
            // Checked after build, because a cancel can arrive while tracks are being added.
            if ((expander != null) && expander.isCancelled()) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, checkCurrentPlaylist.id);
                return;
            }
            if (playlist != null) {
                setStatus(PlaylistStatus.EXPANDED);
                // AudioService receives the expanded playlist. currentPlaylist is replaced
                // below.
                AudioService.onPlaylistExpanded(playlist);
                if (playlist != null) {
                    Intent msgIntent = new Intent();
                    msgIntent.setAction(ACTION_PLAYLIST_EXPANDED);
                    msgIntent.addCategory(Intent.CATEGORY_DEFAULT);

                    currentPlaylist = playlist;
                    msgIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);

                    broadcastManager.sendBroadcast(msgIntent);
                }
                // The save follows the broadcast, so the status moves on from EXPANDED to SAVING
                // and then SAVED or ERROR_SAVING.
                if (save) {
                    savePlaylist(playlist, filename);
                }
            } else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, checkCurrentPlaylist.id);
            }
        } else if (ACTION_SAVE.equals(action)) {
            setStatus(PlaylistStatus.SAVING);
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            // A null currentPlaylist makes savePlaylist report ERROR_SAVING.
            savePlaylist(currentPlaylist, filename);
        } else if (ACTION_CANCEL.equals(action)) {
            // Ignored
        }
    }

    /**
     * Reads the persisted status, so it works from other components and after the service has
     * stopped; EXPANDING also counts as loading here.
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        // EXPANDING also counts as saving here, alongside SAVING.
        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }

    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }
}
