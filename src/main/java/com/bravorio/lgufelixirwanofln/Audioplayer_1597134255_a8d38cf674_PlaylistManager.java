/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * and reports each outcome through local broadcasts that carry the filename, the playlist id or
 * the status name. Loading reads a file through a PlaylistLoader and accepts it only if it is
 * young enough; expanding builds a new playlist from the current one plus four string-array
 * resources; saving writes a playlist back through a loader. Expand and save act on the static
 * currentPlaylist, so a successful load or expand, or a call to setCurrentPlaylist, must come
 * first. Every status change is also written to shared preferences, so the static query methods
 * can read it from any context. Cancel requests are handled on the main thread in onStartCommand,
 * which flags the live loader and expander while the worker thread is still running.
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
 * <p>
 * An {@link IntentService} subclass for managing {@link Playlist}s
 * in a background thread.
 * <p>
 * Helper methods are provided as an action protocol that makes queuing work
 * with the IntentService convenient.
 */
public class Audioplayer_1597134255_a8d38cf674_PlaylistManager extends IntentService {
    /**
     * Root of every action string: the broadcast actions extend it with ".broadcast", and
     * getActionPrefix exposes it with a trailing dot.
     */
    private static final String ACTIONS_PREFIX = "com.sampledev.lgufelixirwanofln.Audioplayer_1597134255_a8d38cf674.PlaylistManager";

    private static final String INTENT_ACTION_LOAD = ACTIONS_PREFIX + ".action.LOAD";
    private static final String INTENT_ACTION_CANCEL = ACTIONS_PREFIX + ".action.CANCEL";
    private static final String INTENT_ACTION_EXPAND = ACTIONS_PREFIX + ".action.EXPAND";
    private static final String INTENT_ACTION_SAVE = ACTIONS_PREFIX + ".action.SAVE";

    /**
     * Extra keys for request intents; FILENAME, PLAYLIST_ID and STATUS also travel on the outgoing
     * broadcasts.
     */
    private static final String INTENT_EXTRA_FILENAME = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    private static final String INTENT_EXTRA_FILES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    private static final String INTENT_EXTRA_TITLES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    private static final String INTENT_EXTRA_DESCRIPTIONS_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String INTENT_EXTRA_TRACK_TYPES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String INTENT_EXTRA_PLAYLIST_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
    private static final String INTENT_EXTRA_MAX_AGE_MILLISECS = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String INTENT_EXTRA_STATUS = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS";
    private static final String INTENT_EXTRA_SAVE_AFTER_EXPANDING = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    private static final String BROADCAST_ACTION_PREFIX = ACTIONS_PREFIX + ".broadcast";
    private static final String BROADCAST_ACTION_PLAYLIST_LOADED = BROADCAST_ACTION_PREFIX + ".PLAYLIST_LOADED";
    private static final String BROADCAST_ACTION_PLAYLIST_NOT_LOADED = BROADCAST_ACTION_PREFIX + ".PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_ACTION_PLAYLIST_EXPANDED = BROADCAST_ACTION_PREFIX + ".PLAYLIST_EXPANDED";
    private static final String BROADCAST_ACTION_PLAYLIST_SAVED = BROADCAST_ACTION_PREFIX + ".PLAYLIST_SAVED";
    private static final String BROADCAST_ACTION_ERROR = BROADCAST_ACTION_PREFIX + ".ERROR";

    /**
     * Static, so it outlives each service instance and is shared with callers; it changes only
     * through setCurrentPlaylist, which the loaded and expanded broadcasts call.
     */
    private static Playlist currentPlaylist = null;

    private LocalBroadcastManager broadcastManager;

    /**
     * Volatile because the worker thread writes it while onDestroy reads it on the main thread;
     * its persisted copy is what getStatus returns.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    private static final String STATUS_KEY = "STATUS";

    /**
     * Loader and expander are replaced on each request and read from the main thread to cancel
     * them; the loader field serves both loads and saves.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;

    /**
     * Set by a CANCEL intent on the main thread and checked by the load and expand branches on the
     * worker thread.
     */
    private volatile boolean cancelled;


