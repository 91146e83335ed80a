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
 * An IntentService subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audioplayer_1599039073_c7d0c6f37c_PlaylistManager extends IntentService {

    /** Action for intents to load a playlist. */
    private static final String action_load = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.action.LOAD";

    /** Action for intents to expand a playlist. */
    private static final String action_expand = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.action.EXPAND";

    /** Action for intents to save a playlist. */
    private static final String action_save = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.action.SAVE";

    /** Action for intents to cancel a playlist load or expand. */
    private static final String action_cancel = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.action.CANCEL";

    /** Extra for intents with a String filename. */
    private static final String extra_fileName = "com.example.audioplayer.PlaylistManager.extra.FILENAME";

    /** Extra for intents with a String playlist ID. */
    private static final String extra_playlistId = "com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID";

    /** Extra for intents with a long maximum age (in milliseconds). */
    private static final String extra_maxAgeMillisecs = "com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /** Extra for intents with a boolean for saving after expanding. */
    private static final String extra_saveAfterExpanding = "com.example.audioplayer.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /** Extra for intents with a resource identifier for a String Array of filenames. */
    private static final String extra_filesResourceId = "com.example.audioplayer.PlaylistManager.extra.FILES_RES_ID";

    /** Extra for intents with a resource identifier for a String Array of titles. */
    private static final String extra_titlesResourceId = "com.example.audioplayer.PlaylistManager.extra.TITLES_RES_ID";

    /** Extra for intents with a resource identifier for a String Array of descriptions. */
    private static final String extra_descriptionsResourceId = "com.example.audioplayer.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    /** Extra for intents with a resource identifier for a String Array of track types. */
    private static final String extra_trackTypesResourceId = "com.example.audioplayer.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    /** Extra for broadcast intents with a String {@link PlaylistStatus} value. */
    private static final String extra_status = "com.example.audioplayer.PlaylistManager.extra.STATUS";

    /** Broadcast action for broadcast intents when a {@link Playlist} is saved. */
    private static final String broadcast_playlistSaved = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.broadcast.PLAYLIST_SAVED";

    /** Broadcast action for broadcast intents when a {@link Playlist} is loaded. */
    private static final String broadcast_playlistLoaded = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.broadcast.PLAYLIST_LOADED";

    /** Broadcast action for broadcast intents when a {@link Playlist} is not loaded. */
    private static final String broadcast_playlistNotLoaded = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    /** Broadcast action for broadcast intents when a {@link Playlist} is expanded. */
    private static final String broadcast_playlistExpanded = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    /** Broadcast action for broadcast intents when there is an error. */
    private static final String broadcast_error = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.broadcast.ERROR";

    /** Preference file name. */
    private final static String preferenceFileName = "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager";

    /** Preference key for the current {@link PlaylistStatus}. */
    private static final String preference_status = "STATUS";

    /** Default maximum age (one day, in milliseconds) when a load intent has none. */
    private static final long defaultMaxAgeMillisecs = 86400000L;

    /**
     * Static, so it outlives each service instance; the IntentService stops once its queue is
     * empty. Load and expand set it only on success; expand and save read it.
     */
    private static Playlist currentPlaylist;

    // Temporary loader and expander
    private volatile PlaylistStatus status;
    /**
     * The loader and expander are volatile because onStartCommand cancels them on the main thread
     * while onHandleIntent uses them on the worker thread.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;

    // Broadcast manager for this service
    private LocalBroadcastManager broadcastManager;

    /**
     * This is set on the main thread and read on the worker thread. No shown code resets it, so it
     * stays true for the rest of this instance.
     */
    private volatile boolean cancelled;

    /**
     * The in-memory status starts as UNKNOWN. The saved preference is untouched until setStatus
     * runs.
     */
    public Audioplayer_1599039073_c7d0c6f37c_PlaylistManager() {
        super("Audioplayer_1599039073_c7d0c6f37c_PlaylistManager");
        this.status = PlaylistStatus.UNKNOWN;
    }

    /**
     * Creates an {@link Intent} to load a playlist.
     * @param context The {@link Context} to use.
     * @param fileName The name of the file to load.
     * @return The {@link Intent} to send.
     */
    static Intent createLoadIntent(Context context, String fileName) {

        // A max age of 0 turns off the age check in loadPlaylist. The one-day default applies only
        // to load intents that lack this extra.
        Intent intent = new Intent(action_load, null, context, Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.class);
        intent.putExtra(extra_fileName, fileName);
        intent.putExtra(extra_maxAgeMillisecs, 0L);
        return intent;
    }

    /**
     * Load a {@link Playlist} from the specified file.
     * @param fileName The name of the file to load.
     * @param maxAgeMillisecs The maximum allowed age in milliseconds.
     * If > 0, then do not load if older.
     * @return The requested {@link Playlist}, or null.
     */
    private Playlist loadPlaylist(String fileName, long maxAgeMillisecs) {

        Playlist playlist = null;
        loader = new Playlist.PlaylistLoader();
        if (loader != null) {

            try {
                // The clock is read before open(). Age is this time minus loader.timestamp. With
                // maxAge 86400000, a file stamped 90000000 ms earlier is STALE. A future timestamp
                // gives a negative age, which is also STALE when maxAge > 0.
                long fileTimeMillisecs = System.currentTimeMillis();
                loader.load(this, fileName);
                // On a cancel nothing is set here. The playlist stays null and the status stays as
                // the caller left it. A failure sets ERROR_LOADING. onHandleIntent then reports a
                // cancel or a not-loaded broadcast.
                if (loader.isCancelled() || loader.hasFailed()) {

                    if (loader.hasFailed()) {

                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                } else {

                    long fileAgeMillisecs = (fileTimeMillisecs - loader.timestamp);
                    if ((maxAgeMillisecs > 0) &&
                            ((fileAgeMillisecs < 0L) ||
                                    (fileAgeMillisecs > maxAgeMillisecs))) {

                        // Fail if the file is too old.
                        setStatus(PlaylistStatus.STALE);
                    } else {

                        // Use the local copy.
                        playlist = loader.read(this);
                        // FRESH is saved before AudioService is told. The loaded broadcast is sent
                        // later by onHandleIntent.
                        setStatus(PlaylistStatus.FRESH);
                        AudioService.onPlaylistLoaded(playlist);
                    }
                }
            } catch (FileNotFoundException e) {

                // This must be caught before IOException, its superclass. Otherwise a missing file
                // would report ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException exception) {

                exception.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Read the saved {@link PlaylistStatus}.
     * @param contextWrapper A {@link ContextWrapper}.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {

        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = contextWrapper.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);

        // The contains() check returns UNKNOWN when nothing was ever saved. Enum.valueOf throws
        // IllegalArgumentException if the stored name matches no constant.
        if ((preferences != null) && preferences.contains(preference_status)) {

            String preferenceValue = preferences.getString(preference_status, PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(preferenceValue);
        }

        return status;
    }

    /**
     * This matches the prefix of the action and broadcast constants only. Extras use a shorter
     * prefix.
     */
    public static String getActionPrefix() {
        return "com.example.audioplayer.Audioplayer_1599039073_c7d0c6f37c.PlaylistManager.";
    }

    static void setCurrentPlaylist(Playlist currentPlaylist) {
        Audioplayer_1599039073_c7d0c6f37c_PlaylistManager.currentPlaylist = currentPlaylist;
    }

    /**
     * A null or empty file name, or a failed write, ends in ERROR_SAVING plus an error broadcast.
     * Success returns early to skip that path. The loader field is replaced with a writer for this
     * playlist.
     */
    private void savePlaylist(Playlist playlist, String fileName) {

        if ( (playlist != null) &&
                (fileName != null) &&
                !"".equals(fileName) ) {

            // While the status is SAVING, onDestroy leaves this loader running so the write is not
            // cut off.
            setStatus(PlaylistStatus.SAVING);
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader != null) { boolean saveSuccess = false;
                try {

                    loader.save(this, fileName);
                    saveSuccess = true;
                } catch (IOException exception) {

                    exception.printStackTrace();
                }

                if (saveSuccess) {

                    setStatus(PlaylistStatus.SAVED);
                    sendSavedBroadcast(fileName);
                    return;
                }
            }
        }

        setStatus(PlaylistStatus.ERROR_SAVING);
        sendErrorBroadcast(fileName, null);
    }

    /**
     * This updates memory and the preference file together. Other components see progress only
     * through the static readStatus helpers.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        saveStatus(preference_status, status);
    }

    private void sendSavedBroadcast(String fileName) {

        Intent intent = new Intent();
        intent.setAction(broadcast_playlistSaved);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(extra_fileName, fileName);

        broadcastManager.sendBroadcast(intent);
    }

    private void saveStatus(String preferenceName, PlaylistStatus status) {

        SharedPreferences preferences = getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        if (preferences != null) {

            SharedPreferences.Editor preferenceEditor = preferences.edit();
            if (preferenceEditor != null) {

                preferenceEditor.putString(preferenceName, status.name());
                // commit() writes synchronously. setStatus is called only on the worker thread, so
                // blocking is acceptable, and the file is current before any broadcast.
                preferenceEditor.commit();
            }
        }
    }

    private void sendErrorBroadcast(String fileName, String playlistId) {

        Intent intent = new Intent();
        intent.setAction(broadcast_error);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The broadcast carries the in-memory status, so setStatus must come before each call.
        intent.putExtra(extra_status, status.name());
        if (fileName != null) { intent.putExtra(extra_fileName, fileName); }
        if (playlistId != null) { intent.putExtra(extra_playlistId, playlistId); }

        broadcastManager.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist() { return currentPlaylist; }

    /**
     * Determine if a {@link Playlist} is being expanded.
     * @param contextWrapper A {@link ContextWrapper}.
     */
    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    /**
     * Determine if a {@link Playlist} is being loaded.
     * @param contextWrapper A {@link ContextWrapper}.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {

        PlaylistStatus status = readStatus(contextWrapper);
        // EXPANDING counts as loading here and as saving in isSaving.
        return ( (status == PlaylistStatus.LOADING) ||
                (status == PlaylistStatus.EXPANDING) );
    }

    /**
     * Determine if a {@link Playlist} is being saved.
     * @param contextWrapper A {@link ContextWrapper}.
     */
    static boolean isSaving(ContextWrapper contextWrapper) {

        PlaylistStatus status = readStatus(contextWrapper);
        return ( (status == PlaylistStatus.SAVING) ||
                (status == PlaylistStatus.EXPANDING) );
    }

    @Override
    public void onCreate() {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {

        // A running save is not cancelled. The loader's state is set directly, not through a
        // method.
        if ((status != PlaylistStatus.SAVING) &&
                (loader != null) &&
                (loader.isPending() ||
                        loader.isRunning())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }

        if ( (expander != null) && (expander.isPending() || expander.isRunning()) ) {
            expander.cancel();
        }

        super.onDestroy();
    }

    /**
     * This method is invoked on the worker thread with a request to process.
     * Only one Intent is processed at a time, but the processing happens on a
     * worker thread that runs independently from other application logic.
     * So, if this code takes a long time, it will hold up other requests to
     * the same IntentService, but it will not hold up anything else.
     * When all requests have been handled, the IntentService stops itself,
     * so you should not call {@link #stopSelf}.
     *
     * @param intent The value passed to {@link
     *               Context#startService(Intent)}.
     *               This may be null if the service is being restarted after
     *               its process has gone away; see
     *               {@link android.app.Service#onStartCommand}
     *               for details.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent, sent on restart, is ignored.
        if (intent != null) {

            final String action = intent.getAction();
            if (action_load.equals(action)) {

                setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra(extra_fileName);
                final long maxAgeMillisecs = intent.getLongExtra(
                        extra_maxAgeMillisecs,
                        defaultMaxAgeMillisecs);

                if ((fileName == null) || "".equals(fileName)) {

                    setStatus(PlaylistStatus.ERROR_LOADING);
                    sendErrorBroadcast(fileName, null);
                } else {

                    Playlist playlist = loadPlaylist(fileName, maxAgeMillisecs);
                    // The expander is checked too, and it may remain from an earlier expand intent
                    // handled by this same instance.
                    if (cancelled ||
                            ((loader != null) && loader.isCancelled()) ||
                            ((expander != null) && expander.isCancelled())) {

                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        sendErrorBroadcast(fileName, null);
                    }  else {

                        if (playlist != null) {

                            if (playlist != null) {

                                Intent playlistIntent = new Intent();
                                playlistIntent.setAction(broadcast_playlistLoaded);
                                playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // currentPlaylist changes only on a successful, uncancelled load.
                                currentPlaylist = playlist;
                                playlistIntent.putExtra(extra_fileName, fileName);
                                playlistIntent.putExtra(extra_playlistId, playlist.id);
                                broadcastManager.sendBroadcast(playlistIntent);
                            }
                        } else {

                            Intent playlistIntent = new Intent();
                            playlistIntent.setAction(broadcast_playlistNotLoaded);
                            playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The status here is the one loadPlaylist set: STALE, NOT_FOUND or
                            // ERROR_LOADING, also if the loader failed.
                            playlistIntent.putExtra(extra_status, status.name());
                            playlistIntent.putExtra(extra_fileName, fileName);
                            broadcastManager.sendBroadcast(playlistIntent);
                        }
                    }
                }
            } else if (action_expand.equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);
                final Playlist loadedPlaylist = getCurrentPlaylist();
                if (loadedPlaylist != null) {

                    final String playlistId = loadedPlaylist.id;
                    // Missing resource extras default to 0. Resources.getStringArray throws
                    // NotFoundException for id 0.
                    final int filesResId = intent.getIntExtra(extra_filesResourceId, 0);
                    final int titlesResId = intent.getIntExtra(extra_titlesResourceId, 0);
                    final int descriptionsResId = intent.getIntExtra(extra_descriptionsResourceId, 0);
                    final int trackTypesResId = intent.getIntExtra(extra_trackTypesResourceId, 0);
                    final String fileName = intent.getStringExtra(extra_fileName);
                    // A null file name passes the empty-string test. savePlaylist then rejects it
                    // and reports ERROR_SAVING.
                    final boolean saveAfterExpanding =
                            (!"".equals(fileName) &&
                                    intent.getBooleanExtra(extra_saveAfterExpanding, false));
                    Playlist expandedPlaylist = null;

                    if (cancelled) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                        return;
                    } else if (loadedPlaylist != null){

                        Resources resources = getResources();
                        if (resources != null) {

                            expander = new Playlist.PlaylistExpander(loadedPlaylist.id, loadedPlaylist.title);
                            if (expander != null) {

                                String[] fileNames = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypeNames = resources.getStringArray(trackTypesResId);
                                expander.author = loadedPlaylist.author;
                                expander.category = loadedPlaylist.category;
                                expander.description = loadedPlaylist.description;
                                expander.artwork = loadedPlaylist.artwork;
                                expandedPlaylist = expander.addTracks(fileNames, titles, descriptions, trackTypeNames).build();
                            }
                        }
                    }

                    // A cancelled expander is checked first, so a cancel is reported as
                    // CANCELLED_EXPANDING rather than ERROR_EXPANDING.
                    if ( (expander != null) && expander.isCancelled() ) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    } else if (expandedPlaylist == null) {

                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        sendErrorBroadcast(null, playlistId);
                    } else {

                        setStatus(PlaylistStatus.EXPANDED);
                        AudioService.onPlaylistExpanded(expandedPlaylist);

                        if (expandedPlaylist != null) {

                            Intent playlistIntent = new Intent();
                            playlistIntent.setAction(broadcast_playlistExpanded);
                            playlistIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist is replaced before the save, and the save writes the
                            // same expanded playlist.
                            currentPlaylist = expandedPlaylist;
                            playlistIntent.putExtra(extra_playlistId, expandedPlaylist.id);
                            broadcastManager.sendBroadcast(playlistIntent);
                        }

                        if (saveAfterExpanding) {

                            savePlaylist(expandedPlaylist, fileName);
                        }
                    }
                } else {

                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    sendErrorBroadcast(null, null);
                }
            } else if (action_save.equals(action)) {

                // Saving reads the current static playlist. If there is none, savePlaylist reports
                // ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                final Playlist loadedPlaylist = getCurrentPlaylist();
                final String fileName = intent.getStringExtra(extra_fileName);

                savePlaylist(loadedPlaylist, fileName);
            } else if (action_cancel.equals(action)) {

                // Cancellation is handled in onStartCommand.
            }
        }
    }

    /**
     * Sent from the call to {@link Context#startService(Intent)}.
     * Used here to set the cancelled flag.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // onStartCommand runs on the main thread before the intent is queued. This lets a cancel
        // act while an earlier intent is still being handled. The cancel intent itself is still
        // queued, and onHandleIntent ignores it.
        if (intent != null) {

            final String action = intent.getAction();
            if (action_cancel.equals(action)) {

                cancelled = true;
                if (loader != null) {

                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                if (expander != null) {

                    expander.cancel();
                }

                // The service is stopped, so onDestroy also runs its own cancel checks.
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
