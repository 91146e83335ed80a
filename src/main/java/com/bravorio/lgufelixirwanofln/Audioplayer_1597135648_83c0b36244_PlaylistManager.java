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
 * IntentService that handles load, expand and save one intent at a time on its worker thread. Each
 * status change is also written to shared preferences, so the static helpers below can query it
 * without a reference to the service. Cancel requests are handled in onStartCommand instead, so
 * they take effect while a job is still running.
 */
public class Audioplayer_1597135648_83c0b36244_PlaylistManager extends IntentService {

    /** the playlist loader and expander (only one loading/expanding thread) */
    private volatile Playlist.PlaylistLoader playlistFile;
    /**
     * Volatile because the worker thread assigns these, while onStartCommand and onDestroy read
     * and cancel them on the main thread.
     */
    private volatile Playlist.PlaylistExpander expander;
    /** the loaded/expanded playlist */
    private static Playlist currentPlaylist;
    /** the playlist manager's status */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /** the broadcast manager object */
    private LocalBroadcastManager localBroadcastManager;
    /** true if the current (load/expand) task was cancelled */
    private volatile boolean cancelled;

    /**
     * Broadcast action names are built from this prefix, so receivers filtering on those actions
     * depend on it staying the same.
     */
    private static final String ACTION_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135648_83c0b36244.PlaylistManager.";
    /**
     * Shared by persistStatus and readStatus; both must use the same file name, or the static
     * status helpers only ever see UNKNOWN.
     */
    private static final String SHARED_PREFS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135648_83c0b36244.PlaylistManager";

    // Key for the status saved in the shared preferences
    private static final String STATUS_KEY = "STATUS";

    ////////////////////////////////////////////////////////////////////////////
    // Actions supported by this IntentService
    ////////////////////////////////////////////////////////////////////////////

    // load an existing playlist from storage
    private static final String ACTION_LOAD_PLAYLIST = ACTION_PREFIX + "action.LOAD";

    // save the current playlist to storage
    private static final String ACTION_SAVE_CURRENT_PLAYLIST = ACTION_PREFIX + "action.SAVE";
    /**
     * Extra keys use their own prefix rather than ACTION_PREFIX; senders must use these same
     * constants.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    // expand the current playlist
    private static final String ACTION_EXPAND_CURRENT_PLAYLIST = ACTION_PREFIX + "action.EXPAND";
    private static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.TRACK_TYPES_RES_ID";
    /**
     * Intercepted in onStartCommand; onHandleIntent does nothing for it.
     */
    private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

    ////////////////////////////////////////////////////////////////////////////
    // Broadcasts sent
    ////////////////////////////////////////////////////////////////////////////

    public static String getActionPrefix() {
        return ACTION_PREFIX;
    }//getActionPrefix()

    // the broadcast sent at the end of the load process
    public static final String ACTION_PLAYLIST_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";

    // the broadcast sent if the playlist couldn't be loaded
    public static final String ACTION_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";

    // the broadcast sent at the end of the save process
    public static final String ACTION_PLAYLIST_SAVED = ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";

    // the broadcast sent at the end of the expander process
    public static final String ACTION_PLAYLIST_EXPANDED = ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";

    // the broadcast sent when a load/expand/save operation fails or is cancelled
    public static final String ACTION_ERROR = ACTION_PREFIX + "broadcast.ERROR";

    ////////////////////////////////////////////////////////////////////////////
    // Extras added to the intents and broadcasts
    ////////////////////////////////////////////////////////////////////////////

    // the filename of the playlist
    public static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.FILENAME";

    // the max age of the playlist (for ACTION_LOAD_PLAYLIST)
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.MAX_AGE_MILLISECS";

    // the playlist ID
    public static final String EXTRA_PLAYLIST_ID = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.PLAYLIST_ID";

    // the completion status
    public static final String EXTRA_STATUS = "com.bravorio.lgufelixirwanofln" +  ".PlaylistManager.extra.STATUS";