    public Audioplayer_1597134255_a8d38cf674_PlaylistManager() {
        super("Audioplayer_1597134255_a8d38cf674_PlaylistManager");
    }

    /**
     * Builds an explicit LOAD request; a max age of 0 makes loadPlaylist accept the file whatever
     * its timestamp, whereas an intent without this extra falls back to one day.
     */
    static Intent createLoadIntent(Context context, String fileName) {
        Intent intent = new Intent(INTENT_ACTION_LOAD, null, context, Audioplayer_1597134255_a8d38cf674_PlaylistManager.class);
        intent.putExtra(INTENT_EXTRA_FILENAME, fileName);
        intent.putExtra(INTENT_EXTRA_MAX_AGE_MILLISECS, 0L); // Used to force loading from file
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // Cancel any loading or expanding, but let a running save finish
        if(status != PlaylistStatus.SAVING) {
            // The loader field also holds the save loader, so this status check is what keeps a
            // running save from being flagged as cancelled here.
            if(loader != null && (loader.isRunning() || loader.isPending())) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
        }

        // Unlike the loader, the expander is cancelled whatever the status.
        if(expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null) {
            final String action = intent.getAction();
            // Handled here on the main thread, before super queues the intent, so cancellation
            // reaches work that is already running instead of waiting behind it in the queue.
            if (INTENT_ACTION_CANCEL.equals(action)) {
                cancelled = true;

                // Cancel any loading, expanding or saving
                if(loader != null) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }

                if(expander != null) {
                    expander.cancel();
                }

                stopSelf();
            }
        }

