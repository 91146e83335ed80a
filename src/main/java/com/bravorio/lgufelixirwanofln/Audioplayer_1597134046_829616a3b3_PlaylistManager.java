/*
 * Runs playlist load, expand and save requests one at a time on a background worker and reports
 * each outcome through local broadcasts. Callers build intents with createLoadIntent or the
 * ACTION_ and EXTRA_ constants. onHandleIntent dispatches on the action, sets a status that is
 * kept both in memory and in shared preferences, and then broadcasts either success or
 * BROADCAST_ERROR carrying that status. A loaded or expanded playlist becomes the static
 * currentPlaylist, which a later expand or save works on, so an expand or save needs a load or
 * setCurrentPlaylist first. A cancel intent takes effect in onStartCommand, outside the worker
 * queue, by flagging the service and its running loader or expander.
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

public class Audioplayer_1597134046_829616a3b3_PlaylistManager extends IntentService {

    /**
     * Written on the worker thread and read in onDestroy on the main thread, hence volatile;
     * setStatus also mirrors it to shared preferences.
     */
    private volatile PlaylistStatus status;
    /**
     * Holds the loader of the current load, and also the loader that savePlaylist creates to write
     * a file, so cancelling touches whichever ran last.
     */
    private volatile Playlist.PlaylistLoader loadTask;
    private volatile Playlist.PlaylistExpander expandTask;
    /**
     * Set by a cancel intent in onStartCommand and checked by the load and expand branches.
     */
    private volatile boolean cancelled;

    private LocalBroadcastManager broadcaster;

    /**
     * Static, so it outlives each service instance and is reachable through getCurrentPlaylist;
     * expand and save both start from it.
     */
    private static Playlist currentPlaylist;

    public Audioplayer_1597134046_829616a3b3_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audioplayer_1597134046_829616a3b3_PlaylistManager");
        // Held in memory only; nothing is written to preferences until the first setStatus.
        status = PlaylistStatus.UNKNOWN;
    }

    /**
     * Every status change goes through here, so readStatus and the static isLoading, isExpanding
     * and isSaving see the same value as this instance.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus("STATUS", status);
    }

    private void saveStatus(String key, PlaylistStatus status) {

        android.content.SharedPreferences.Editor prefsEditor;

        // Mode 0 is private mode; readStatus opens the same file name, so the two names must stay
        // equal.
        android.content.SharedPreferences preferences = getSharedPreferences(
                "com.bravorio.lgufelixirwanofln.Audioplayer_1597134046_829616a3b3.PlaylistManager", 0);
        if (preferences != null) {
            prefsEditor = preferences.edit();
            if (prefsEditor != null) {
                prefsEditor.putString(key, status.name());

                // commit writes synchronously, so a readStatus right after this returns the new
                // value.
                prefsEditor.commit();
            }
        }

    }

    /**
     * Returns UNKNOWN when no status was ever saved; otherwise the stored name is turned back into
     * a constant with valueOf.
     */
    static PlaylistStatus readStatus(android.content.ContextWrapper context) {

        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        android.content.SharedPreferences  preferences = context.getSharedPreferences(
                "com.bravorio.lgufelixirwanofln.Audioplayer_1597134046_829616a3b3.PlaylistManager", 0);
        if (preferences != null) {

            if (preferences.contains("STATUS")) {
                status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }

        return status;
    }

    static Intent createLoadIntent(Context context, String filename) {

        // Targets this service explicitly by its class.
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597134046_829616a3b3_PlaylistManager.class);

        intent.putExtra(EXTRA_FILENAME, filename);
        // A max age of 0 turns off the staleness check in loadPlaylist, which runs only when the
        // limit is above zero; the one-day default applies only when this extra is absent.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);

        return intent;
    }

    static boolean isLoading(android.content.ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        // EXPANDING counts as loading here and also as saving in isSaving.
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(android.content.ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving(android.content.ContextWrapper context) {

        PlaylistStatus status = readStatus(context);

        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }

    static Playlist getCurrentPlaylist() {

        return currentPlaylist;
    }

    /**
     * Lets other code supply the playlist that a later expand or save uses, without loading it
     * through this service.
     */
    static void setCurrentPlaylist(Playlist playlist) {

        currentPlaylist = playlist;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Local broadcasts reach only receivers inside this app's process.
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {

        // A save in progress is not cancelled.
        if (status != PlaylistStatus.SAVING) {

            // Only a pending or running loader is marked; a finished one keeps its state.
            if (loadTask != null) {

                if (loadTask.isPending() || loadTask.isRunning()) {
                    loadTask.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
            }
        }

        // The expander is cancelled whatever the status, including during a save.
        if (expandTask != null) {

            if (expandTask.isPending() || expandTask.isRunning()) {
                expandTask.cancel();
            }
        }

        super.onDestroy();
    }

    // Handles the load, expand and save actions.
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {

                // Persisted at once, so isLoading reports true while loadPlaylist runs.
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Example: an intent from createLoadIntent carries 0, so loadPlaylist never
                // reports STALE; an intent without this extra uses 86,400,000 ms.
                long maxAgeMilliseconds = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);

                // A null or empty name fails at once with ERROR_LOADING; broadcastError leaves the
                // filename extra out when it is null.
                if ((filename == null) || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {

                    Playlist playlist = loadPlaylist(filename, maxAgeMilliseconds);
                    // Cancellation is tested first, so a playlist that did load is still dropped
                    // and reported as CANCELLED_LOADING if a cancel arrived meanwhile.
                    if (cancelled || (loadTask != null && loadTask.isCancelled()) || (expandTask != null && expandTask.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

                        // Set before sending, so a receiver that calls getCurrentPlaylist gets
                        // this playlist.
                        currentPlaylist = playlist;

                        broadcast.putExtra(EXTRA_FILENAME, filename);
                        broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);

                        // Send the broadcast.
                        broadcaster.sendBroadcast(broadcast);
                    } else {
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                        // The status tells receivers why nothing loaded: STALE, NOT_FOUND or
                        // ERROR_LOADING, also when the loader failed without throwing.
                        broadcast.putExtra(EXTRA_STATUS, status.name());
                        broadcast.putExtra(EXTRA_FILENAME, filename);

                        // Send the broadcast.
                        broadcaster.sendBroadcast(broadcast);
                    }
                }
            }
            else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                Playlist playlist = null;

                // With no playlist from a load, expand or setCurrentPlaylist, the expand fails as
                // ERROR_EXPANDING with neither filename nor id.
                Playlist originalPlaylist = currentPlaylist;
                if (originalPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }

                String originalPlaylistId = originalPlaylist.id;
                boolean saveAfterExpanding = false;

                // Each extra names a string-array resource; the four arrays are read below and
                // passed together to addTracks.
                int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null filename also passes this test; savePlaylist then rejects it and reports
                // ERROR_SAVING.
                if (!"".equals(filename)) {
                    saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                }

                if (cancelled) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, originalPlaylist.id);
                    return;
                } else if (originalPlaylist != null) {

                    Resources resources = getResources();
                    if (resources != null) {
                        // The new expander keeps the original id and title and copies description,
                        // artwork, author and category, so only the track list changes.
                        expandTask = new Playlist.PlaylistExpander(originalPlaylist.id, originalPlaylist.title);
                        if (expandTask != null) {
                            String[] files = resources.getStringArray(filesResId);
                            String[] titles = resources.getStringArray(titlesResId);
                            String[] descriptions = resources.getStringArray(descriptionsResId);
                            String[] trackTypes = resources.getStringArray(trackTypesResId);

                            expandTask.description = originalPlaylist.description;
                            expandTask.artwork = originalPlaylist.artwork;
                            expandTask.author = originalPlaylist.author;
                            expandTask.category = originalPlaylist.category;

                            playlist = expandTask.addTracks(files, titles, descriptions, trackTypes)
                                    .build();
                        }
                    }
                }
                // A cancel that reached the expander while it ran wins over any playlist it built.
                if ((expandTask != null) && expandTask.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, originalPlaylistId);
                } else if (playlist != null) {
                    setStatus(PlaylistStatus.EXPANDED);
                    // AudioService gets the expanded playlist; currentPlaylist
                    // is replaced only below.
                    AudioService.onPlaylistExpanded(playlist);

                    if (playlist != null) {
                        Intent broadcast = new Intent();
                        broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

                        // From here a save or a further expand works on the expanded playlist.
                        currentPlaylist = playlist;

                        broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);

                        broadcaster.sendBroadcast(broadcast);
                    }

                    // A save moves the status on from EXPANDED to SAVING and then to SAVED or
                    // ERROR_SAVING.
                    if (saveAfterExpanding) {

                        savePlaylist(playlist, filename);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, originalPlaylistId);
                }
            }
            else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);

                // Saves whatever currentPlaylist holds; savePlaylist reports ERROR_SAVING when it
                // is null.
                Playlist playlist = currentPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlist, filename);
            }
            else if (ACTION_CANCEL.equals(action)) {
                // Cancelling is handled in onStartCommand.
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            String action = intent.getAction();

            // onStartCommand runs on the main thread as each intent arrives, so a cancel reaches
            // work that onHandleIntent is still doing on the worker thread instead of waiting in
            // the queue behind it.
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;

                if (loadTask != null) {
                    loadTask.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }

                if (expandTask != null) {
                    expandTask.cancel();
                }

                // Stopping leads to onDestroy, which cancels again unless a save is in progress.
                stopSelf();
            }
        }

        // The cancel intent is still queued by IntentService, and onHandleIntent then ignores it.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns null when the data is stale, missing, unreadable, cancelled or failed, and the
     * status records which. A failure without an exception sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {

        Playlist playlist = null;

        // Kept in the field so onStartCommand and onDestroy can cancel it while load runs.
        loadTask = new Playlist.PlaylistLoader();

        if (loadTask != null) {

            try {
                long startTicks = System.currentTimeMillis();

                loadTask.load(this, filename);

                if (!loadTask.isCancelled() && !loadTask.hasFailed()) {
                    // Age of the stored data, the start time minus the loader's timestamp.
                    // Example: with a limit of 86,400,000 ms and data saved 90,000,000 ms before
                    // the start, ticks is 90,000,000 and the result is STALE; a timestamp later
                    // than the start gives a negative age and is STALE too.
                    long ticks = startTicks - loadTask.timestamp;

                    if ((maxAgeMilliseconds > 0) && ((ticks < 0) || (ticks > maxAgeMilliseconds))) {

                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = loadTask.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        // AudioService hears of the playlist here, before the caller sets
                        // currentPlaylist and sends the LOADED broadcast.
                        AudioService.onPlaylistLoaded(playlist);
                    }
                } else if (loadTask.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException ex) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ex) {
                ex.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {

        boolean saved = false;

        // A null playlist or a null or empty filename goes straight to ERROR_SAVING below.
        if ((playlist != null) && (filename != null) && (!"".equals(filename))) {

            setStatus(PlaylistStatus.SAVING);
            // The saver is stored in loadTask, and with the status now SAVING, onDestroy does not
            // mark it cancelled.
            loadTask = new Playlist.PlaylistLoader(playlist);

            if (loadTask != null) {
                try {
                    loadTask.save(this, filename);

                    // Reached only when save returns without throwing; an IOException leaves saved
                    // false.
                    saved = true;
                    setStatus(PlaylistStatus.SAVED);
                    broadcastPlaylistSaved(filename);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (!saved) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_FILENAME, filename);

        // Send the broadcast.
        broadcaster.sendBroadcast(broadcast);
    }

    /**
     * Receivers read the outcome from EXTRA_STATUS, so callers set the status before calling this;
     * filename and id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            broadcast.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        // Send the broadcast.
        broadcaster.sendBroadcast(broadcast);
    }

    // region List manager constants

    public static final String EXTRA_STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";
    public static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_PLAYLIST_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Action and broadcast names share the prefix from getPrefix, while the EXTRA_ keys are fixed
     * strings with a different prefix.
     */
    public static final String ACTION_LOAD = getPrefix() + "action.LOAD";
    public static final String ACTION_EXPAND = getPrefix() + "action.EXPAND";
    public static final String ACTION_SAVE = getPrefix() + "action.SAVE";
    public static final String ACTION_CANCEL = getPrefix() + "action.CANCEL";

    public static final String BROADCAST_ERROR = getPrefix() + "broadcast.ERROR";
    public static final String BROADCAST_PLAYLIST_LOADED = getPrefix() + "broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = getPrefix() + "broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED = getPrefix() + "broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED = getPrefix() + "broadcast.PLAYLIST_SAVED";

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which fits in int arithmetic before widening
     * to long.
     */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 1000 * 60 * 60 * 24;

    /**
     * Returns a literal, so the static field initializers above that call it get the full prefix
     * regardless of declaration order.
     */
    public static String getPrefix() {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1597134046_829616a3b3.PlaylistManager.";
    }

    // endregion
}