    ////////////////////////////////////////////////////////////////////////////
    // Helper methods for sending actions
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Utility method for creating an Intent with the proper action and extras
     *
     * @param context
     *            the context to use when creating the intent.
     * @param filename
     *            the playlist filename to load.
     * @return the resulting intent.
     */
    static Intent createLoadIntent(Context context, String filename) {
        // Explicit intent for this class; the action selects the branch in onHandleIntent.
        Intent intent = new Intent(ACTION_LOAD_PLAYLIST, null, context,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        // A max age of 0 disables the age check in loadPlaylist, so any saved file counts as
        // fresh.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        return intent;
    }//createLoadIntent()

    ////////////////////////////////////////////////////////////////////////////
    // Main methods of the service
    ////////////////////////////////////////////////////////////////////////////

    // constructor
    public Audioplayer_1597135648_83c0b36244_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audioplayer_1597135648_83c0b36244_PlaylistManager");
    }//PlaylistManager() [constructor]

    // called when the service is first created
    @Override
    public void onCreate() {
        // The parent starts the worker thread that runs onHandleIntent, so this call must stay.
        super.onCreate();

        // initialize the broadcast manager we'll be using to broadcast the messages
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

    }

    // called when the service is destroyed
    @Override
    public void onDestroy() {

        // unless the playlist is being saved, mark a still active or pending loader as cancelled
        if (status != PlaylistStatus.SAVING && playlistFile != null) {

            if (playlistFile.isPending() || playlistFile.isRunning()) {
                playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
        }

        // if the expander was still running or was not run at all, cancel it now.
        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        // call the parent's implementation
        super.onDestroy();
    }

    // Called every time the service finishes handling an intent. If there are no other
    // intents waiting to be processed, the service stops itself automatically;
    // otherwise, the service waits for the next intent.
    @Override
    protected void onHandleIntent(Intent intent) {

        // A null intent is ignored and nothing is broadcast.
        if (intent != null) {

            // see what our action is
            final String action = intent.getAction();

            // if we need to load a playlist...
            if (ACTION_LOAD_PLAYLIST.equals(action)) {

                // set current status
                setStatus(PlaylistStatus.LOADING);

                // get the filename (including any relative path) to load and the
                // max age expected for the playlist being loaded.
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Without the extra, the limit is 86400000 ms, i.e. 24 * 60 * 60 * 1000, one day.
                long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

                // make sure we have a non-empty filename to work with
                if (filename == null || "".equals(filename)) {
                    // Status is set before broadcastError because that method copies the current
                    // status into EXTRA_STATUS.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                // load the book from storage, if possible
                Playlist book = loadPlaylist(filename, maxAge);

                // if we got cancelled by the user in the meantime...
                if (cancelled
                        || ((playlistFile != null && playlistFile.isCancelled()) || (expander != null && expander
                        .isCancelled()))) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, null);
                    return;
                }

                // if the book was loaded successfully...
                if (book != null) {

                    // create local broadcast to inform the UI that the
                    // playlist was loaded
                    Intent intentLoaded = new Intent();

                    // set proper action
                    intentLoaded.setAction(ACTION_PLAYLIST_LOADED);

                    // add the default category
                    intentLoaded.addCategory(Intent.CATEGORY_DEFAULT);

                    // the loaded book becomes the current playlist
                    currentPlaylist = book;

                    intentLoaded.putExtra(EXTRA_FILENAME, filename);
                    intentLoaded.putExtra(EXTRA_PLAYLIST_ID, book.id);

                    // broadcast the playlist loaded message
                    localBroadcastManager.sendBroadcast(intentLoaded);
                }
                else {
                    // broadcast that the playlist could not be loaded
                    Intent intentError = new Intent();
                    intentError.setAction(ACTION_PLAYLIST_NOT_LOADED);
                    intentError.addCategory(Intent.CATEGORY_DEFAULT);
                    // Carries the status loadPlaylist left: STALE, NOT_FOUND or ERROR_LOADING.
                    intentError.putExtra(EXTRA_STATUS, status.name());
                    intentError.putExtra(EXTRA_FILENAME, filename);
                    localBroadcastManager.sendBroadcast(intentError);
                }

            } // LOAD

            // if we need to expand the current book...
            else if (ACTION_EXPAND_CURRENT_PLAYLIST.equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                // Read once into a local, so the rest of this branch works on one playlist even if
                // currentPlaylist is reassigned.
                Playlist loadedPlaylist = currentPlaylist;

                // nothing to expand
                if (loadedPlaylist == null) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                    return;
                }

                // Error broadcasts below carry the ID of the playlist being expanded, not of the
                // result.
                String parentId = loadedPlaylist.id;
                // A missing extra yields 0, which is never a valid resource ID, so getStringArray
                // would throw Resources.NotFoundException.
                int filesResID = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                int titlesResID = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                int descriptionsResID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                int trackTypesResID = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A null filename passes this test; savePlaylist then rejects it with ERROR_SAVING
                // and an ERROR broadcast.
                boolean saveAfterExpanding = !"".equals(filename)
                        && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

                Playlist book = null;

                // if we got cancelled by the user in the meantime, report it and
                // skip the expansion
                if (cancelled) {
                    // nothing else is broadcast for this intent.
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, parentId);
                    return;
                }
                // extract a playlist from the loaded book
                else {

                    Resources res = getResources();
                    if (res != null) {

                        // expand now
                        expander = new Playlist.PlaylistExpander(loadedPlaylist.id,
                                loadedPlaylist.title);

                        if (expander != null) {

                            String[] files = res.getStringArray(filesResID), titles = res
                                    .getStringArray(titlesResID), descriptions = res
                                    .getStringArray(descriptionsResID), trackTypes = res
                                    .getStringArray(trackTypesResID);
                            // Local copy avoids re-reading the volatile field; cancel() from the
                            // main thread still reaches this same object.
                            Playlist.PlaylistExpander expander = this.expander;
                            expander.author = loadedPlaylist.author;
                            expander.description = loadedPlaylist.description;
                            expander.artwork = loadedPlaylist.artwork;
                            expander.category = loadedPlaylist.category;
                            book = expander.addTracks(files, titles, descriptions, trackTypes).build();
                        }
                    }
                }

                // if the user cancelled the expansion, broadcast the status and
                // return.
                if (expander != null && expander.isCancelled()) {
                    // Catches a cancel() that arrived while expand() was running; currentPlaylist
                    // keeps the loaded playlist.
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, parentId);
                    return;
                }