        // The CANCEL intent is still queued here and later reaches onHandleIntent, where it does
        // nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        final String action = intent.getAction();
        if (INTENT_ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String playlistFilename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
            // Without the extra, the limit is one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
            final long maxAgeMS = intent.getLongExtra(INTENT_EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);

            // A null or empty name fails before any loader is created; broadcastError then leaves
            // out the filename extra when the name is null.
            if(playlistFilename == null || "".equals(playlistFilename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(playlistFilename, null);
                return;
            }

            // loadPlaylist returns null for cancel, failure, stale file, missing file and IO error
            // alike; the status it leaves behind is what the not-loaded broadcast reports.
            Playlist p = loadPlaylist(playlistFilename, maxAgeMS);
            // Any of the three cancellation signals turns the result into CANCELLED_LOADING, even
            // when a playlist was read, and that playlist then never becomes currentPlaylist; a
            // loader cancelled mid-load leaves the status at LOADING until this branch overrides
            // it.
            if(!cancelled && (loader == null || !loader.isCancelled()) && (expander == null || !expander.isCancelled())) {
                if (p != null) {
                    broadcastPlaylistLoaded(p, playlistFilename);
                } else {
                    broadcastPlaylistNotLoaded(playlistFilename);
                }
            }
            else {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(playlistFilename, null);
            }
        } else if(INTENT_ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);
            // Expansion starts from the static currentPlaylist, so a playlist must have been
            // loaded or set before this runs.
            Playlist playlistToExpand = currentPlaylist;

            if(playlistToExpand == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }

            String playlistId = playlistToExpand.id;
            // Missing resource ids default to 0, which getStringArray rejects by throwing, so
            // callers must supply all four.
            final int filesResId = intent.getIntExtra(INTENT_EXTRA_FILES_RES_ID, 0);
            final int titlesResId = intent.getIntExtra(INTENT_EXTRA_TITLES_RES_ID, 0);
            final int descriptionsResId = intent.getIntExtra(INTENT_EXTRA_DESCRIPTIONS_RES_ID, 0);
            final int trackTypesResId = intent.getIntExtra(INTENT_EXTRA_TRACK_TYPES_RES_ID, 0);
            Playlist expandedPlaylist = null;
            final String filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
            // Only an empty filename turns off re-saving. A missing (null) filename does not, so
            // savePlaylist then reports ERROR_SAVING after the EXPANDED broadcast has already gone
            // out.
            final boolean doNotReSave = "".equals(filename) ? true : false;
            final boolean saveAfterExpanding = intent.getBooleanExtra(INTENT_EXTRA_SAVE_AFTER_EXPANDING, false) && !doNotReSave;

            if(cancelled) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistToExpand.id);
                return;
            } else {
                Resources r = getResources();
                if(r != null) {
                    // The four arrays go to addTracks in matching order, and the copied fields
                    // carry the source playlist's metadata into the built playlist.
                    expander = new Playlist.PlaylistExpander(playlistToExpand.id, playlistToExpand.title);
                    if(expander != null) {
                        String[] tracks = r.getStringArray(filesResId);
                        String[] titles = r.getStringArray(titlesResId);
                        String[] descriptions = r.getStringArray(descriptionsResId);
                        String[] trackTypes = r.getStringArray(trackTypesResId);
                        expander.description = playlistToExpand.description;
                        expander.artwork = playlistToExpand.artwork;
                        expander.author = playlistToExpand.author;
                        expander.category = playlistToExpand.category;
                        expandedPlaylist = expander.addTracks(tracks, titles, descriptions, trackTypes).build();
                    }
                }
            }

            // A cancel from the main thread during addTracks or build is caught here, after the
            // work is done, so a cancelled expansion is neither published nor saved.
            if(expander != null && expander.isCancelled()) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistId);
                return;
            }

            // AudioService is told of the new playlist before the broadcast, and
            // broadcastPlaylistExpanded makes it currentPlaylist, so a later SAVE writes the
            // expanded version.
            if(expandedPlaylist != null) {
                setStatus(PlaylistStatus.EXPANDED);
                AudioService.onPlaylistExpanded(expandedPlaylist);
                broadcastPlaylistExpanded(expandedPlaylist);
            } else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, playlistId);
                return;
            }

            // The status goes EXPANDED, then SAVING, then SAVED or ERROR_SAVING, and each step is
            // persisted in turn.
            if(saveAfterExpanding) {
                savePlaylist(expandedPlaylist, filename);
            }
        } else if(INTENT_ACTION_SAVE.equals(action)) {
            setStatus(PlaylistStatus.SAVING);
            final String filename = intent.getStringExtra(INTENT_EXTRA_FILENAME);
            // Saves whatever currentPlaylist holds at this moment; if it is null, the result is
            // ERROR_SAVING.
            savePlaylist(currentPlaylist, filename);
        } else if(INTENT_ACTION_CANCEL.equals(action)) {
            // Cancelling is already done in onStartCommand; nothing more to do here
        }
    }

    /**
     * Rejects a null playlist or a null or empty filename before touching the loader. Otherwise it
     * writes through a new loader that wraps the playlist and replaces the loader field, which
     * onDestroy leaves alone while the status is SAVING; any IOException maps to ERROR_SAVING.
     */
    private void savePlaylist(Playlist playlistToSave, final String filename) {
        if(playlistToSave == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        setStatus(PlaylistStatus.SAVING);
        loader = new Playlist.PlaylistLoader(playlistToSave);
        if(loader != null) {
            try {
                loader.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
                return;
            }
        }
    }

    /**
     * Returns null if the load was cancelled, failed, found the file stale, could not find the
     * file, or hit an IOException. The status records which of the last four happened.
     */
    private Playlist loadPlaylist(String playlistFilename, long maxAgeMS) {
        Playlist p = null;

        loader = new Playlist.PlaylistLoader();
        if(loader != null) {
            try {
                // Taken before the read, so the file's age is measured from the start of the
                // request.
                long startTime = System.currentTimeMillis();
                loader.load(this, playlistFilename);

                // A cancelled load returns null without setting a status, and onHandleIntent then
                // records CANCELLED_LOADING; a failed load records ERROR_LOADING first.
                if(loader.isCancelled() || loader.hasFailed()) {
                    if(loader.hasFailed()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                }

                // A max age of zero or less accepts a file of any age
                long fileAgeMS = startTime - loader.timestamp;
                // Example with the default 86,400,000 ms: a timestamp 25 hours back gives an age
                // of 90,000,000 ms, which is over the limit, so the result is STALE and null. A
                // timestamp later than startTime gives a negative age, which is also STALE.
                if(maxAgeMS <= 0 || (fileAgeMS >= 0 && fileAgeMS <= maxAgeMS)) {
                    // Only a fresh file is read, and AudioService hears of it here, before
                    // onHandleIntent checks for cancellation.
                    p = loader.read(this);
                    setStatus(PlaylistStatus.FRESH);
                    AudioService.onPlaylistLoaded(p);
                } else {
                    setStatus(PlaylistStatus.STALE);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return p;
    }

    /**
     * Replaces the playlist that EXPAND and SAVE requests act on; outside callers can use it as
     * well as the broadcast helpers.
     */
    static void setCurrentPlaylist(Playlist p) {
        currentPlaylist = p;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * Each change goes both to the field and, synchronously through commit, to shared preferences,
     * so the static queries see the last status set.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(STATUS_KEY, status);
    }

    /**
     * Reads the persisted status, or UNKNOWN when none has been written; the preferences name must
     * match the one in saveStatus, and a stored string that names no constant would make valueOf
     * throw.
     */
    static PlaylistStatus getStatus(android.content.ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences("com.sampledev.lgufelixirwanofln.Audioplayer_1597134255_a8d38cf674.PlaylistManager", MODE_PRIVATE);
        if(prefs != null && prefs.contains(STATUS_KEY)) {
            String statusStr = prefs.getString(STATUS_KEY, PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(statusStr);
        }

        return status;
    }

    private void saveStatus(String key, PlaylistStatus value) {
        SharedPreferences prefs = getSharedPreferences("com.sampledev.lgufelixirwanofln.Audioplayer_1597134255_a8d38cf674.PlaylistManager", MODE_PRIVATE);
        if(prefs != null) {
            SharedPreferences.Editor prefsEdit = prefs.edit();
            if(prefsEdit != null) {
                prefsEdit.putString(key, value.name());
                prefsEdit.commit();
            }
        }
    }

    /**
     * Sets currentPlaylist before sending, so a receiver that calls getCurrentPlaylist sees this
     * playlist.
     */
    private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PLAYLIST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        setCurrentPlaylist(playlist);
        intent.putExtra(INTENT_EXTRA_FILENAME, filename);
        intent.putExtra(INTENT_EXTRA_PLAYLIST_ID, playlist.id);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistExpanded(Playlist playlist) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PLAYLIST_EXPANDED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        setCurrentPlaylist(playlist);
        intent.putExtra(INTENT_EXTRA_PLAYLIST_ID, playlist.id);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(INTENT_EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries the status name, so the three null outcomes that end here, STALE, NOT_FOUND and
     * ERROR_LOADING, stay distinguishable.
     */
    private void broadcastPlaylistNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(INTENT_EXTRA_STATUS, this.status.name());
        intent.putExtra(INTENT_EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * The status name is always attached; the filename and the id are added only when non-null, so
     * a missing extra shows which of the two the failed request lacked.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(INTENT_EXTRA_STATUS, this.status.name());
        if(filename != null) {
            intent.putExtra(INTENT_EXTRA_FILENAME, filename);
        }
        if(playlistId != null) {
            intent.putExtra(INTENT_EXTRA_PLAYLIST_ID, playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Adds a trailing dot, so a prefix match on this string also covers the broadcast actions.
     */
    public static String getActionPrefix() {
        return ACTIONS_PREFIX + ".";
    }

    /**
     * These helpers read the persisted status, so they report the last status written, not whether
     * the service is running now.
     */
    static boolean isExpanding(android.content.ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(android.content.ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(android.content.ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }


}
