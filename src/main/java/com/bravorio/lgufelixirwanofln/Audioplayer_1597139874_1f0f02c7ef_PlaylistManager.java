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
 * A service used for loading, expanding and saving playlists in the background.
 * <h3>Actions</h3>
 * All intents sent to this service must set an action ({@link android.content.Intent#setAction(String)})
 * that equals one of the action strings defined here.
 * <h3>Results</h3>
 * Results of each action are sent as local broadcasts and include:
 * <ul>
 *     <li>A status</li>
 *     <li>The name of the playlist file</li>
 *     <li>The ID of the playlist</li>
 * </ul>
 * Any of these may be missing.
 */

public class Audioplayer_1597139874_1f0f02c7ef_PlaylistManager extends IntentService {

    /**
     * Shared by every action and broadcast name here. getActionPrefix returns it so receivers can
     * match all of them with one prefix.
     */
    private static final String ACTION_PREFIX
            = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139874_1f0f02c7ef.PlaylistManager.";

    /**
     * Extra keys use their own prefix, separate from the action and broadcast prefix.
     */
    private static final String EXTRA_PREFIX
            = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";

    private static final String EXTRA_FILE_NAME = EXTRA_PREFIX + "FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
    private static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
    private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
    private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";

    /**
     * The action code to load a playlist from a file. Must be supplied with a file name in the
     * current {@link Context} using extra field
     * {@link #EXTRA_FILE_NAME}.
     */
    private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";

    /**
     * The action code to save a playlist to a file. Must be supplied with a file name in the
     * current {@link Context} using extra field
     * {@link #EXTRA_FILE_NAME}.
     */
    private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";

    /**
     * The action code to expand the current playlist from string array resources. The file
     * name in extra field {@link #EXTRA_FILE_NAME} is used when the expanded playlist is saved.
     */
    private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";

    /**
     * The action code to cancel loading or expanding a playlist.
     */
    private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

    /**
     * The intent broadcast to notify that the playlist was successfully saved to the file whose
     * name is in extra field {@link #EXTRA_FILE_NAME}
     */
    static final String BROADCAST_PLAYLIST_SAVED = ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";

    /**
     * The intent broadcast to notify that the playlist was successfully loaded from the file
     * whose name is in extra field {@link #EXTRA_FILE_NAME}
     */
    static final String BROADCAST_PLAYLIST_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";

    /**
     * The intent broadcast to notify that the playlist was successfully expanded. The value
     * associated with the {@link #EXTRA_PLAYLIST_ID}
     * extra field is the ID of the new playlist.
     */
    static final String BROADCAST_PLAYLIST_EXPANDED = ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";

    /**
     * The intent broadcast to notify that the playlist was NOT loaded from the file whose
     * name is in extra field {@link #EXTRA_FILE_NAME}
     */
    static final String BROADCAST_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";

    /**
     * Sent by broadcastError with the current status, plus the file name and playlist ID when they
     * are non-null.
     */
    private static final String BROADCAST_ERROR = ACTION_PREFIX + "broadcast.ERROR";

    /**
     * Provides a common prefix for all actions/broadcasts implemented by this service
     * @return the prefix
     */
    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }

    /**
     * The worker thread writes this while onDestroy reads it on the main thread, hence volatile.
     * setStatus also stores it in shared preferences for the static readers.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Support for broadcast results of loads and expansions
     */
    private LocalBroadcastManager broadcaster;

    /**
     * These are volatile because onStartCommand and onDestroy run on the main thread and must see
     * the instances created on the worker thread in order to cancel them.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Only ever set to true, and it stays true for the rest of this service instance.
     */
    private volatile boolean cancelled;
    /**
     * This is static, so it outlives any one service instance and is shared through the accessors
     * below.
     */
    private static Playlist currentPlaylist;

    static void setCurrentPlaylist(final Playlist playlist) {
        currentPlaylist = playlist;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Creates an intent to load the playlist from the specified file.
     *
     * @param context the context the intent is created for
     * @param fileName the name of the playlist file
     * @return the load intent
     */
    static Intent createLoadIntent(final Context context,
                                   final String fileName) {
        final Intent intent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.class);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        // A max age of 0 turns off the staleness check in loadPlaylist. Without this extra,
        // onHandleIntent falls back to 24 hours.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    /**
     * Handles the load action and updates the saved status.
     */

    private Playlist loadPlaylist(final String fileName, final long maxAgeMillis) {
        // Returns null when the load is cancelled, fails, is stale, the file is missing or an I/O
        // error occurs. The status set here (ERROR_LOADING when the loader failed), or LOADING
        // left by a cancel, tells which.
        Playlist pl = null;

        this.loader = new Playlist.PlaylistLoader();

        if (this.loader != null) {
            try {
                // The time is taken before loading, so age is measured from the start of the load.
                final long now = System.currentTimeMillis();
                this.loader.load(this, fileName);
                if (!loader.isCancelled() && !loader.hasFailed()) {
                    // For example, a timestamp 1,000 ms before now gives an age of 1,000.
                    final long age = now - loader.timestamp;

                    // A negative age (timestamp in the future) also counts as stale. With a max of
                    // 86,400,000 and an age of 90,000,000, the status is STALE and null is
                    // returned.
                    if (maxAgeMillis > 0 && (age < 0L || age > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        pl = loader.read(this);

                        setStatus(PlaylistStatus.FRESH);

                        // AudioService is told before onHandleIntent sends the loaded broadcast.
                        AudioService.onPlaylistLoaded(pl);
                    }
                } else if (loader.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }

            } catch (FileNotFoundException e) {
                // This catch must stay ahead of the IOException catch, because
                // FileNotFoundException is a subclass of it.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();

                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return pl;
    }

    /**
     * These checks read the persisted status, so they work even when no service instance is
     * running.
     */
    static boolean isLoadingOrExpanding(final ContextWrapper c) {
        final PlaylistStatus s = readStatus(c);

        return s == PlaylistStatus.LOADING || s == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(final ContextWrapper c) {
        return readStatus(c) == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(final ContextWrapper c) {
        final PlaylistStatus s = readStatus(c);

        return s == PlaylistStatus.SAVING || s == PlaylistStatus.EXPANDING;
    }

    private static final String SHARED_PREFS
            = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139874_1f0f02c7ef.PlaylistManager";
    private static final String KEY_STATUS = "STATUS";

    static PlaylistStatus readStatus(final ContextWrapper c) {
        // Returns UNKNOWN when no status has been stored. valueOf throws IllegalArgumentException
        // if the stored string is not a PlaylistStatus name.
        PlaylistStatus ret = PlaylistStatus.UNKNOWN;
        final SharedPreferences prefs
                = c.getSharedPreferences(SHARED_PREFS,  Context.MODE_PRIVATE);

        if (prefs != null && prefs.contains(KEY_STATUS)) {
            ret = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS,
                    PlaylistStatus.UNKNOWN.name()));
        }

        return ret;
    }

    public Audioplayer_1597139874_1f0f02c7ef_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super(Audioplayer_1597139874_1f0f02c7ef_PlaylistManager.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Local broadcasts stay inside this app's process.
        this.broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {

        // A loader that is saving is left alone while the status is SAVING, so the save is not
        // cancelled by destroy.
        if (status != PlaylistStatus.SAVING) {
            if (this.loader != null && (this.loader.isPending()
                    || this.loader.isRunning())) {
                this.loader.state
                        = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
        }
        if (this.expander != null && (this.expander.isPending()
                || this.expander.isRunning())) {
            this.expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {

                Playlist newPlaylist = null;

                // LOADING is stored first so that isLoadingOrExpanding reports true for the whole
                // load.
                setStatus(PlaylistStatus.LOADING);

                final String fileName = intent.getStringExtra(
                        EXTRA_FILE_NAME);

                // The fallback is 24 * 60 * 60 * 1000 = 86,400,000 ms. createLoadIntent always
                // sets 0 instead.
                final long maxAge = intent.getLongExtra(
                        EXTRA_MAX_AGE_MILLISECS, 24L * 60L * 60L * 1000L);

                // A null or empty file name skips loading and reports ERROR_LOADING.
                if (fileName != null && !"".equals(fileName)) {
                    newPlaylist = loadPlaylist(fileName, maxAge);

                    // Cancellation must be tested before the null check, since a cancelled load
                    // also returns null. A cancelled expander left from an earlier expand in this
                    // instance counts too.
                    if (cancelled || (loader != null && loader.isCancelled())
                            || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);

                        broadcastError(fileName, null);
                    } else if (newPlaylist == null) {
                        // The status here is STALE, NOT_FOUND or ERROR_LOADING, also when the
                        // loader failed.
                        final Intent newIntent = new Intent();

                        newIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        newIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        newIntent.putExtra(EXTRA_STATUS,
                                this.status.name());

                        newIntent.putExtra(
                                EXTRA_FILE_NAME, fileName);

                        broadcaster.sendBroadcast(newIntent);
                    } else {
                        if (newPlaylist != null) {

                            final Intent newIntent = new Intent();

                            newIntent.setAction(BROADCAST_PLAYLIST_LOADED);

                            newIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // set before broadcasting so receivers can read the new playlist
                            currentPlaylist = newPlaylist;

                            newIntent.putExtra(
                                    EXTRA_FILE_NAME, fileName);
                            newIntent.putExtra(
                                    EXTRA_PLAYLIST_ID, newPlaylist.id);

                            broadcaster.sendBroadcast(newIntent);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // EXPANDING is stored first so that isExpanding and the other checks report it
                // during the work.
                setStatus(PlaylistStatus.EXPANDING);

                Playlist newPlaylist = null;
                // A snapshot of the static field, so a concurrent setCurrentPlaylist does not
                // change the playlist being expanded.
                final Playlist pl = currentPlaylist;
                final String playlistId = pl != null ? pl.id : null;

                if (pl != null) {
                    // Missing resource IDs default to 0, and getStringArray throws
                    // Resources.NotFoundException for an ID that does not exist, so all four must
                    // be supplied.
                    final int filesResId = intent.getIntExtra(
                            EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(
                            EXTRA_TITLES_RES_ID, 0);
                    final int descResId = intent.getIntExtra(
                            EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int typesResId = intent.getIntExtra(
                            EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String fileName = intent.getStringExtra(
                            EXTRA_FILE_NAME);
                    // An empty name turns saving off. A null name passes this check, but
                    // savePlaylist then reports ERROR_SAVING.
                    final boolean saveAfterExpanding
                            = !"".equals(fileName)
                            && intent.getBooleanExtra(
                            EXTRA_SAVE_AFTER_EXPANDING, false);

                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, pl.id);
                        return;
                    } else {
                        if (pl != null) {
                            final Resources r = getResources();

                            if (r != null) {
                                this.expander = new Playlist.PlaylistExpander(pl.id,
                                        pl.title);

                                if (this.expander != null) {
                                    final String[] groups = r.getStringArray(filesResId);
                                    final String[] titles = r.getStringArray(titlesResId);
                                    final String[] descs = r.getStringArray(descResId);
                                    final String[] types = r.getStringArray(typesResId);

                                    // The description, author, artwork and category carry over into
                                    // the expanded playlist.
                                    this.expander.description = pl.description;
                                    this.expander.author = pl.author;
                                    this.expander.artwork = pl.artwork;
                                    this.expander.category = pl.category;

                                    newPlaylist = this.expander.addTracks(groups, titles,
                                            descs, types).build();
                                }
                            }
                        }
                    }

                    // Checked after expanding, because a cancel can arrive from onStartCommand
                    // mid-expand. Returning here skips both the EXPANDED broadcast and the save.
                    if (this.expander != null && this.expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                        return;
                    }

                    if (newPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        AudioService.onPlaylistExpanded(newPlaylist);

                        if (newPlaylist != null) {
                            final Intent newIntent = new Intent();

                            newIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);

                            newIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // set before broadcasting so receivers can read the new playlist
                            currentPlaylist = newPlaylist;

                            newIntent.putExtra(
                                    EXTRA_PLAYLIST_ID, newPlaylist.id);

                            broadcaster.sendBroadcast(newIntent);
                        }

                        // Saving runs after the expanded broadcast, moving the status on to SAVING
                        // and then SAVED or ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(newPlaylist, fileName);
                        }

                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, pl.id);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }

            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);

                // A null current playlist or a missing name ends in ERROR_SAVING.
                savePlaylist(currentPlaylist,
                        intent.getStringExtra(EXTRA_FILE_NAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // nothing to do here; cancelling is handled in onStartCommand
            }
        }
    }

    /**
     * The field and the stored copy are updated together. The static checks read only the stored
     * copy.
     */
    private void setStatus(final PlaylistStatus status) {
        this.status = status;
        saveStatus(KEY_STATUS, status);
    }

    /**
     * Reads the status field, so callers call setStatus before this.
     */
    private void broadcastError(final String playlistFileName,
                                final String playlistId) {
        final Intent newIntent = new Intent();

        newIntent.setAction(BROADCAST_ERROR);

        newIntent.addCategory(Intent.CATEGORY_DEFAULT);

        newIntent.putExtra(EXTRA_STATUS,
                this.status.name());

        if (playlistFileName != null) {
            newIntent.putExtra(
                    EXTRA_FILE_NAME,
                    playlistFileName);
        }

        if (playlistId != null) {
            newIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        broadcaster.sendBroadcast(newIntent);
    }

    private void broadcastSaved(final String fileName) {
        final Intent newIntent = new Intent();

        newIntent.setAction(BROADCAST_PLAYLIST_SAVED);

        newIntent.addCategory(Intent.CATEGORY_DEFAULT);

        newIntent.putExtra(EXTRA_FILE_NAME, fileName);

        broadcaster.sendBroadcast(newIntent);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            final String action = intent.getAction();

            // stop service when cancel action is received
            if (ACTION_CANCEL.equals(action)) {
                this.cancelled = true;

                if (this.loader != null) {
                    this.loader.state
                            = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                if (this.expander != null) {
                    this.expander.cancel();
                }

                // With no start ID, stopSelf stops the service regardless of other queued intents.
                stopSelf();
            }
        }

        // The cancel intent is still queued, and onHandleIntent treats it as a no-op.
        return super.onStartCommand(intent, flags, startId);
    }

    private void saveStatus(final String key, final PlaylistStatus status) {
        final SharedPreferences prefs
                = getSharedPreferences(SHARED_PREFS,  Context.MODE_PRIVATE);

        if (prefs != null) {
            final SharedPreferences.Editor ed = prefs.edit();

            if (ed != null) {
                ed.putString(key, status.name());
                // commit writes synchronously, so readStatus sees the new value as soon as this
                // returns.
                ed.commit();
            }
        }
    }

    private void savePlaylist(final Playlist pl, final String fileName) {
        // A null playlist or a null or empty name falls through to ERROR_SAVING with an error
        // broadcast.
        boolean saved = false;

        if (pl != null && fileName != null && !"".equals(fileName)) {
            setStatus(PlaylistStatus.SAVING);

            // Replaces the loader field so that cancel and onDestroy act on this save.
            this.loader = new Playlist.PlaylistLoader(pl);

            if (this.loader != null) {
                try {
                    this.loader.save(this, fileName);

                    saved = true;

                    setStatus(PlaylistStatus.SAVED);

                    broadcastSaved(fileName);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!saved) {
            setStatus(PlaylistStatus.ERROR_SAVING);

            broadcastError(fileName, null);
        }
    }

}
