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
 * Service handling the loading and saving of playlists to/from files asynchronously.
 * Playlist expansion is handled here as well.
 *
 */
public class Audioplayer_1597132350_487f77ae06_PlaylistManager extends IntentService {
    // --- Constants ---

    // --- Action codes and argument/intent element names ---
    // Action names
    private final static String ACTION_BASE = getActionPrefix();

    /**
     * All action strings share the prefix returned by getActionPrefix, which is public so other
     * classes can build the same action names.
     */
    private final static String ACTION_LOAD = ACTION_BASE + "action.LOAD";
    private final static String ACTION_EXPAND = ACTION_BASE + "action.EXPAND";
    private final static String ACTION_SAVE = ACTION_BASE + "action.SAVE";
    private final static String ACTION_CANCEL = ACTION_BASE + "action.CANCEL";

    // Extras names
    private final static String EXTRA_BASE = "com.example.player.PlaylistManager.extra.";

    /**
     * Extras use their own fixed prefix, separate from the action prefix.
     */
    private final static String EXTRA_FILENAME = EXTRA_BASE + "FILENAME";
    private final static String EXTRA_STATUS = EXTRA_BASE + "STATUS";
    private final static String EXTRA_MAX_AGE_MILLISECS = EXTRA_BASE + "MAX_AGE_MILLISECS";
    private final static String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_BASE + "SAVE_AFTER_EXPANDING";
    private final static String EXTRA_PLAYLIST_ID = EXTRA_BASE + "PLAYLIST_ID";
    private final static String EXTRA_FILES_RES_ID = EXTRA_BASE + "FILES_RES_ID";
    private final static String EXTRA_TITLES_RES_ID = EXTRA_BASE + "TITLES_RES_ID";
    private final static String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_BASE + "DESCRIPTIONS_RES_ID";
    private final static String EXTRA_TRACK_TYPES_RES_ID = EXTRA_BASE + "TRACK_TYPES_RES_ID";

    // Preferences file and key holding the last status
    private final static String PREFS_NAME = "com.example.player.Audioplayer_1597132350_487f77ae06.PlaylistManager";
    /**
     * This is the only key written to PREFS_NAME. Every setStatus call overwrites it, so the
     * static isLoading/isSaving/isExpanding checks can read it without a service instance.
     */
    private final static String PREFS_KEY_STATUS = "STATUS";

    // Broadcast actions
    private final static String BROADCAST_BASE = ACTION_BASE + "broadcast.";
    /**
     * These are sent through LocalBroadcastManager, so only receivers in this app that registered
     * for these actions get them.
     */
    private final static String BROADCAST_PLAYLIST_LOADED = BROADCAST_BASE + "PLAYLIST_LOADED";
    private final static String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_BASE + "PLAYLIST_NOT_LOADED";
    private final static String BROADCAST_PLAYLIST_SAVED = BROADCAST_BASE + "PLAYLIST_SAVED";
    private final static String BROADCAST_ERROR = BROADCAST_BASE + "ERROR";

    private final static String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_BASE + "PLAYLIST_EXPANDED";

    // --- Members ---
    public static String getActionPrefix() {
        return "com.example.player.Audioplayer_1597132350_487f77ae06.PlaylistManager.";
    }

    /**
     * Static, so the current playlist outlives any one service instance and is reachable through
     * the static accessors.
     */
    private static Playlist currentPlaylist = null;

    /**
     * Set in onCreate, and every broadcast helper expects it to be non-null.
     */
    private LocalBroadcastManager broadcastManager = null;

    // Playlist loader/saver
    private volatile Playlist.PlaylistLoader loader = null;
    // Playlist expander
    private volatile Playlist.PlaylistExpander expander = null;

    // Last playlist manager status, for writing witn saveStatus
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    // Flag indicating playlist management was cancelled
    private volatile boolean cancelled = false;

    /**
     * IntentService runs onHandleIntent for one intent at a time on a single worker thread with
     * this name.
     */
    public Audioplayer_1597132350_487f77ae06_PlaylistManager() {
        super("Audioplayer_1597132350_487f77ae06_PlaylistManager");
    }

