package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597134693_cf9e58a339_PlaylistManager extends IntentService {

    public Audioplayer_1597134693_cf9e58a339_PlaylistManager() {
        super("Audioplayer_1597134693_cf9e58a339_PlaylistManager");
    }

    /**
     * cancelled, loader, expander and status are written on the main thread by onStartCommand and
     * onDestroy and read on the worker thread, hence volatile. cancelled is never set back to
     * false, so any later load or expand handled by this instance reports itself as cancelled.
     */
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private static Playlist sharedPlaylist;

    private android.support.v4.content.LocalBroadcastManager broadcastManager;

    public static String getActionPrefix() {
        return "com.appmaker.lgufelixirwanofln.Audioplayer_1597134693_cf9e58a339.PlaylistManager.";
    }

    /**
     * Action to load a playlist.
     */
    private static final String ACTION_LOAD = getActionPrefix() + "action.LOAD";
    /**
     * Action to expand a playlist.
     */
    private static final String ACTION_EXPAND = getActionPrefix() + "action.EXPAND";
    /**
     * Action to save a playlist.
     */
    private static final String ACTION_SAVE = getActionPrefix() + "action.SAVE";
    /**
     * Action to cancel any pending load, expand, or save.
     */
    private static final String ACTION_CANCEL = getActionPrefix() + "action.CANCEL";
    /**
     * Broadcast intent sent when a playlist has been loaded. The playlist is stored in a static variable
     * and can be retrieved with the {@link #getSharedPlaylist()} method. The following intent extras are
     * provided:
     * * {@link #EXTRA_FILENAME}: The filename of the playlist file.
     * * {@link #EXTRA_PLAYLIST_ID}: The ID of the loaded playlist.
     */
    private static final String BROADCAST_PLAYLIST_LOADED = getActionPrefix() + "broadcast.PLAYLIST_LOADED";
    /**
     * Broadcast intent sent when a playlist fails to load. The playlist is not stored in a static variable.
     * The following intent extras are provided:
     * * {@link #EXTRA_STATUS}: The current playlist status.
     * * {@link #EXTRA_FILENAME}: The filename of the playlist file.
     */
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = getActionPrefix() + "broadcast.PLAYLIST_NOT_LOADED";

    /**
     * Broadcast intent sent when a playlist has been saved. The following intent extras are
     * provided:
     * * {@link #EXTRA_FILENAME}: The filename of the playlist file.
     */
    private static final String BROADCAST_PLAYLIST_SAVED = getActionPrefix() + "broadcast.PLAYLIST_SAVED";

    /**
     * Broadcast intent sent when an operation fails or is cancelled. The following intent extras
     * are provided:
     * * {@link #EXTRA_STATUS}: The current playlist status.
     * * {@link #EXTRA_FILENAME}: The filename of the playlist file, if known.
     * * {@link #EXTRA_PLAYLIST_ID}: The playlist ID, if known.
     */
    private static final String BROADCAST_ERROR = getActionPrefix() + "broadcast.ERROR";

    /**
     * Broadcast intent sent when a playlist has been expanded. The following intent extras
     * are provided:
     * * {@link #EXTRA_PLAYLIST_ID}: The playlist ID of the playlist that was expanded.
     */
    private static final String BROADCAST_PLAYLIST_EXPANDED = getActionPrefix() + "broadcast.PLAYLIST_EXPANDED";

    /**
     * Intent extra for the playlist ID.
     */
    private static final String EXTRA_PLAYLIST_ID = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Intent extra for the filename.
     */
    private static final String EXTRA_FILENAME = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.FILENAME";

    /**
     * Intent extra for the playlist status;
     */
    private static final String EXTRA_STATUS = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.STATUS";

    /**
     * Intent extra for the expansion filenames resource ID.
     */
    private static final String EXTRA_FILES_RES_ID = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";

    /**
     * Intent extra for the expansion titles resource ID.
     */
    private static final String EXTRA_TITLES_RES_ID = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";

    /**
     * Intent extra for the expansion descriptions resource ID.
     */
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    /**
     * Intent extra for the expansion track types resource ID.
     */
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    /**
     * Intent extra for save after expanding.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Intent extra for the maximum age in milliseconds the playlist can be. If the playlist is
     * older than this, it is not loaded, and the playlist's status will be set to
     * {@link PlaylistStatus#STALE}. A value of 0 or less disables the check.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.appmaker.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /**
     * One-day playlist max age.
     */
    private static final long ONE_DAY_MILLISECS = 24L * 60L * 60L * 1000L;

    @Override
    public void onCreate() {
        super.onCreate();
        // Get the local broadcast manager
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // If loading or expanding, cancel the procedure.
        if ((status != PlaylistStatus.SAVING) && (loader != null) &&
                (loader.isPending() || loader.isRunning())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if ((expander != null) && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // With no extra the max age is one day. createLoadIntent always passes 0, which
                // turns the age check off.
                final long maxAgeMillisecs =
                        intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, ONE_DAY_MILLISECS);
                // A null or empty filename is reported as ERROR_LOADING with no load attempted.
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // The result is discarded if the flag, the loader or an expander left from an
                    // earlier expand shows cancellation. In that case it reports CANCELLED_LOADING
                    // with only the filename.
                    if ((!cancelled) &&
                            (loader == null || !loader.isCancelled()) &&
                            (expander == null || !expander.isCancelled())) {
                        if (playlist != null) {
                            broadcastPlaylistLoaded(filename, playlist);
                        } else {
                            // No cancellation but no playlist: loadPlaylist has already set STALE,
                            // NOT_FOUND or ERROR_LOADING, and that status goes out in
                            // EXTRA_STATUS.
                            broadcastPlaylistNotLoaded(filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Expansion works on whatever playlist the last load or expand stored. If there is
                // none, the error carries neither a filename nor an ID.
                Playlist playlistToExpand = sharedPlaylist;
                if (playlistToExpand != null) {
                    String playlistId = playlistToExpand.id;
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // An empty filename turns the save off. A null filename passes this test, and
                    // savePlaylist then reports ERROR_SAVING.
                    boolean saveAfterExpanding = (!"".equals(filename)) && intent.getBooleanExtra(
                            EXTRA_SAVE_AFTER_EXPANDING, false);
                    Playlist expandedPlaylist = null;
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistToExpand.id);
                        return;
                    } else if (playlistToExpand != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The expander is stored in the field before expand() runs so that
                            // onStartCommand and onDestroy can cancel it partway through.
                            expander = new Playlist.PlaylistExpander(playlistToExpand.id, playlistToExpand.title);
                            if (expander != null) {
                                String[] filenames = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                expander.description = playlistToExpand.description;
                                expander.artwork = playlistToExpand.artwork;
                                expander.author = playlistToExpand.author;
                                expander.category = playlistToExpand.category;
                                expandedPlaylist = expander.addTracks(
                                        filenames,
                                        titles,
                                        descriptions,
                                        trackTypes
                                ).build();
                            }
                        }
                    }
                    // Cancellation is checked before the result, so a cancelled expansion reports
                    // CANCELLED_EXPANDING even when build() returned a playlist.
                    if ((expander != null) && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        // Pass the expanded playlist to the AudioService for use.
                        AudioService.onPlaylistExpanded(expandedPlaylist);
                        broadcastPlaylistExpanded(expandedPlaylist);
                        if (saveAfterExpanding) {
                            // Saving comes after the expanded broadcast, so receivers get EXPANDED
                            // before the SAVED or ERROR broadcast. It also replaces the loader
                            // field with a saving loader.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                // SAVE writes the current shared playlist, and savePlaylist rejects a null
                // playlist or filename with ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                Playlist playlistToSave = sharedPlaylist;
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                savePlaylist(playlistToSave, filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand() because that method and in-line
                // actions are not queued up.
            }
        }
    }

    /**
     * Cancel is handled here because onStartCommand runs on the main thread as each intent
     * arrives, while onHandleIntent gets intents one at a time from a queue. A cancel sent to
     * onHandleIntent would only run after the job it means to stop. The intent is still passed to
     * super, so it is queued too, but onHandleIntent ignores it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if ((action != null) && ACTION_CANCEL.equals(action)) {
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

    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        loader = new Playlist.PlaylistLoader();
        Playlist playlist = null;
        if (loader == null) {
            return null;
        }
        try {
            long currentTimeMillisecs = System.currentTimeMillis();
            loader.load(this, filename);
            if (!loader.isCancelled() && !loader.hasFailed()) {
                // The time is taken before load() runs, so the load's own duration does not count
                // toward the age. Example: max age 86,400,000 ms and lastModified 90,000,000 ms
                // before the start gives STALE. A lastModified in the future gives a negative
                // difference, which is also STALE unless the check is disabled.
                long difference = currentTimeMillisecs - loader.timestamp;
                if ((maxAgeMillisecs <= 0L) || ((difference >= 0L) && (difference <= maxAgeMillisecs))) {
                    playlist = loader.read(this);
                    setStatus(PlaylistStatus.FRESH);
                    // Pass the shared playlist to the AudioService for use.
                    AudioService.onPlaylistLoaded(playlist);
                } else {
                    setStatus(PlaylistStatus.STALE);
                }
            } else if (!loader.isCancelled()) {
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        } catch (FileNotFoundException e) {
            setStatus(PlaylistStatus.NOT_FOUND);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        // The field is replaced so that cancel and onDestroy act on the saving loader rather than
        // the one left from loading.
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

    private void setStatus(PlaylistStatus status) {
        this.status = status;
        putStatus("STATUS", status);
    }

    private void putStatus(String key, PlaylistStatus status) {
        SharedPreferences prefs = getSharedPreferences(
                "com.appmaker.lgufelixirwanofln.Audioplayer_1597134693_cf9e58a339.PlaylistManager", 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(key, status.name());
                // commit() writes synchronously, so readStatus in another component sees the new
                // status as soon as setStatus returns.
                editor.commit();
            }
        }
    }

    static void setSharedPlaylist(Playlist playlist) {
        sharedPlaylist = playlist;
    }

    static Playlist getSharedPlaylist() {
        return sharedPlaylist;
    }

    /**
     * Returns UNKNOWN when no status has ever been stored.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(
                "com.appmaker.lgufelixirwanofln.Audioplayer_1597134693_cf9e58a339.PlaylistManager", 0);
        if ((prefs != null) && (prefs.contains("STATUS"))) {
            status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
    }

    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597134693_cf9e58a339_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The shared playlist must be stored before the broadcast goes out, because receivers
            // fetch it with getSharedPlaylist instead of from the intent.
            setSharedPlaylist(playlist);
            intent.putExtra(EXTRA_FILENAME, filename);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // This replaces the shared playlist with the expanded one, which AudioService was
            // given too.
            setSharedPlaylist(playlist);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    private void broadcastPlaylistNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * The status is always included, while filename and playlist ID are added only when non-null.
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
        broadcastManager.sendBroadcast(intent);
    }
}