                // if the playlist was successfully expanded...
                if (book != null) {
                    // EXPANDED is set before any save; savePlaylist then moves it to SAVING and
                    // then SAVED or ERROR_SAVING. AudioService is told about the expanded
                    // playlist, before currentPlaylist switches to it.
                    setStatus(PlaylistStatus.EXPANDED);

                    // notify the service about the expanded playlist
                    AudioService.onPlaylistExpanded(book);

                    if (book != null) {
                        // create local broadcast to inform the UI that the
                        // playlist was expanded
                        Intent intentExpanded = new Intent();

                        // set proper action
                        intentExpanded.setAction(ACTION_PLAYLIST_EXPANDED);

                        // add the default category
                        intentExpanded.addCategory(Intent.CATEGORY_DEFAULT);

                        // the expanded book becomes the current playlist
                        currentPlaylist = book;

                        // include the new playlist ID
                        intentExpanded.putExtra(EXTRA_PLAYLIST_ID, book.id);

                        // broadcast the playlist expanded message
                        localBroadcastManager.sendBroadcast(intentExpanded);
                    }

                    // if we need to save the file after expansion...
                    if (saveAfterExpanding) {

                        // save the playlist to storage
                        savePlaylist(book, filename);
                    }
                }
                else {
                    // Reached when resources were null or expansion produced no playlist.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, parentId);
                }
            } // EXPAND_BOOK

            // if we need to save the current book...
            else if (ACTION_SAVE_CURRENT_PLAYLIST.equals(action)) {
                // A null currentPlaylist or filename turns this into ERROR_SAVING inside
                // savePlaylist.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
            } // SAVE_BOOK

            // cancel requests are handled in onStartCommand()
            else if (ACTION_CANCEL.equals(action)) {

            } // CANCEL

        }
    }

    // handles the start command for the intent service by triggering the cancel flag we use
    // to stop our operations
    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        // see if we received a cancel request and process it as needed
        if ((intent != null) && ACTION_CANCEL.equals(intent.getAction())) {

            // update the flag (in case one of the intermediate methods we're
            // running provides cooperative cancellation)
            cancelled = true;

            // mark the loader as cancelled and cancel the expander (so that
            // they can cooperate with the cancellation by finishing quickly)
            if (playlistFile != null) {
                // Runs on the main thread, before the intent is queued, so it acts while the
                // worker is still inside a load or expand.
                playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (expander != null) {
                // stopSelf() below ends the service; intents still queued behind the current one
                // are not handled.
                expander.cancel();
            }

            // stop the service
            stopSelf();

        }

        // call the parent's implementation
        return super.onStartCommand(intent, flag, startId);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Helper methods
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Loads book information from the given filename
     *
     * @param filename
     *            the book's filename (including any relative path necessary)
     * @param maxFileAgeMillis
     *            the max age allowed for the file (in milliseconds)
     * @return the loaded book.
     */
    private Playlist loadPlaylist(String filename, long maxFileAgeMillis) {

        // Stays null on every path except a fresh load.
        Playlist book = null;

        // FileNotFoundException is a subclass of IOException, so its catch must stay first.
        try {
            playlistFile = new Playlist.PlaylistLoader();
            if (playlistFile != null) {
                // Taken before loading, so file age is measured from the start of the load.
                long timeNow = System.currentTimeMillis();
                playlistFile.load(this,
                        filename);

                // A failed load sets ERROR_LOADING; the caller treats a cancelled loader as cancelled.
                if (playlistFile.isCancelled() || playlistFile.hasFailed()) {
                    if (!playlistFile.isCancelled()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                }

                // Example: timestamp 1000, now 5000 gives age 4000, accepted under a 86400000
                // limit. A negative age, i.e. a timestamp in the future, counts as STALE unless
                // the limit is 0 or less.
                long fileAge = timeNow - playlistFile.timestamp;
                if ((maxFileAgeMillis <= 0)
                        || (fileAge >= 0 && fileAge <= maxFileAgeMillis)) {

                    // Only fresh loads build a playlist and notify AudioService; STALE returns
                    // null, and the caller broadcasts NOT_LOADED.
                    book = playlistFile.read(this);
                    setStatus(PlaylistStatus.FRESH);

                    // if the playlist loaded is fresh, notify the
                    // service that it becomes the current playlist.
                    AudioService.onPlaylistLoaded(book);
                }
                else {
                    setStatus(PlaylistStatus.STALE);
                }
            }
        }
        catch (FileNotFoundException fnfe) {
            // File not found--that's not an "error", just means not saved yet.
            setStatus(PlaylistStatus.NOT_FOUND);
        }
        catch (IOException ioe) {
            // File not loaded for whatever reason
            ioe.printStackTrace();
            setStatus(PlaylistStatus.ERROR_LOADING);
        }

        return book;
    }

    /**
     * Saves the given playlist to storage and broadcasts a success or failure message depending on
     * the save attempt's result.
     *
     * @param playlist
     *            the playlist to save.
     * @param filename
     *            the path (with any relative path included) under which to save the playlist.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        // make sure we have playlist to save and a filename to save it under
        if (playlist == null || filename == null || "".equals(filename)) {
            // Rejects a null playlist and a null or empty filename; status is set first so the
            // broadcast reports ERROR_SAVING.
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }

        // Replacing playlistFile means a later cancel or onDestroy acts on this saver; onDestroy
        // leaves it alone only while status is SAVING.
        setStatus(PlaylistStatus.SAVING);

        // create a new object for persisting the playlist on disk
        playlistFile = new Playlist.PlaylistLoader(playlist);

        // make sure the object was created...
        if (playlistFile != null) {

            try {

                // now write the file to disk
                playlistFile.save(this, filename);
                // SAVED is persisted before the broadcast, so a receiver reading the status sees
                // it.
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
            }
            catch (IOException ioe) {

                // bad news: file not saved
                ioe.printStackTrace();
                setStatus(PlaylistStatus.ERROR_SAVING);
                broadcastError(filename, null);
            }
        }
    }

    /**
     * Sets the current status for the thread and persists the status on the shared preferences
     * area.
     *
     * @param status
     *            the status to set.
     */
    private void setStatus(PlaylistStatus status) {

        // set status
        this.status = status;

        persistStatus(STATUS_KEY, status);
    }

    /**
     * Persists the given status under the given key in the shared preferences area.
     */
    private void persistStatus(String key, PlaylistStatus status) {

        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS_NAME,
                ContextWrapper.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, status.name());
                // setStatus is only called from onHandleIntent paths, so this blocking write runs
                // on the worker thread.
                editor.commit();
            }
        }
    }

    /**
     * Reads the persisted status value from the shared preferences area.
     *
     * @param context
     *            the context to use for reading the shared preferences.
     * @return the status value read, or UNKNOWN if not present.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus toReturn = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME,
                ContextWrapper.MODE_PRIVATE);
        boolean exists = (sharedPreferences != null && sharedPreferences.contains(STATUS_KEY));
        if (exists) {
            // valueOf throws IllegalArgumentException if the stored name no longer matches a
            // PlaylistStatus constant, for instance after one is renamed.
            toReturn = PlaylistStatus.valueOf(sharedPreferences.getString(STATUS_KEY,
                    PlaylistStatus.UNKNOWN.name()));
        }
        return toReturn;
    }

    /***
     * Broadcasts a message when a playlist was successfully saved.
     *
     * @param filename
     *            the name of the file that was written to storage.
     */
    private void broadcastPlaylistSaved(String filename) {

        // create local broadcast to inform the UI that the playlist was saved
        Intent intent = new Intent();

        // set proper action
        intent.setAction(ACTION_PLAYLIST_SAVED);

        // add the default category
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // include the filename into the intent
        intent.putExtra(EXTRA_FILENAME, filename);

        // broadcast the playlist saved message
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Broadcasts an error message.
     */
    private void broadcastError(String filename, String playlistId) {
        // Create local broadcast to inform the UI that there was an error,
        // as well as the reason for the error
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Reports the status field at send time; callers must set the status before calling.
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sets the current playlist used by the service.
     *
     * @param playlist
     *            the new current playlist.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        // Static, so the playlist outlives each service instance, which stops once its queue is
        // empty.
        currentPlaylist = playlist;
    }

    /**
     * Retrieves the current playlist used by the service.
     *
     * @return the current playlist.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    ////////////////////////////////////////////////////////////////////////////
    // Helpers for methods that use the shared preferences area to communicate the status
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Determines if the thread is expanding the playlist.
     *
     * @param context
     *            the context to use to read the shared preferences.
     * @return true if the the thread is expanding the playlist.
     */
    static boolean isExpanding(ContextWrapper context) {
        // Reads the persisted value, so it reports the last status written, even after the service
        // has stopped; a process killed mid-load leaves LOADING.
        return (readStatus(context) == PlaylistStatus.EXPANDING);
    }

    /**
     * Determine if the thread is loading the playlist or expanding it.
     *
     * @param context
     *            the context to use to read the shared preferences.
     * @return true if the the thread is loading the playlist or expanding it.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    /**
     * Determine if the thread is saving the playlist or expanding it.
     *
     * @param context
     *            the context to use to read the shared preferences.
     * @return true if the the thread is saving the playlist or expanding it.
     */
    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

} // class Audioplayer_1597135648_83c0b36244_PlaylistManager
