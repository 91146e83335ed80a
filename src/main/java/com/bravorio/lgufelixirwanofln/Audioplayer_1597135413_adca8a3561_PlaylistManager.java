/*
 * Runs playlist load, save and expand requests one at a time on the IntentService worker thread,
 * and reports each outcome as a local broadcast whose action starts with ACTION_PREFIX. Each step
 * records a PlaylistStatus twice: in the volatile status field and in private SharedPreferences.
 * The static helpers can therefore query progress through any ContextWrapper without the service
 * instance. The playlist last loaded or expanded is kept in the static currentPlaylist, which
 * later save and expand requests read, so one of those must come first. A cancel intent is caught
 * in onStartCommand on the calling thread, which flags the running loader or expander before the
 * queue reaches that intent.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import com.bravorio.lgufelixirwanofln.Playlist.PlaylistExpander;
import com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597135413_adca8a3561_PlaylistManager extends IntentService {

    /**
     * Shared across instances and assigned only by the two broadcast helpers and
     * setCurrentPlaylist. ACTION_SAVE and ACTION_EXPAND act on whatever it holds, and expanding
     * with it null ends in ERROR_EXPANDING.
     */
    private static Playlist currentPlaylist;

    /**
     * Mirror of the value last persisted by setStatus. broadcastError and
     * broadcastPlaylistNotLoaded report this field, so it must be set before they are called.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Holds the latest loader, which may be a load or a save loader because savePlaylist reuses
     * this field. onStartCommand and onDestroy read it from the main thread.
     */
    private volatile PlaylistLoader loader;
    private volatile PlaylistExpander expander;
    /**
     * Set to true by ACTION_CANCEL and checked after a load and before an expansion; this class
     * only ever sets it to true.
     */
    private volatile boolean cancelled;

    private LocalBroadcastManager broadcastManager;

    /**
     * Exposed through getActionPrefix so receivers can build the broadcast action names; the
     * EXTRA_ keys use a separate prefix.
     */
    private static final String ACTION_PREFIX =
            "com.bravorio.lgufelixirwanofln.Audioplayer_1597135413_adca8a3561.PlaylistManager.";
    private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
    private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
    private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
    private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

    private static final String ACTION_PLAYLIST_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";
    private static final String ACTION_PLAYLIST_SAVED = ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";
    private static final String ACTION_PLAYLIST_EXPANDED = ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";

    private static final String ACTION_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";

    private static final String ACTION_ERROR = ACTION_PREFIX + "broadcast.ERROR";

    private static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String EXTRA_PLAYLIST_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";

    private static final String EXTRA_STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";

    private static final String PREF_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135413_adca8a3561.PlaylistManager";
    private static final String KEY_STATUS = "STATUS";

    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Returns UNKNOWN when no status was ever stored. A stored string that is not a PlaylistStatus
     * constant name makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        if (prefs != null && prefs.contains(KEY_STATUS)) {
            status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    /**
     * This helper and the next two reread SharedPreferences on every call, so they see the status
     * committed by the worker thread rather than any instance field.
     */
    static boolean isExpanding(ContextWrapper context) {
        boolean expanding = false;

        PlaylistStatus status = readStatus(context);
        if (status == PlaylistStatus.EXPANDING) {
            expanding = true;
        }

        return expanding;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        boolean loadingOrExpanding = false;

        PlaylistStatus status = readStatus(context);
        if (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING) {
            loadingOrExpanding = true;
        }

        return loadingOrExpanding;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        boolean isSavingOrExpanding = false;

        PlaylistStatus status = readStatus(context);
        if (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING) {
            isSavingOrExpanding = true;
        }

        return isSavingOrExpanding;
    }

    /**
     * Max age 0 disables the staleness test in loadPlaylist, so the file is read however old it
     * is. An intent without this extra would get the one-day default instead.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597135413_adca8a3561_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    public Audioplayer_1597135413_adca8a3561_PlaylistManager() {
        super("Audioplayer_1597135413_adca8a3561_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * savePlaylist keeps its save loader in the same loader field, so the SAVING check keeps a
     * save in progress from being flagged cancelled when the service is destroyed.
     */
    @Override
    public void onDestroy() {
        // Cancel running loader work unless the service is saving
        if (status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning())) {
            loader.state = PlaylistLoader.LoaderState.CANCELLED;
        }
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs as soon as the intent arrives, unlike onHandleIntent, which would see the
        // cancel only after the current request finishes. The intent is still passed to super and
        // queued, where onHandleIntent ignores it.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (loader != null) {
                loader.state = PlaylistLoader.LoaderState.CANCELLED;
            }
            if (expander != null) {
                expander.cancel();
            }
            // stopSelf() with no start id asks the service to stop regardless of queued intents.
            // onDestroy then cancels the loader or expander again if either is still pending or
            // running.
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is persisted before anything else, so isLoadingOrExpanding reports true
                // for the whole load.
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Defaults to one day
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
                if (filename != null && !("".equals(filename))) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                    // The expander field can still hold the expander from an earlier expand
                    // request, so its cancelled state also routes this load to CANCELLED_LOADING.
                    if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        broadcastPlaylistLoaded(playlist, filename);
                    } else {
                        // The status here is the one set by loadPlaylist (STALE, NOT_FOUND or
                        // ERROR_LOADING, also when the loader failed without throwing). It stays
                        // LOADING when the loader was cancelled.
                        broadcastPlaylistNotLoaded(playlist, filename, status);
                    }
                } else {  // Invalid or missing filename
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // currentPlaylist is read at this moment, so the file gets whatever the last load
                // or expand left there.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist,  intent.getStringExtra(EXTRA_FILENAME));
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Captured once, so every later step uses the same playlist even if
                // currentPlaylist is reassigned meanwhile.
                Playlist origPlaylist = currentPlaylist;
                Playlist playlist = null;
                if (origPlaylist != null) {
                    String origId = origPlaylist.id;
                    // All four resource ids default to 0 when absent. Callers must supply real
                    // string-array ids, because getStringArray is called with each one.
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    final String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // An empty filename turns saving off. A missing filename leaves the choice to
                    // the boolean extra, and if that is true the save ends in ERROR_SAVING after a
                    // successful expansion.
                    final boolean saveAfterExpanding = ("".equals(filename)) ? false :
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    // Checked before any resources are read, so a cancel that arrived earlier
                    // skips the expansion entirely.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, origPlaylist.id);
                        return;
                    } else if (origPlaylist != null) {
                        Resources res = getResources();
                        if (res != null) {
                            // Stored in the field rather than a local so that onStartCommand and
                            // onDestroy can cancel it.
                            expander = new PlaylistExpander(origPlaylist.id, origPlaylist.title);
                            if (expander != null) {
                                String[] files = res.getStringArray(filesResId);
                                String[] titles = res.getStringArray(titlesResId);
                                String[] descriptions = res.getStringArray(descriptionsResId);
                                String[] trackTypes = res.getStringArray(trackTypesResId);
                                // Copying these fields from the original keeps the expanded
                                // playlist's author, category, description and artwork.
                                PlaylistExpander playlistExpander = expander;
                                playlistExpander.author = origPlaylist.author;
                                playlistExpander.category = origPlaylist.category;
                                playlistExpander.description = origPlaylist.description;
                                playlistExpander.artwork = origPlaylist.artwork;
                                // playlist stays null if res or the expander was null, which leads
                                // to ERROR_EXPANDING below.
                                playlist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // Cancellation wins over a built playlist: the result is dropped, and the
                    // original id is reported with CANCELLED_EXPANDING.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, origId);
                    } else if (playlist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        // This runs with the expanded playlist, before broadcastPlaylistExpanded
                        // replaces currentPlaylist.
                        AudioService.onPlaylistExpanded(playlist);
                        broadcastPlaylistExpanded(playlist);
                        // Saving runs after the expanded broadcast, so receivers hear of the
                        // expansion first and then get PLAYLIST_SAVED, or an error carrying
                        // ERROR_SAVING.
                        if (saveAfterExpanding) {
                            savePlaylist(playlist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, origId);
                    }
                } else {  // current playlist was null
                        // No playlist id is known here, so the error broadcast carries only the
                        // status.
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, null);
                }
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    /**
     * Returns a playlist only when the loader neither failed nor was cancelled and the data is
     * fresh enough, and the status then becomes FRESH. Otherwise the status becomes STALE,
     * ERROR_LOADING or NOT_FOUND, or it stays LOADING on cancel.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
        Playlist playlist = null;

        loader = new PlaylistLoader();
        if (loader != null) {
            try {
                // The time is taken before load runs, so time spent loading does not count toward
                // the age.
                long timestamp = System.currentTimeMillis();
                loader.load(this, filename);
                if (!loader.isCancelled() && !loader.hasFailed()) {
                    long ageMillis = timestamp - loader.timestamp;
                    // A max age of 0 or less disables the test. Example: with maxAgeMillis
                    // 86400000 and loader.timestamp 172800000 ms before now, ageMillis is
                    // 172800000, which is above the limit, so the status is STALE. A timestamp in
                    // the future gives a negative age and is also STALE.
                    if (!(maxAgeMillis > 0L && (ageMillis < 0L || ageMillis > maxAgeMillis))) {
                        playlist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        // Only fresh playlists reach AudioService, and they reach it before the
                        // LOADED broadcast sets currentPlaylist.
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

    /**
     * Serves both ACTION_SAVE and the save-after-expand path. A null playlist, a null or empty
     * filename, or an IOException each end as ERROR_SAVING with an error broadcast carrying the
     * filename.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        boolean error = false;
        if (playlist != null && filename != null && !("".equals(filename))) {
            // Setting SAVING again matters on the expand path, where the status is EXPANDED at
            // this point, so that onDestroy will not flag this save loader as cancelled.
            setStatus(PlaylistStatus.SAVING);
            // Replacing the loader field drops any earlier load loader, so later cancels target
            // this save.
            loader = new PlaylistLoader(playlist);
            if (loader != null) {
                try {
                    loader.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    broadcastPlaylistSaved(filename);
                } catch (IOException e) {
                    e.printStackTrace();
                    error = true;
                }
            }
        } else {
            error = true;
        }
        if (error) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * The field is set first and then committed. commit writes synchronously, so the static
     * readers see the new status once this returns.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(KEY_STATUS, status);
    }

    private void saveStatus(String key, PlaylistStatus status) {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Assigns currentPlaylist before sending, so a receiver calling getCurrentPlaylist gets the
     * new playlist; a null playlist sends nothing.
     */
    private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_FILENAME, filename);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Carries the status chosen by loadPlaylist and the filename, but no playlist id.
     */
    private void broadcastPlaylistNotLoaded(Playlist playlist, String filename, PlaylistStatus status) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Also replaces currentPlaylist before sending, so the next save or expand works on the
     * expanded playlist.
     */
    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            currentPlaylist = playlist;
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Each error broadcast carries the current status name, which is how receivers tell
     * CANCELLED_LOADING, ERROR_SAVING and the other errors apart. The filename and the id are
     * added only when non-null.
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
}
