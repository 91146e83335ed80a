/*
 * Loads, expands and saves a playlist on the IntentService worker thread and keeps the result in
 * the static currentPlaylist, which every caller in the process shares. Each step records a
 * PlaylistStatus both in the volatile status field and in private SharedPreferences, so other
 * components can poll readStatus and the is* helpers without binding to the service. Outcomes go
 * out as local broadcasts whose actions are actionPrefix plus a suffix, and errors carry the
 * status name. An expand request needs currentPlaylist to be set first, by a load or by
 * setCurrentPlaylist, and a save writes whatever currentPlaylist holds. A cancel intent is caught
 * in onStartCommand on the main thread, so it can flag and cancel the running loader or expander
 * while the worker is still busy.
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

public class Audioplayer_1597133825_08ce6e69fe_PlaylistManager extends IntentService
{
    public Audioplayer_1597133825_08ce6e69fe_PlaylistManager() {
        super("Audioplayer_1597133825_08ce6e69fe_PlaylistManager");
    }

    /**
     * Sets the maximum age to 0, which loadPlaylist takes to mean any age, so a load started this
     * way is never reported as STALE.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent loadIntent = new Intent(actionPrefix + ACTION_LOAD, null, context, Audioplayer_1597133825_08ce6e69fe_PlaylistManager.class);
        loadIntent.putExtra(EXTRA_FILENAME, filename);
        loadIntent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return loadIntent;
    }

    public static String getActionPrefix() {
        return actionPrefix;
    }

    /**
     * Callers can install a playlist directly before sending an expand request. Expanding with
     * this still null ends in ERROR_EXPANDING.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * EXPANDING counts as loading here and as saving in isSaving, so both report true while an
     * expansion runs.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus pmStatus = readStatus(contextWrapper);
        return pmStatus == PlaylistStatus.LOADING || pmStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        PlaylistStatus pmStatus = readStatus(contextWrapper);
        return pmStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus pmStatus = readStatus(contextWrapper);
        return (pmStatus == PlaylistStatus.SAVING || pmStatus == PlaylistStatus.EXPANDING);
    }

    /**
     * Reads the persisted value rather than the instance field, so it works from any component
     * even when the service is not running. A missing key yields UNKNOWN, and a stored value is
     * the enum name written by saveStatus, which valueOf maps back.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus pmStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPref = contextWrapper.getSharedPreferences(PLAYLIST_MANAGER_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if(sharedPref != null && sharedPref.contains(KEY_STATUS)) {
            pmStatus = PlaylistStatus.valueOf(sharedPref.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return pmStatus;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The broadcast manager is set here, before any intent reaches onHandleIntent, and every
        // send below relies on it.
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null) {
            return;
        }

        final String action = intent.getAction();

        // Load flow: LOADING is set first, then loadPlaylist sets the final status, which the
        // checks below turn into exactly one broadcast.
        if ((actionPrefix + ACTION_LOAD).equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // The default of 1000*60*60*24 = 86,400,000 ms, one day, applies only when the extra
            // is absent. createLoadIntent always puts 0.
            final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 1000l * 60l * 60l * 24l);
            Playlist playlist;
            // A null or empty filename ends the request with ERROR_LOADING before any loader is
            // created.
            if(filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            } else {
                playlist = loadPlaylist(filename, maxAge);
            }
            // Cancellation wins over the load result: if the flag is set or either worker object
            // reports cancelled, CANCELLED_LOADING is broadcast even when a playlist came back.
            if(cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
            } else if(playlist == null) {
                Intent broadcast = new Intent();
                broadcast.setAction(actionPrefix + BROADCAST_PLAYLIST_NOT_LOADED);
                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                broadcast.putExtra(EXTRA_STATUS, status.name());
                broadcast.putExtra(EXTRA_FILENAME, filename);
                mLocalBroadcastManager.sendBroadcast(broadcast);
            } else {
                if(playlist != null) {
                    Intent broadcast = new Intent();
                    broadcast.setAction(actionPrefix + BROADCAST_PLAYLIST_LOADED);
                    broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                    // currentPlaylist is replaced before the broadcast goes out, so a receiver
                    // that calls getCurrentPlaylist sees the new playlist.
                    currentPlaylist = playlist;
                    broadcast.putExtra(EXTRA_FILENAME, filename);
                    broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
                    mLocalBroadcastManager.sendBroadcast(broadcast);
                }
            }
        } else {
            // Expand flow: builds a new playlist with the original's id and title and with tracks
            // from four string-array resources whose ids arrive as extras.
            if ((actionPrefix + ACTION_EXPAND).equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist playlist;
                Playlist orig;
                String filename;
                boolean save;
                if(currentPlaylist != null) {
                    orig = currentPlaylist;
                    final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    final int descrResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    final int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    filename = intent.getStringExtra(EXTRA_FILENAME);
                    // Saving needs a non-empty filename and the flag. A null filename passes this
                    // test because "".equals(null) is false, and savePlaylist then reports
                    // ERROR_SAVING.
                    save = !"".equals(filename) ? intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false) : false;
                    // A cancel that came in before the build starts is reported with the original
                    // playlist's id and skips all resource reads.
                    if(cancelled) {
                        playlist = null;
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, orig.id);
                        return;
                    } else {
                        if(orig == null) {
                            playlist = null;
                        } else {
                            Resources resources = getResources();
                            if(resources == null) {
                                playlist = null;
                            } else {
                                // Stored in the field, not a local, so onStartCommand and
                                // onDestroy can cancel it while addTracks runs.
                                expander = new Playlist.PlaylistExpander(orig.id, orig.title);
                                if(expander == null) {
                                    playlist = null;
                                } else {
                                    String[] files = resources.getStringArray(filesResId);
                                    String[] titles = resources.getStringArray(titlesResId);
                                    String[] descriptions = resources.getStringArray(descrResId);
                                    String[] trackTypes = resources.getStringArray(typesResId);
                                    // Category, author, description and artwork are carried over
                                    // from the original, since the expander is only given its id
                                    // and title.
                                    expander.category = orig.category;
                                    expander.author = orig.author;
                                    expander.description = orig.description;
                                    expander.artwork = orig.artwork;
                                    playlist = expander.addTracks(files, titles, descriptions, trackTypes).build();
                                }
                            }
                        }
                    }
                    // A cancel during the build is reported as CANCELLED_EXPANDING even if build()
                    // still returned a playlist.
                    if(expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, orig.id);
                    } else {
                        if(playlist == null) {
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, orig.id);
                        } else {
                            setStatus(PlaylistStatus.EXPANDED);
                            // AudioService is told about the expanded playlist before it replaces
                            // the original one.
                            AudioService.onPlaylistExpanded(playlist);
                            if(playlist != null) {
                                Intent broadcast = new Intent();
                                broadcast.setAction(actionPrefix + BROADCAST_PLAYLIST_EXPANDED);
                                broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                                // currentPlaylist is swapped after AudioService is told and before
                                // the broadcast, so receivers read the expanded playlist.
                                currentPlaylist = playlist;
                                broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
                                mLocalBroadcastManager.sendBroadcast(broadcast);
                            }
                            // The save runs after the expanded broadcast, so the status goes on
                            // from EXPANDED to SAVING and then to SAVED or ERROR_SAVING.
                            if(save) {
                                savePlaylist(playlist, filename);
                            }
                        }
                    }
                    return;
                } else {
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither a filename nor an id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }
            }
        // Save flow: writes currentPlaylist under the filename from the extra. A null playlist or
        // an empty name gives ERROR_SAVING.
        if ((actionPrefix + ACTION_SAVE).equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(currentPlaylist, filename);
            } else {
                if ((actionPrefix + ACTION_CANCEL).equals(action)) {
                    // Cancellation is handled in onStartCommand.
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread when the intent arrives, before it is queued
        // behind earlier work, which is what lets a cancel reach a load or expansion in progress.
        // stopSelf then leads to onDestroy, and super still queues the intent, where
        // onHandleIntent does nothing with it.
        if(intent != null && (actionPrefix + ACTION_CANCEL).equals(intent.getAction())) {
            cancelled = true;
            if(loader != null) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if(expander != null) {
                expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A save in progress is left to finish. A loader is only marked cancelled while it is
        // running or pending, and an active expander is always cancelled.
        if(status != PlaylistStatus.SAVING) {
            if(loader != null && (loader.isRunning() || loader.isPending())) {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
        }
        if(expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    /**
     * Returns null on cancel, loader failure, a stale file, a missing file or an I/O error. Cancel
     * leaves the status at LOADING, and failure sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        loader = new Playlist.PlaylistLoader();
        if(loader == null) {
            return null;
        } else {
            Playlist playlist = null;
            try {
                // The clock is read before load(), so the age is measured from the start of the
                // request.
                long start = System.currentTimeMillis();
                loader.load(this, filename);
                if(loader.isCancelled() || loader.hasFailed()) {
                    if(!loader.isCancelled()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                } else {
                    // A non-positive maximum age accepts a playlist of any age
                    final long age = start - loader.timestamp;
                    if(maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
                        setStatus(PlaylistStatus.STALE);
                        return playlist;
                    } else {
                        playlist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        // AudioService learns of the playlist here, before onHandleIntent stores
                        // it and broadcasts.
                        AudioService.onPlaylistLoaded(playlist);
                        return playlist;
                    }
                }
            } catch(FileNotFoundException e) {
                // A missing file only sets NOT_FOUND and falls through to the final return null.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch(IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return null;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        if(playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            // The save replaces the loader field, so a cancel during the save marks this loader,
            // while onDestroy leaves it alone because the status is SAVING.
            loader = new Playlist.PlaylistLoader(playlist);
            if(loader == null) {
                return;
            }
            try {
                loader.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
            } catch(IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
            }
        }
    }

    /**
     * The field feeds the status extra of broadcasts from this instance, and the preference serves
     * readStatus in other components.
     */
    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;
        saveStatus(KEY_STATUS, newStatus);
    }

    private void saveStatus(String key, PlaylistStatus valueStr) {
        SharedPreferences sharedPref = getSharedPreferences(PLAYLIST_MANAGER_SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        if(sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if(editor != null) {
                editor.putString(key, valueStr.name());
                // commit() writes synchronously, so the new status is stored before the next step
                // or broadcast, and a receiver calling readStatus sees it.
                editor.commit();
            }
        }
    }

    /**
     * The status extra always comes from the current field. The filename and playlist id are added
     * only when they are non-null, so receivers must allow for either being absent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(actionPrefix + BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if(filename != null) {
            broadcast.putExtra(EXTRA_FILENAME, filename);
        }
        if(playlistId != null) {
            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        mLocalBroadcastManager.sendBroadcast(broadcast);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction(actionPrefix + BROADCAST_PLAYLIST_SAVED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        broadcast.putExtra(EXTRA_FILENAME, filename);
        mLocalBroadcastManager.sendBroadcast(broadcast);
    }

    /**
     * These four fields are volatile because onStartCommand and onDestroy write them on the main
     * thread while onHandleIntent reads them on the worker thread.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Static, so it outlives a single service instance and is shared with callers through the
     * static accessors.
     */
    private static Playlist currentPlaylist;

    private LocalBroadcastManager mLocalBroadcastManager;

    static final String PLAYLIST_MANAGER_SHARED_PREFS_NAME = "com.example.audioplayer.Audioplayer_1597133825_08ce6e69fe.PlaylistManager";
    static final String KEY_STATUS = "STATUS";

    /**
     * Prepended to every action and broadcast name, while the extra keys below are used as they
     * stand.
     */
    private static final String actionPrefix = "com.example.audioplayer.Audioplayer_1597133825_08ce6e69fe.PlaylistManager.";

    private static final String ACTION_LOAD = "action.LOAD";
    private static final String EXTRA_FILENAME = "com.example.audioplayer.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS";

    private static final String BROADCAST_PLAYLIST_LOADED = "broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "broadcast.PLAYLIST_NOT_LOADED";
    private static final String EXTRA_PLAYLIST_ID = "com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID";

    private static final String ACTION_EXPAND = "action.EXPAND";
    private static final String EXTRA_FILES_RES_ID = "com.example.audioplayer.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.example.audioplayer.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.example.audioplayer.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.example.audioplayer.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "broadcast.PLAYLIST_EXPANDED";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.example.audioplayer.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    private static final String ACTION_SAVE = "action.SAVE";
    private static final String ACTION_CANCEL = "action.CANCEL";
    private static final String BROADCAST_ERROR = "broadcast.ERROR";
    private static final String EXTRA_STATUS = "com.example.audioplayer.PlaylistManager.extra.STATUS";
    private static final String BROADCAST_PLAYLIST_SAVED = "broadcast.PLAYLIST_SAVED";

}
