/*
 * Runs playlist jobs one at a time on an IntentService worker thread: it loads a playlist file
 * with an optional freshness check, expands the current playlist with tracks from string-array
 * resources, and saves a playlist to a file. Each job moves a status through setStatus, which
 * keeps it in a field and in private shared preferences so that the static isLoading-style queries
 * can read it from any context. Results go out as local broadcasts and to AudioService. Expand and
 * save work on the static currentPlaylist, so a load or setCurrentPlaylist must come first. A
 * cancel intent is acted on in onStartCommand, on the main thread, by flagging the worker's loader
 * and expander.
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
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audioplayer_1599038954_172ca49f7c_PlaylistManager extends IntentService {
    /**
     * Besides building the action and broadcast names, this string without its final dot names the
     * shared preferences file that holds the status.
     */
    private static final String ACTION_PREFIX = "com.sampleapps.lgufelixirwanofln.Audioplayer_1599038954_172ca49f7c.PlaylistManager.";
    /**
     * Extra keys use this shorter prefix, so they never collide with the action names.
     */
    private static final String PACKAGE_PREFIX = "com.sampleapps.lgufelixirwanofln.";

    private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
    private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
    private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
    private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

    private static final String BROADCAST_PLAYLIST_LOADED =
            ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED =
            ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED =
            ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED =
            ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = ACTION_PREFIX + "broadcast.ERROR";

    private static final String EXTRA_FILES_RES_ID = PACKAGE_PREFIX + "PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = PACKAGE_PREFIX + "PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID =
            PACKAGE_PREFIX + "PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID =
            PACKAGE_PREFIX + "PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_PLAYLIST_ID = PACKAGE_PREFIX + "PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_FILENAME = PACKAGE_PREFIX + "PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = PACKAGE_PREFIX + "PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_STATUS = PACKAGE_PREFIX + "PlaylistManager.extra.STATUS";
    private static final String EXTRA_SAVE_AFTER_EXPANDING =
            PACKAGE_PREFIX + "PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    private static final String PREF_STATUS = "STATUS";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, used only when a load intent carries no max-age extra;
     * createLoadIntent always puts 0.
     */
    private static final long DEFAULT_MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;

    /**
     * Static, so the playlist outlives any one service instance and is shared with callers of
     * getCurrentPlaylist and setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Volatile because the worker thread writes it while onDestroy reads it on the main thread; it
     * is also the value put into EXTRA_STATUS of error and not-loaded broadcasts.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * Set on the main thread by a cancel intent and read by the worker; nothing in this class
     * clears it, so it holds for the rest of this instance.
     */
    private volatile boolean cancelled;

    private LocalBroadcastManager broadcastManager;

    /**
     * Whichever job ran last owns this slot: loadPlaylist and savePlaylist both replace it, and
     * cancellation targets whatever is stored here.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;

    public Audioplayer_1599038954_172ca49f7c_PlaylistManager() {
        super("Audioplayer_1599038954_172ca49f7c_PlaylistManager");
    }

    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }

    /**
     * Returns the last status stored in the shared preferences.
     *
     * @param someContext - Anything with an application context.
     * @return The stored status, or UNKNOWN if none has been stored.
     */
    static PlaylistStatus readStatus(ContextWrapper someContext) {
        // The file name is derived the same way as in writeStatus, so both sides read and write
        // one key.
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPref =
                someContext.
                        getSharedPreferences(
                                ACTION_PREFIX.
                                        substring(
                                                0,
                                                ACTION_PREFIX.length() - 1) /* skip final "." */,
                                Context.MODE_PRIVATE);
        // When nothing has been stored yet, UNKNOWN is returned; the stored string must be a
        // PlaylistStatus constant name for valueOf to succeed.
        if (sharedPref != null &&
                sharedPref.contains(PREF_STATUS))
            status = PlaylistStatus.valueOf(
                    sharedPref.
                            getString(
                                    PREF_STATUS,
                                    PlaylistStatus.UNKNOWN.name()));
        return status;
    }

    // A max age of 0 disables the staleness check when loading.
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038954_172ca49f7c_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * True only for EXPANDING.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(
                context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Counts EXPANDING as loading too, so a caller waiting on either job gets one answer.
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = readStatus(
                context);
        boolean isLoadingOrExpanding = status == PlaylistStatus.LOADING ||
                status == PlaylistStatus.EXPANDING;
        return isLoadingOrExpanding;
    }

    /**
     * Counts EXPANDING as saving too, since an expand can end in a save.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(
                context);
        boolean isSavingOrExpanding = status == PlaylistStatus.SAVING ||
                status == PlaylistStatus.EXPANDING;
        return isSavingOrExpanding;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Broadcasts sent through this stay within the app's process.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // A running save is left alone so its file write is not cut off; a load is stopped by
        // marking its loader CANCELLED, which loadPlaylist checks after load returns.
        if( status!= PlaylistStatus.SAVING &&
                loader != null &&
                (loader.isPending() ||
                 loader.isRunning()) )
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;

        // The expander is cancelled whatever the status.
        if( expander != null &&
                (expander.isPending() ||
                 expander.isRunning()) )
            expander.cancel();

        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // Persisted before work starts so isLoading reports true while the file is read.
                setStatus(PlaylistStatus.LOADING);

                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Falls back to 86,400,000 ms only when the extra is absent.
                long maxAgeMilliSecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
                // A null or empty filename skips loading and reports ERROR_LOADING through an
                // error broadcast.
                if (filename != null && !"".equals(filename)) {
                    Playlist playlist = loadPlaylist(filename, maxAgeMilliSecs);
                    boolean send_intent = true;
                    // Checked after loading ends: the service flag, a cancelled loader, or a
                    // cancelled expander left from an earlier expand each turn the result into
                    // CANCELLED_LOADING and an error broadcast, so neither the loaded nor the
                    // not-loaded broadcast goes out even when a playlist was read.
                    if( cancelled ||
                        (loader != null && loader.isCancelled())||
                        (expander != null && expander.isCancelled()) ) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        send_intent = false;
                        broadcastError(filename, null);
                    }
                    if( send_intent ) {
                        if( playlist!=null ) {
                            Intent loadedIntent = new Intent();
                            loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // The current playlist is replaced before the broadcast, so receivers
                            // calling getCurrentPlaylist see the new one.
                            Audioplayer_1599038954_172ca49f7c_PlaylistManager.currentPlaylist = playlist;
                            loadedIntent.putExtra(EXTRA_FILENAME, filename);
                            loadedIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
                            broadcastManager.sendBroadcast(loadedIntent);
                        } else {
                            Intent notLoadedIntent = new Intent();
                            notLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // This is STALE, NOT_FOUND or ERROR_LOADING from loadPlaylist.
                            notLoadedIntent.putExtra(EXTRA_STATUS, status.name());
                            notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
                            broadcastManager.sendBroadcast(notLoadedIntent);
                        }
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_EXPAND.equals(action)) {

                // Expand works on whatever currentPlaylist holds; without one it goes straight to
                // ERROR_EXPANDING below.
                setStatus(PlaylistStatus.EXPANDING);

                Playlist loadedPlaylist = Audioplayer_1599038954_172ca49f7c_PlaylistManager.currentPlaylist;
                String loadedPlaylistId = null;
                if( loadedPlaylist != null ) {
                    loadedPlaylistId = loadedPlaylist.id;
                    Resources res;
                    Playlist expandedPlaylist = null;
                    // Each of the four array IDs is 0 when its extra is absent, and getStringArray
                    // is called on all four, so callers must supply real array resources.
                    int filesResId = intent.getIntExtra(
                            EXTRA_FILES_RES_ID,
                            0);

                    int titlesResId = intent.getIntExtra(
                            EXTRA_TITLES_RES_ID,
                            0);

                    int descriptionsResId = intent.getIntExtra(
                            EXTRA_DESCRIPTIONS_RES_ID,
                            0);

                    int trackTypesResId = intent.getIntExtra(
                            EXTRA_TRACK_TYPES_RES_ID,
                            0);

                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // The save flag counts only with a non-empty filename; with no filename extra
                    // the string is null, the flag may still be true, and savePlaylist then
                    // reports ERROR_SAVING.
                    boolean saveAfterExpanding =
                            !"".equals(filename) &&
                                    intent.getBooleanExtra(
                                            EXTRA_SAVE_AFTER_EXPANDING,
                                            false);
                    // A cancel that arrived before the resources are read ends the job here with
                    // CANCELLED_EXPANDING.
                    if( cancelled ) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, loadedPlaylist.id);
                        return;
                    }
                    else if(loadedPlaylist!= null &&
                            (res = getResources())!=null) {
                        // Stored in the field so that a cancel from onStartCommand or onDestroy
                        // can reach it while addTracks and build run.
                        expander = new Playlist.PlaylistExpander(loadedPlaylist.id, loadedPlaylist.title);
                        if (expander != null) {
                            String[] newFiles = res.getStringArray(filesResId);
                            String[] newTitles = res.getStringArray(titlesResId);
                            String[] newDescriptions = res.getStringArray(descriptionsResId);
                            String[] trackTypes = res.getStringArray(trackTypesResId);
                            // The expander reuses the description, author, artwork and category of the
                            // loaded playlist.
                            expander.description = loadedPlaylist.description;
                            expander.author = loadedPlaylist.author;
                            expander.artwork = loadedPlaylist.artwork;
                            expander.category = loadedPlaylist.category;
                            expandedPlaylist = expander.
                                    addTracks(
                                            newFiles,
                                            newTitles,
                                            newDescriptions,
                                            trackTypes).build();
                        }
                    }
                    // A cancel during the build wins over a built playlist; otherwise a null
                    // result, for example when getResources returned null, is reported as
                    // ERROR_EXPANDING.
                    if( expander != null &&
                            expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, loadedPlaylistId);
                    }
                    else if( expandedPlaylist != null ) {
                        setStatus(PlaylistStatus.EXPANDED);
                        // AudioService gets the expanded playlist, which is also published below.
                        AudioService.onPlaylistExpanded(expandedPlaylist);
                        Intent expandedIntent = new Intent();
                        expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                        expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The expanded playlist becomes the current one
                        Audioplayer_1599038954_172ca49f7c_PlaylistManager.currentPlaylist = expandedPlaylist;
                        expandedIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
                        broadcastManager.sendBroadcast(expandedIntent);
                        // The save runs on the same worker thread right after the expanded
                        // broadcast, so receivers see EXPANDED before SAVING and SAVED.
                        if( saveAfterExpanding )
                            savePlaylist(expandedPlaylist, filename);
                    }
                    else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, loadedPlaylistId);
                    }
                }
                else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, loadedPlaylistId);
                }
            } else if (ACTION_SAVE.equals(action)) {

                // SAVING is set here and again inside savePlaylist; the save uses currentPlaylist
                // as it stands when this intent is handled.
                setStatus(PlaylistStatus.SAVING);

                savePlaylist(Audioplayer_1599038954_172ca49f7c_PlaylistManager.currentPlaylist,
                        intent.getStringExtra(EXTRA_FILENAME));

            } else if (ACTION_CANCEL.equals(action)) {
                // Nothing to do.
                // The service cancels loading when it receives
                // the intent in the onStartCommand() method.
            }
        }
    }

    /**
     * Runs on the main thread as each intent arrives, while onHandleIntent takes intents one at a
     * time; a cancel handled there would wait behind the very job it should stop, so it acts here
     * instead.
     */
    @Override
    public int onStartCommand(Intent intent,
                              int flags,
                              int startId) {
        if (null != intent &&
                ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            // Stop the running loader and expander
            if (loader != null)
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            if (expander != null)
                expander.cancel();
            // Stopping the service leads to onDestroy, which also cancels any pending or running
            // loader and expander.
            stopSelf();
        }

        // The cancel intent is still queued, and onHandleIntent does nothing with it.
        return super.onStartCommand(
                intent,
                flags,
                startId);
    }

    /**
     * Loads the playlist from the given file.
     *
     * @param filename        - The file to load
     * @param maxAgeMilliSecs - The max age in milliseconds for the file to be considered fresh; 0 or less accepts any age
     * @return The loaded playlist, or null if it is stale or could not be loaded
     */
    private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {

        // Returns null for stale, missing, failed or cancelled loads; only the fresh path hands a
        // playlist to AudioService.
        Playlist newPlaylist = null;
        loader = new Playlist.PlaylistLoader();

        if (loader != null) {
            try {
                // The time is taken before loading, so a slow load does not make the file look
                // older.
                long now = System.currentTimeMillis();
                loader.load(this, filename);
                if (!loader.isCancelled() &&
                        !loader.hasFailed()) {
                    // Example: with the default 86,400,000 ms, a file stamped 25 hours ago has age
                    // 90,000,000 and is STALE; a timestamp in the future gives a negative age,
                    // which is also STALE. With a max age of 0 or less any age is read.
                    long age = now - loader.timestamp;
                    if (maxAgeMilliSecs > 0 &&
                            (age < 0 ||
                            age > maxAgeMilliSecs)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        newPlaylist = loader.read(this);
                        setStatus(PlaylistStatus.FRESH);
                        // Send the new Playlist over to the audio service
                        AudioService.onPlaylistLoaded(newPlaylist);
                    }
                } else if (!loader.isCancelled()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException fnf) {
                // Could not access the given file.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException ioe) {
                // Error reading or parsing the file
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return newPlaylist;
    }

    /**
     * The field feeds broadcasts sent by this instance; the preference copy serves the static
     * queries.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        writeStatus(PREF_STATUS, status);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries the current status so receivers can tell which job failed or was cancelled; filename
     * and playlist id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null)
            intent.putExtra(EXTRA_FILENAME, filename);
        if (playlistId != null)
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * commit writes synchronously, so a readStatus call right after sees the new value.
     */
    private void writeStatus(String key,
                             PlaylistStatus status) {
        SharedPreferences sharedPref =
                getSharedPreferences(
                        ACTION_PREFIX.
                                substring(
                                        0,
                                        ACTION_PREFIX.length() - 1) /* skip final "." */,
                        Context.MODE_PRIVATE);
        if( sharedPref!=null ) {
            SharedPreferences.Editor editor = sharedPref.edit();
            if( editor!=null ) {
                editor.putString(key, status.name());
                editor.commit();
            }
        }
    }

    /**
     * A null playlist or a null or empty filename goes straight to ERROR_SAVING with an error
     * broadcast, without setting SAVING.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        boolean valid =
                playlist != null &&
                filename!=null &&
                !"".equals(filename);
        if (valid) {
            setStatus(PlaylistStatus.SAVING);
            // The loader slot now holds a saving loader; onDestroy leaves it running because the
            // status is SAVING.
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader != null) {
                try {
                    loader.save(this, filename);
                    setStatus(PlaylistStatus.SAVED);
                    broadcastPlaylistSaved(filename);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    // Clearing valid routes an IOException into the same ERROR_SAVING path as bad
                    // input.
                    valid = false;
                }
            } else return;
        }
        if (!valid) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }

    }
}
