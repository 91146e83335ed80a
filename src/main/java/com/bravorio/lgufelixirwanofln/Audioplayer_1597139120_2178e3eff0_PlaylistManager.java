/*
 * Runs playlist work as an IntentService: LOAD reads a playlist file through a
 * Playlist.PlaylistLoader, EXPAND rebuilds the current playlist with tracks from four string-array
 * resources through a Playlist.PlaylistExpander, and SAVE writes the current playlist to a file.
 * Intents are handled one at a time on the service's worker thread, while CANCEL is acted on in
 * onStartCommand on the main thread, so it can flag a loader or expander that is already running.
 * Each step records a PlaylistStatus both in a field and in private SharedPreferences, and the
 * static isLoading, isExpanding and isSaving read it back from there. Results go out as
 * LocalBroadcastManager intents, and the static currentPlaylist is replaced just before a loaded
 * or expanded broadcast is sent.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597139120_2178e3eff0_PlaylistManager extends IntentService {

    /**
     * Names the SharedPreferences file that holds the status and starts every action string, so
     * the load action is CLS_NAME followed by ".action.LOAD".
     */
    private static final String CLS_NAME =
            "com.example.lgufelixirwanofln.Audioplayer_1597139120_2178e3eff0.PlaylistManager";
    private static final String ACTION_PREFIX = CLS_NAME + ".";
    private static final String EXTRA_PREFIX = "com.example.lgufelixirwanofln.PlaylistManager.";
    private static final String STATUS_KEY = "STATUS";

    private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
    private static final String EXTRA_FILENAME = EXTRA_PREFIX + "extra.FILENAME";
    /**
     * Read with a one-day default when the extra is absent; a value of 0 or less turns off the age
     * check in loadPlaylist.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS =
            EXTRA_PREFIX + "extra.MAX_AGE_MILLISECS";

    private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
    private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
    private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

    private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            EXTRA_PREFIX + "extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID =
            EXTRA_PREFIX + "extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            EXTRA_PREFIX + "extra.SAVE_AFTER_EXPANDING";

    /**
     * Holds status.name() and is put only on error and not-loaded broadcasts.
     */
    private static final String EXTRA_STATUS = EXTRA_PREFIX + "extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "extra.PLAYLIST_ID";

    private static final String BROADCAST_PREFIX_PLAYLIST_MANAGER = ACTION_PREFIX + "broadcast.";

    public static final String ACTION_PLAYLIST_LOADED =
            BROADCAST_PREFIX_PLAYLIST_MANAGER + "PLAYLIST_LOADED";
    public static final String ACTION_PLAYLIST_NOT_LOADED =
            BROADCAST_PREFIX_PLAYLIST_MANAGER + "PLAYLIST_NOT_LOADED";

    public static final String ACTION_PLAYLIST_SAVED =
            BROADCAST_PREFIX_PLAYLIST_MANAGER + "PLAYLIST_SAVED";

    public static final String ACTION_PLAYLIST_EXPANDED =
            BROADCAST_PREFIX_PLAYLIST_MANAGER + "PLAYLIST_EXPANDED";

    public static final String ACTION_ERROR = BROADCAST_PREFIX_PLAYLIST_MANAGER + "ERROR";

    /**
     * Volatile because onStartCommand and onDestroy set cancellation on the loader and expander
     * from the main thread while onHandleIntent is using them on the worker thread.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Mirrors the last value written by setStatus and supplies the status name sent in broadcasts.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Once set by a CANCEL intent, the LOAD and EXPAND handlers report cancellation instead of a
     * result.
     */
    private volatile boolean cancelled;
    private LocalBroadcastManager broadcaster;
    /**
     * Static, so it outlives any one service instance and can be read through getCurrentPlaylist
     * by other classes in the package.
     */
    private static Playlist currentPlaylist;

    public Audioplayer_1597139120_2178e3eff0_PlaylistManager() {
        super("Audioplayer_1597139120_2178e3eff0_PlaylistManager");
    }

    /**
     * Returns UNKNOWN when the preferences or the STATUS key are missing, otherwise the constant
     * whose name was stored by saveStatus.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs =
                context.getSharedPreferences(CLS_NAME, Context.MODE_PRIVATE);
        if ((prefs != null) && prefs.contains(STATUS_KEY)) {
            status = PlaylistStatus.valueOf(prefs.getString(STATUS_KEY,
                    PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * EXPANDING counts as loading here and as saving in isSaving, so during an expand all three
     * checks return true.
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }

    /**
     * Sets max age to 0, which disables the staleness check, so a playlist file of any age is
     * accepted.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597139120_2178e3eff0_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    /**
     * While a save is in progress the loader is left alone so the write is not marked cancelled; a
     * pending or running expander is cancelled in every case.
     */
    @Override
    public void onDestroy() {
        // force cancellation of any running loader
        if ((status != PlaylistStatus.SAVING) && (loader != null)
                && (loader.isPending() || loader.isRunning())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if ((expander != null) && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        final String action = intent.getAction();
        if (ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // createLoadIntent always stores 0 here, so the one-day default applies only to load
            // intents built some other way.
            final long maxAgeMillis =
                    intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DateUtils.DAY_IN_MILLIS);

            // A null or empty file name ends the load with ERROR_LOADING before any loader is
            // created.
            if ((filename == null) || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            }
            final Playlist playlist = loadPlaylist(filename, maxAgeMillis);
            // isCancelled on either worker is taken as cancellation, so the result is dropped even
            // if a playlist was read.
            if (cancelled || ((loader != null) && loader.isCancelled())
                    || ((expander != null) && expander.isCancelled())) {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
                return;
            }

            // Status here is whatever loadPlaylist left, such as STALE or NOT_FOUND, and the
            // not-loaded broadcast passes it on.
            if (playlist == null) {
                // Not loaded
                broadcastPlaylistNotLoaded(filename);
                return;
            }

            // Status is FRESH at this point; the broadcast also makes this playlist the current
            // one.
            broadcastPlaylistLoaded(playlist, filename);
        } else if (ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);
            // Expansion works on the playlist left by an earlier load or expand, or by
            // setCurrentPlaylist.
            Playlist simplePlaylist = getCurrentPlaylist();
            if (simplePlaylist == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            // Kept so the error broadcasts after expansion can still name the playlist.
            final String simplePlaylistId = simplePlaylist.id;
            Playlist playlist = null;
            // Each resource ID falls back to 0 when its extra is absent.
            final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
            final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
            final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
            final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // Saving needs the flag and a file name that is not the empty string; a null name
            // passes this test, and savePlaylist then reports ERROR_SAVING.
            final boolean saveAfterExpanding = !"".equals(filename)
                    && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

            if (cancelled || (simplePlaylist == null)) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, simplePlaylist.id);
                return;
            } else {
                final Resources res = getResources();
                if (res != null) {
                    // Stored in the field so a CANCEL or onDestroy can reach it while tracks are
                    // being added; it starts with the current playlist's id and title, and the
                    // lines below copy its other metadata.
                    expander = new Playlist.PlaylistExpander(simplePlaylist.id,
                            simplePlaylist.title);
                    if (expander != null) {
                        final String[] files = res.getStringArray(filesResId);
                        final String[] titles = res.getStringArray(titlesResId);
                        final String[] descriptions = res.getStringArray(descriptionsResId);
                        final String[] trackTypes = res.getStringArray(trackTypesResId);

                        expander.description = simplePlaylist.description;
                        expander.artwork = simplePlaylist.artwork;
                        expander.author = simplePlaylist.author;
                        expander.category = simplePlaylist.category;
                        // The four arrays are handed to addTracks together, and build produces the
                        // expanded playlist that replaces the simple one.
                        playlist = expander.addTracks(files, titles, descriptions, trackTypes)
                                .build();
                    }
                }
            }

            // As for loading, an expander reporting isCancelled is treated as cancelled and its
            // result is dropped.
            if ((expander != null) && expander.isCancelled()) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, simplePlaylistId);
                return;
            }

            if (playlist != null) {
                // Order matters: status becomes EXPANDED, AudioService is told, the broadcast
                // makes the new playlist current, and only then may a save move the status on to
                // SAVING and then SAVED or ERROR_SAVING.
                setStatus(PlaylistStatus.EXPANDED);

                AudioService.onPlaylistExpanded(playlist);

                broadcastPlaylistExpanded(playlist);

                if (saveAfterExpanding) {
                    savePlaylist(playlist, filename);
                }
            } else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, simplePlaylistId);
                return;
            }
        } else if (ACTION_SAVE.equals(action)) {
            setStatus(PlaylistStatus.SAVING);
            Playlist playlist = getCurrentPlaylist();
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // Writes the current playlist; a null current playlist or a missing file name ends as
            // ERROR_SAVING inside savePlaylist.
            savePlaylist(playlist, filename);
        } else if (ACTION_CANCEL.equals(action)) {
            // cancellation is handled in onStartCommand()
        }
    }

    /**
     * CANCEL sets the flag, marks the loader CANCELLED, cancels the expander and stops the
     * service; the intent is still passed to super and queued, and onHandleIntent then does
     * nothing with it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ((intent != null) && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (loader != null) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns a playlist only when the loader neither failed nor was cancelled and the file is not
     * stale, leaving a status that tells which case happened; the new loader is kept in the field
     * so cancellation can reach it.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;

        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // Taken before load, so the age is measured from when loading started.
                final long currentTimeMillis = System.currentTimeMillis();
                loader.load(this, filename);
                // A cancel leaves status LOADING, a failure sets ERROR_LOADING; null is returned.
                if (loader.isCancelled() || loader.hasFailed()) {
                    if (!loader.isCancelled()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return playlist;
                }
                final long playlistAge = currentTimeMillis - loader.timestamp;
                // With maxAgeMillis 86,400,000 and a file timestamp 90,000,000 ms before the start
                // time, playlistAge exceeds the limit and the result is STALE; a timestamp after
                // the start time gives a negative age and is also treated as stale.
                if ((maxAgeMillis > 0) && ((playlistAge < 0) || (playlistAge > maxAgeMillis))) {
                    // Data file is more than maxAgeMillis milliseconds old,
                    // don't use it
                    setStatus(PlaylistStatus.STALE);
                    return playlist;
                }
                playlist = loader.read(this);
                setStatus(PlaylistStatus.FRESH);

                // AudioService is told before returning; the current playlist is set later, when
                // the loaded broadcast is sent.
                AudioService.onPlaylistLoaded(playlist);

            } catch (FileNotFoundException e) {
                // FileNotFoundException is a subclass of IOException, so it must be caught first
                // for a missing file to be reported as NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }

    /**
     * A null playlist or a null or empty file name is reported as ERROR_SAVING with an error
     * broadcast and nothing is written.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if ((playlist == null) || (filename == null) || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        setStatus(PlaylistStatus.SAVING);

        // Replaces the loader field with one that wraps the playlist, so the SAVING check in
        // onDestroy applies to this write.
        loader = new Playlist.PlaylistLoader(playlist);
        if (loader == null) return;
        try {
            loader.save(this, filename);
            // On success the method returns here; an IOException falls through to the ERROR_SAVING
            // report below.
            setStatus(PlaylistStatus.SAVED);
            broadcastPlaylistSaved(filename);
            return;

        } catch (IOException e) {
            e.printStackTrace();
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * The field feeds the broadcasts and the persisted copy feeds the static status checks, so
     * both must be updated together.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(STATUS_KEY, status);
    }

    private void saveStatus(String key, PlaylistStatus newStatus) {
        SharedPreferences prefs =
                getSharedPreferences(CLS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, newStatus.name());
                // commit writes synchronously, so readStatus sees the new value as soon as
                // setStatus returns.
                editor.commit();
            }
        }
    }

    /**
     * The status name is always sent, while the file name and playlist id are added only when
     * non-null, so expand errors carry just the id, if any.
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
        broadcaster.sendBroadcast(intent);
    }

    private void broadcastPlaylistNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets receivers tell a stale file from a missing or unreadable one.
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcaster.sendBroadcast(intent);
    }

    private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Set before sending, so receivers that call getCurrentPlaylist see the new playlist.
            setCurrentPlaylist(playlist);
            intent.putExtra(EXTRA_FILENAME, filename);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcaster.sendBroadcast(intent);

        }
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcaster.sendBroadcast(intent);

    }

    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // As with loading, the expanded playlist becomes current before receivers are
            // notified.
            setCurrentPlaylist(playlist);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcaster.sendBroadcast(intent);
        }
    }

}
