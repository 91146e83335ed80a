/*
 * Runs playlist load, save and expand requests one at a time on the IntentService worker thread,
 * picking the work by the intent action, and reports each outcome as a local broadcast with
 * filename, playlist id or status extras. Each step records a PlaylistStatus in a volatile field
 * and also in private shared preferences, so the static helpers such as readStatus can check
 * progress from any ContextWrapper without binding to the service. The loaded or expanded playlist
 * is kept in a static field that a later expand or save reads, so an expand or save needs an
 * earlier load, expand or setCurrentPlaylist call. A cancel action is caught in onStartCommand on
 * the main thread, where it marks the running loader and expander at once instead of waiting
 * behind the current job in the queue.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597139667_ad422b0c5f_PlaylistManager extends IntentService {
    /**
     * The name passed to super becomes the name of the IntentService worker thread.
     */
    public Audioplayer_1597139667_ad422b0c5f_PlaylistManager() {
        super("Audioplayer_1597139667_ad422b0c5f_PlaylistManager");
    }

    /**
     * Set in onCreate, so it exists before any intent reaches onHandleIntent; these broadcasts
     * stay inside the app's own process.
     */
    private android.support.v4.content.LocalBroadcastManager broadcaster;

    /**
     * Also names the SharedPreferences file that holds the status, so readStatus and saveStatus
     * must use the same string.
     */
    private static final String PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139667_ad422b0c5f.PlaylistManager";
    // Extras use a shorter prefix than actions and broadcasts
    private static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager";
    static final String
            ACTION_LOAD = PREFIX + ".action.LOAD",
            ACTION_SAVE = PREFIX + ".action.SAVE",
            ACTION_EXPAND = PREFIX + ".action.EXPAND",
            ACTION_CANCEL = PREFIX + ".action.CANCEL";
    static final String
            BROADCAST_PLAYLIST_LOADED = PREFIX + ".broadcast.PLAYLIST_LOADED",
            BROADCAST_PLAYLIST_NOT_LOADED = PREFIX + ".broadcast.PLAYLIST_NOT_LOADED",
            BROADCAST_PLAYLIST_SAVED = PREFIX + ".broadcast.PLAYLIST_SAVED",
            BROADCAST_PLAYLIST_EXPANDED = PREFIX + ".broadcast.PLAYLIST_EXPANDED",
            BROADCAST_ERROR = PREFIX + ".broadcast.ERROR";
    static final String
            EXTRA_FILENAME = EXTRA_PREFIX + ".extra.FILENAME",
            EXTRA_PLAYLIST_ID = EXTRA_PREFIX + ".extra.PLAYLIST_ID",
            EXTRA_STATUS = EXTRA_PREFIX + ".extra.STATUS",
            EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS",
            EXTRA_FILES_RES_ID = EXTRA_PREFIX + ".extra.FILES_RES_ID",
            EXTRA_TITLES_RES_ID = EXTRA_PREFIX + ".extra.TITLES_RES_ID",
            EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID",
            EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID",
            EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";
    /**
     * Adds a trailing dot so callers can append a suffix and get names in the same form as the
     * actions and broadcasts.
     */
    public static String getPrefix() {
        return PREFIX + ".";
    }

    /**
     * Volatile because onHandleIntent writes it on the worker thread while onDestroy reads it on
     * the main thread; broadcastError and the not-loaded broadcast copy its name into
     * EXTRA_STATUS.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Static so it outlives each service instance, which stops once its queue is empty; it is set
     * after a successful load or expand and read by expand and save.
     */
    private static Playlist currentPlaylist;
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }
    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audioplayer_1597139667_ad422b0c5f_PlaylistManager.currentPlaylist = currentPlaylist;
    }


    /**
     * Reads the persisted value, so a status such as LOADING left by a stopped instance still
     * counts until a later setStatus replaces it.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING
                || status == PlaylistStatus.EXPANDING);
    }
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING
                || status == PlaylistStatus.EXPANDING);
    }
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns UNKNOWN when the key was never written; a stored string that is not a PlaylistStatus
     * name makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences settings = context.getSharedPreferences(PREFIX, Context.MODE_PRIVATE);

        if (settings != null && settings.contains("STATUS")) {
            status = PlaylistStatus.valueOf(settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    /**
     * The field is updated first and then written through saveStatus, so a readStatus call made
     * after this returns sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;

        saveStatus("STATUS", status);
    }

    /**
     * A max age of 0 switches off the age check in loadPlaylist, so a playlist of any age is
     * accepted.
     */
    static Intent createLoadIntent(Context context, String filename)
    {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597139667_ad422b0c5f_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);

        return intent;
    }

    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set only by a cancel action and never reset here, so every later load or expand handled by
     * the same instance ends as cancelled.
     */
    private volatile boolean cancelled;

    /**
     * Sends whatever status is current, so callers set the failure status before calling; the
     * filename and id extras are added only when not null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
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
     * Returns the playlist only when the loader finished without cancel or failure and its
     * timestamp is within the accepted age; otherwise it returns null with the status set to
     * STALE, NOT_FOUND or ERROR_LOADING, or left at LOADING when the loader was cancelled.
     */
    private Playlist loadPlaylist(String filename, long latestAcceptedAgeInMillis)
    {
        Playlist playlist = null;

        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // The time is taken before loading, so the age is measured from the start of the
                // load.
                long nowMillis = System.currentTimeMillis();
                loader.load(this, filename);

                if (!loader.isCancelled() && !loader.hasFailed()) {
                    long playlistAge = nowMillis - loader.timestamp;

                    // A limit of 0 or less accepts any age; otherwise a timestamp in the future
                    // gives a negative age and is rejected. For example, with a limit of 86400000
                    // a playlist saved 90000000 ms before the load started is STALE.
                    if (latestAcceptedAgeInMillis <= 0
                            || (playlistAge >= 0 && playlistAge <= latestAcceptedAgeInMillis)) {
                        playlist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);

                        // The audio service hears of the playlist here, before onHandleIntent
                        // checks for a cancel, so it is told even when the load is then reported
                        // as cancelled.
                        AudioService.onPlaylistLoaded(playlist);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (loader.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException exception) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException exception) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                exception.printStackTrace();
            }
        }

        return playlist;
    }

    private void broadcastPlaylistSaved(String filename)
    {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * A null playlist or a null or empty filename fails with ERROR_SAVING before any loader is
     * made; a good save sets SAVED and broadcasts the filename, and an IOException sets
     * ERROR_SAVING and broadcasts an error.
     */
    private void savePlaylist(Playlist pl, String filename) {
        if (pl == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);

        // Replaces any loader left from an earlier load; while the status is SAVING, onDestroy
        // leaves this loader alone.
        loader = new Playlist.PlaylistLoader(pl);
        if (loader == null) {
            return;
        }

        try {
            if (false) {
                throw new IOException();
            }

            loader.save(this, filename);

            setStatus(PlaylistStatus.SAVED);
            broadcastPlaylistSaved(filename);
        } catch (IOException exception) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            exception.printStackTrace();
            broadcastError(filename, null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        broadcaster = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    }

    /**
     * An unfinished loader is cancelled only when the status is not SAVING, so a save in progress
     * can finish; an unfinished expander is cancelled in every state.
     */
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING
                && loader != null && (loader.isRunning() || loader.isPending())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread before the intent is queued, so a cancel reaches the job that is
     * running now; the cancel intent still goes to super, which queues it for onHandleIntent,
     * where it does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_CANCEL.equals(action)) {
                this.cancelled = true;

                if (loader != null) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }

                if (expander != null) {
                    expander.cancel();
                }

                // Asks the service to stop; onDestroy then checks the loader and expander again as
                // it shuts down.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs one queued intent at a time on the worker thread; each branch first sets a starting
     * status so readStatus shows progress, then reports the result by broadcast, and an unknown
     * action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // With no extra present the accepted age defaults to 86400000 ms, which is one
                // day.
                final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

                // A missing or empty filename fails before a loader is made; for a null name the
                // error broadcast has no filename extra.
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                final Playlist pl = loadPlaylist(filename, maxAge);
                // Checked after loading because a cancel can arrive while load runs; a cancelled
                // load gets CANCELLED_LOADING even if a playlist was read, and currentPlaylist
                // keeps its old value.
                if (cancelled || (loader != null && loader.isCancelled())
                        || (this.expander != null && this.expander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                if (pl != null) {
                    if (pl != null) {
                        Intent loadedIntent = new Intent();
                        loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        // Set only on success, so a later expand or save works on this playlist.
                        currentPlaylist = pl;
                        loadedIntent.putExtra(EXTRA_FILENAME, filename);
                        loadedIntent.putExtra(EXTRA_PLAYLIST_ID, pl.id);

                        broadcaster.sendBroadcast(loadedIntent);
                    }
                } else {
                    Intent notLoadedIntent = new Intent();
                    notLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                    notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The status is STALE, NOT_FOUND or ERROR_LOADING, also if the
                    // loader reported failure without throwing.
                    notLoadedIntent.putExtra(EXTRA_STATUS, status.name());
                    notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                    broadcaster.sendBroadcast(notLoadedIntent);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                // Expansion builds on the playlist from an earlier load or expand; if there is
                // none, it fails with ERROR_EXPANDING and the error broadcast has no ids.
                Playlist basePlaylist = getCurrentPlaylist();
                if (basePlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
                final String basePlaylistId = basePlaylist.id;

                // A missing resource id extra defaults to 0, which getStringArray rejects with
                // Resources.NotFoundException; nothing in this method catches that exception.
                int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null filename passes the empty check, so a save can be requested without a
                // name and savePlaylist then fails with ERROR_SAVING; an empty name turns saving
                // off whatever the flag says.
                boolean saveAfterExpanding = (!"".equals(filename)
                        && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                Playlist expandedPlaylist = null;
                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, basePlaylist.id);
                    return;
                } else if (basePlaylist != null) {
                    Resources resources = getResources();
                    if (resources != null) {
                        Playlist.PlaylistExpander exp = new Playlist.PlaylistExpander(basePlaylist.id, basePlaylist.title);
                        this.expander = exp;
                        if (exp != null) {
                            String[] files = resources.getStringArray(filesResId);
                            String[] titles = resources.getStringArray(titlesResId);
                            String[] descriptions = resources.getStringArray(descriptionsResId);
                            String[] trackTypes = resources.getStringArray(trackTypesResId);

                            // The expander is built from the id and title only, so the remaining
                            // metadata is copied from the base playlist.
                            exp.description = basePlaylist.description;
                            exp.author = basePlaylist.author;
                            exp.artwork = basePlaylist.artwork;
                            exp.category = basePlaylist.category;

                            expandedPlaylist = exp.addTracks(files, titles, descriptions, trackTypes).build();
                        }
                    }
                }

                // A cancel that arrives while the playlist is being built wins over the result:
                // the status becomes CANCELLED_EXPANDING and currentPlaylist keeps the base
                // playlist.
                if (this.expander != null && this.expander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, basePlaylistId);
                    return;
                }

                // On success the audio service is told first, then currentPlaylist is replaced and
                // the new id is broadcast, and only then comes the optional save, so a failed save
                // does not undo the expansion.
                if (expandedPlaylist != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    AudioService.onPlaylistExpanded(expandedPlaylist);

                    if (expandedPlaylist != null) {
                        Intent expandedIntent = new Intent();
                        expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        currentPlaylist = expandedPlaylist;
                        expandedIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
                        broadcaster.sendBroadcast(expandedIntent);
                    }

                    if (saveAfterExpanding) {
                        savePlaylist(expandedPlaylist, filename);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, basePlaylistId);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Saves whatever currentPlaylist holds, so a save needs an earlier load or expand;
                // savePlaylist sets SAVING again and handles null input itself.
                setStatus(PlaylistStatus.SAVING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);

                savePlaylist(currentPlaylist, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * commit() writes at once on the calling thread, so the status is stored before the next step
     * runs; its boolean result is not checked.
     */
    private void saveStatus(String key, PlaylistStatus status)
    {
        SharedPreferences settings = getSharedPreferences(PREFIX, Context.MODE_PRIVATE);
        if (settings == null) {
            return;
        }

        SharedPreferences.Editor editor = settings.edit();
        if (editor == null) {
            return;
        }

        editor.putString(key, status.name());
        editor.commit();
    }
}