    // Builds the intent that asks this service to load the given playlist file.
    static Intent buildLoadIntent(Context context, String filename) {
        Intent result = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597132350_487f77ae06_PlaylistManager.class);
        // Max age is set to 0 just below, and loadPlaylist treats that as no age limit.
        result.putExtra(EXTRA_FILENAME, filename);
        // Making sure to always load the file
        result.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return result;
    }

    /**
     * Loads the given playlist file, according the rules of what we want to do.
     * <p>
     * Creates a new Playlist object unless it decides not to load the playlist
     * at all or an error occurs during the loading process.
     * <p>
     * The correct status is put into preferences and the playlist returned on
     * success
     *
     * @param filename
     * @param maxAgeMillisec
     * @return the loaded playlist, or null
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisec) {
        // Stays null when the file is missing, stale, unreadable, or the header read was cancelled
        // or flagged an error.
        Playlist result/* to return */= null;

        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // Time is taken before reading the header, so the age does not include the read
                // time.
                long now = System.currentTimeMillis();
                // Only the header is read first, which fills loader.timestamp so a stale file is
                // rejected before the full read.
                loader.load(this, filename);
                // On a cancelled header no status is set here; it stays LOADING and the caller
                // reports it. An erroneous header sets ERROR_LOADING.
                if (!loader.isCancelled() && !loader.hasFailed()) {
                    // Example: a timestamp 1,000 ms before now gives an age of 1000. Against the
                    // default limit of 86,400,000 ms the playlist is loaded.
                    long age = now - loader.timestamp;
                    // A limit of 0 or less always loads. When a limit is set, a timestamp in the
                    // future gives a negative age and counts as stale.
                    if ((maxAgeMillisec <= 0) || (age >= 0 && age <= maxAgeMillisec)) {
                        result = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        // AudioService is told before onHandleIntent sends the loaded broadcast.
                        AudioService.onPlaylistLoaded(result);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (loader.hasFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                // A missing file only sets the status here; the caller then sends
                // PLAYLIST_NOT_LOADED carrying NOT_FOUND.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    /**
     * @param contextWrapper
     * @return the last status written with setStatus, or UNKNOWN, if no such value exists
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        // UNKNOWN when nothing has been stored yet.
        PlaylistStatus result = PlaylistStatus.UNKNOWN;

        SharedPreferences prefs = contextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        if (prefs != null) {
            // Stored values are enum names written by saveStatus, and valueOf maps them back.
            if (prefs.contains(PREFS_KEY_STATUS))
                result = PlaylistStatus.valueOf(prefs.getString(PREFS_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return result;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Saves the given playlist to filename.
     *
     * @param playlist
     * @param filename
     */
    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist, or a null or empty filename, falls through to ERROR_SAVING and an error
        // broadcast.
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);

            // The loader field is replaced by one wrapping this playlist, so cancel requests and
            // onDestroy act on this write.
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader == null) {
                return;
            }
            try {
                loader.save(this, filename);
                // SAVED is stored before the broadcast, so receivers that call isSaving see that
                // the save has finished.
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached on bad arguments or an IOException; success returns early above.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * @param contextWrapper
     * @return true, if we are currently loading a playlist, false otherwise
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        // Reads the persisted status, so this works from any component without the service
        // running.
        PlaylistStatus status = readStatus(contextWrapper);

        return (status == PlaylistStatus.LOADING ||
                status == PlaylistStatus.EXPANDING);
    }

    /**
     * @param contextWrapper
     * @return true, if we are currently saving a playlist, false otherwise
     */
    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);

        // EXPANDING counts as saving too, because an expand request may end with a save.
        return (status == PlaylistStatus.SAVING ||
                status == PlaylistStatus.EXPANDING
        );
    }

    static boolean isExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);

        return (status == PlaylistStatus.EXPANDING);
    }

    /**
     * Keeps the in-memory copy used by broadcasts and the persisted copy used by static readers in
     * step.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(PREFS_KEY_STATUS, status);
    }

    private void saveStatus(String key, PlaylistStatus status) {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {

            SharedPreferences.Editor ed = prefs.edit();
            if (ed != null) {
                ed.putString(key, status.name());
                // commit blocks until the write is done, which is acceptable here because callers
                // run on the worker thread.
                ed.commit();
            }
        }
    }

    // --- Mediation and reporting ---
    private void broadcastError(String filename, String playlistId) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_ERROR);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

        // Carries the in-memory status, so setStatus must be called first for the broadcast to
        // give the right reason.
        broadcast.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            broadcast.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);

        broadcastManager.sendBroadcast(broadcast);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_SAVED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

        broadcast.putExtra(EXTRA_FILENAME, filename);

        broadcastManager.sendBroadcast(broadcast);
    }

    // Service life-cycle
    @Override
    public void onCreate() {
        super.onCreate();

        // Created before any intent is handled, because every broadcast helper uses it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            // Manual cancelling
            if (ACTION_CANCEL.equals(action)) {
                cancelled = true;
                if (loader != null)
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                if (expander != null)
                    expander.cancel();
                // The cancel intent still goes to super below and reaches onHandleIntent, where it
                // does nothing.
                stopSelf(); // No Intent handling after this one!
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A write under SAVING is left to finish. Any other read or write in progress is
        // cancelled.
        if (status != PlaylistStatus.SAVING && loader != null) {
            // Force interruption of loading process, unless saving - we
            // assume we know what we
            // are doing
            if (loader.isPending() || loader.isRunning())
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (expander != null) {
            // Force interruption of expanding process.
            if (expander.isPending() || expander.isRunning())
                expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Reacting to specific services (actions) we are asked to do.
     * <br/>
     * Actions:<br/>
     * loading, expanding and, saving playlist files and cancelling one of these
     * processes.<br/>
     * <ul>
     * <li>ACTION_LOAD: playlist load requests. Needs a filename in the given
     * Intent.</li>
     * <li>ACTION_EXPAND: playlist expansion requests. The current playlist will be
     * expanded
     * using the given resource arrays. Expansion happens in the
     * background in this
     * service. The expanded playlist can then be saved immediately.</li>
     * <li>ACTION_SAVE: playlist save requests. Writes the current playlist to the
     * given file.</li>
     * <li>ACTION_CANCEL: stops the requested action (loading, saving, expanding)
     * which may
     * still not have terminated itself when this action is commanded. Stopping
     * the service
     * will also result in cancelling all activities of it.</li>
     * </ul>
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // Each action stores an in-progress status first, so the static is* checks reflect it
        // while the work runs.
        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra the limit is 24*60*60*1000 = 86,400,000 ms. buildLoadIntent
                // always passes 0 instead.
                long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);

                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    Playlist playlist = loadPlaylist(filename, maxAge);

                    // Any cancel source (the flag, the loader, or an expander left from an earlier
                    // request) gives CANCELLED_LOADING, even if a playlist was read.
                    if (!cancelled && (loader == null || !loader.isCancelled()) && (expander == null || !expander.isCancelled())) {
                        if (playlist != null) {
                            // Report success
                            broadcastPlaylistLoaded(filename, playlist);
                        } else
                            broadcastPlaylistNotLoaded(filename);
                    } else {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);

                Playlist playlist = getCurrentPlaylist();
                if (playlist != null) {
                    Playlist expandedPlaylist = null;
                    // The id is kept for the error broadcasts after expansion.
                    String plId = playlist.id;

                    // Each resource id is 0 when its extra is absent.
                    int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    int descrResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    boolean save = false;
                    // A null filename also passes this check, so saving then depends only on the
                    // extra, and savePlaylist rejects the null name.
                    if (!"".equals(filename))
                        save = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                    // Checked before building the expander, so a cancelled service loads no
                    // resources.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlist.id);
                        return;
                    } else if (playlist != null) {

                        Resources res = getResources();
                        if (res != null) {
                            // Playlist expansion...

                            expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
                            if (expander != null) {
                                // COnfigure
                                String[] files = res.getStringArray(filesResId);

                                String[] titles = res.getStringArray(titlesResId);

                                String[] descriptions = res.getStringArray(descrResId);

                                String[] trackTypes = res.getStringArray(trackTypesResId);

                                // Playlist-level metadata is copied so the expanded playlist keeps
                                // it.
                                expander.description = playlist.description;
                                expander.category = playlist.category;
                                expander.author = playlist.author;
                                expander.artwork = playlist.artwork;

                                // Do expand and finalize
                                expandedPlaylist = expander.addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }

                    // Cancellation is checked before the result, so a cancelled expansion never
                    // reports success.
                    if (expander != null && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, plId);
                    } else if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);
                        // Save in service and report success
                        AudioService.onPlaylistExpanded(expandedPlaylist);
                        // This call also makes the expanded playlist current, so a later
                        // ACTION_SAVE writes it.
                        broadcastPlaylistExpanded(expandedPlaylist);

                        // The save runs on the same worker thread after EXPANDED is set, and
                        // savePlaylist then moves the status to SAVING, then SAVED or
                        // ERROR_SAVING.
                        if (save) {
                            // Save right now with the filename given when expansion
                            // was requested.
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, plId);
                    }
                } else {
                    // No current playlist means there is nothing to expand.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);

                Playlist p = getCurrentPlaylist();
                // Writes whatever is current: the last loaded or expanded playlist.
                savePlaylist(p, intent.getStringExtra(EXTRA_FILENAME));
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is done already in onStartCommand()
            }
        }
    }

    private void broadcastPlaylistExpanded(Playlist playlist) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_EXPANDED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

        // The expanded playlist becomes current before listeners hear about it.
        currentPlaylist = playlist;
        broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);

        broadcastManager.sendBroadcast(broadcast);
    }

    /**
     * Broadcasts that the playlist was loaded, with its filename and id,
     * and keeps it as the current playlist.
     */
    private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_LOADED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

        // Remember as the current playlist
        currentPlaylist = playlist;
        // The playlist is made current above, before the broadcast, so receivers calling
        // getCurrentPlaylist get this playlist.
        broadcast.putExtra(EXTRA_FILENAME, filename);
        broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
        broadcastManager.sendBroadcast(broadcast);
    }

    /**
     * Broadcasts that the playlist was not loaded, with the current status
     * and the filename.
     */
    private void broadcastPlaylistNotLoaded(String filename) {
        Intent broadcast = new Intent();
        broadcast.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);

        // The status is STALE, NOT_FOUND or ERROR_LOADING as set by loadPlaylist, also
        // ERROR_LOADING when the header read flagged an error without throwing.
        broadcast.putExtra(EXTRA_STATUS, status.name());
        broadcast.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(broadcast);
    }
}
