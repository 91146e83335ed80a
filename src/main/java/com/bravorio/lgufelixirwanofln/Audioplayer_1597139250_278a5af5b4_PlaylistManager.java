package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves a Playlist, one intent at a time. IntentService
 * runs onHandleIntent() for queued intents in order on one worker thread, so LOAD, EXPAND and SAVE
 * never overlap. The status is also written to shared preferences so other components can read it.
 */
public class Audioplayer_1597139250_278a5af5b4_PlaylistManager extends IntentService {
    // Store the current Playlist in a class variable
    private static Playlist currentPlaylist = null;

    // File handler used for loading and saving a Playlist, and the expander of a loaded Playlist
    private volatile Playlist.PlaylistLoader playlistFile;
    /**
     * Volatile because onStartCommand() and onDestroy() read these on the main thread while
     * onHandleIntent() replaces them on the worker thread.
     */
    private volatile Playlist.PlaylistExpander playlistExpander;

    // Used to notify applications that the Playlist was successfully loaded
    private android.support.v4.content.LocalBroadcastManager broadcastManager;

    // Prefixes for the intent actions, broadcasts and extras
    private static final String BROADCAST_PROVIDER = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139250_278a5af5b4.PlaylistManager.broadcast.";
    private static final String ACTION_PROVIDER = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139250_278a5af5b4.PlaylistManager.action.";
    /**
     * Every ACTION_ and broadcast string starts with this prefix. EXTRA_PREFIX does not.
     */
    private static final String NAME_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139250_278a5af5b4.PlaylistManager.";
    private static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
    /**
     * Added to every broadcast, so a receiver's filter must list this category or the intent won't
     * match.
     */
    private static final String IntentCategory = "android.intent.category.DEFAULT";

    // Shared preferences holding the status of the service
    private static final String PREFS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139250_278a5af5b4.PlaylistManager";
    private static final String PREF_KEY_STATUS = "STATUS";

    // Broadcast messages
    static final String PLAYLIST_LOADED = BROADCAST_PROVIDER + "PLAYLIST_LOADED";
    static final String PLAYLIST_EXPANDED = BROADCAST_PROVIDER + "PLAYLIST_EXPANDED";
    static final String PLAYLIST_SAVED = BROADCAST_PROVIDER + "PLAYLIST_SAVED";
    static final String PLAYLIST_NOT_LOADED = BROADCAST_PROVIDER + "PLAYLIST_NOT_LOADED";
    static final String PLAYLIST_ERROR = BROADCAST_PROVIDER + "ERROR";

    // Commands: intent actions and their extras
    static final String ACTION_LOAD = ACTION_PROVIDER + "LOAD";
    static final String ACTION_SAVE = ACTION_PROVIDER + "SAVE";
    static final String ACTION_EXPAND = ACTION_PROVIDER + "EXPAND";
    static final String ACTION_CANCEL = ACTION_PROVIDER + "CANCEL";
    /**
     * A value of 0 or less turns the age check off. If this extra is absent on a LOAD intent, the
     * default is one day: 24 × 60 × 60 × 1000 = 86400000 ms.
     */
    static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
    static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
    static final String PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
    static final String STATUS = EXTRA_PREFIX + "STATUS";
    static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
    static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
    static final String EXTRA_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
    static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
    static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";

    // This makes the PlaylistManager stoppable
    private volatile boolean cancelRequested = false;

    // The current status of the service
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audioplayer_1597139250_278a5af5b4_PlaylistManager() {
        super("Audioplayer_1597139250_278a5af5b4_PlaylistManager");
    }
    
    // Creates an intent that loads the given file without an age limit
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597139250_278a5af5b4_PlaylistManager.class);

        intent.putExtra(EXTRA_FILENAME, filename);

        // 0 makes loadPlaylist() skip the staleness check. Without this extra, onHandleIntent()
        // would apply the one-day default.
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);

        return intent;
    }

    // Load a Playlist, unless its file is older than maxAgeMillisecs
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        playlistFile = new Playlist.PlaylistLoader();

        Playlist playlist = null;

        PlaylistStatus newStatus;

        if (playlistFile != null) {
            try {
                // Sampled before load(), so time spent loading doesn't add to the file's age.
                long now = System.currentTimeMillis();
                playlistFile.load(this, filename);

                // Continue only if nothing cancelled or stopped the loader
                if (!playlistFile.isCancelled()) {
                    // A cancelled open falls through and returns null without changing the
                    // status, so the caller's LOADING stays. A failed open sets ERROR_LOADING.
                    if (!playlistFile.hasFailed()) {
                        // First see if the Playlist is stale before wasting any time loading it.
                        long ageMillisecs = (now - playlistFile.timestamp);
                        // Example: with a limit of 86400000 ms, a file stamped 90000000 ms ago is
                        // stale, and so is one stamped 60000 ms in the future (age -60000).
                        if (maxAgeMillisecs > 0L && (ageMillisecs < 0L || ageMillisecs > maxAgeMillisecs)) {
                            // Give up: too old already or timestamp in the future
                            newStatus = PlaylistStatus.STALE;

                            setStatus(newStatus);

                            // Returns a null reference because no playlist is actually loaded
                            return playlist;
                        }

                        playlist = playlistFile.read(this);

                        newStatus = PlaylistStatus.FRESH;
                        setStatus(newStatus);

                        // Let the audio service know about the loaded playlist
                        AudioService.onPlaylistLoaded(playlist);
                    } else {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                }
                return playlist;
            } catch (FileNotFoundException fnfe) {
                // This catch must stay before the IOException one, its superclass, so that a
                // missing file gets NOT_FOUND rather than ERROR_LOADING.
                newStatus = PlaylistStatus.NOT_FOUND;
            } catch (IOException ioe)
            {
                ioe.printStackTrace();
                newStatus = PlaylistStatus.ERROR_LOADING;
            }

            // Doesn't reset playlist, but does set status
            setStatus(newStatus);
        }

        return playlist; }
    
    // Reads the last status stored by the service
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus readStatus = PlaylistStatus.UNKNOWN;

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sharedPrefs = contextWrapper.getSharedPreferences(PREFS_NAME, 0);
        if (sharedPrefs != null) {
            if (sharedPrefs.contains(PREF_KEY_STATUS)) {
                // The value is stored as the enum constant's name(). Renaming a PlaylistStatus
                // constant leaves older stored values that valueOf() cannot map.
                readStatus = PlaylistStatus.valueOf(sharedPrefs.getString(PREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
            } // else still UNKNOWN
        }

        return readStatus; }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
    }

    /**
     * EXPANDING is reported by both isLoading() and isSaving().
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    public static String getActionPrefix() {
        return NAME_PREFIX;
    }

    /**
     * Replaces the playlist that EXPAND and SAVE work on. No broadcast is sent.
     */
    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    // Save playlist
    private void savePlaylist(Playlist playlist, String filename) {
        // The playlist can be null after expansion failure
        if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            playlistFile = new Playlist.PlaylistLoader(playlist);

            if (playlistFile == null) {
                return;
            }
            try {
                playlistFile.save(this, filename);

                // Modify status to reflect saving being completed
                setStatus(PlaylistStatus.SAVED);

                // We need tell the recipient the filename of the new file
                broadcastPlaylistSaved(filename);
                // Returning here keeps SAVED from being overwritten by the error path below.
                return;
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }

        // Reached for a null playlist, a null or empty filename, or a failed write.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, /* playlist_id */ null);
    }

    // Remembers the status and stores it, so that other components can read it with readStatus()
    private void setStatus(PlaylistStatus status) {
        // broadcastError() reads this field, so setStatus() must run before any error broadcast.
        this.status = status;
        saveStatus(PREF_KEY_STATUS, status);
    }
    
    // Notifies listeners that the Playlist was saved to the given file
    private void broadcastPlaylistSaved(String filename) {
        Intent intentLoaded = new Intent();
        intentLoaded.setAction(PLAYLIST_SAVED);
        intentLoaded.addCategory(IntentCategory);

        intentLoaded.putExtra(EXTRA_FILENAME, filename);

        broadcastManager.sendBroadcast(intentLoaded); }

    // Stores a status value in the shared preferences
    private void saveStatus(String key, PlaylistStatus value) {
        SharedPreferences sharedPrefs = getSharedPreferences(PREFS_NAME, 0);
        if (sharedPrefs != null) {
            SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
            if (sharedPrefsEditor != null) {
                // Remember the new status
                sharedPrefsEditor.putString(key, value.name());

                // This is necessary for a synchronous save
                sharedPrefsEditor.commit();
            }
        }
    }
    
    // Notify user of the error so it isn't confused with user cancellation
    private void broadcastError(String filename, String playlistID) {
        Intent intentError = new Intent();
        intentError.setAction(PLAYLIST_ERROR);
        intentError.addCategory(IntentCategory);

        // Uses the status field, so the caller sets the failure status before calling this.
        intentError.putExtra(STATUS, status.name());

        // Each extra is left out when null, so receivers must handle its absence.
        if (filename != null) {
            intentError.putExtra(EXTRA_FILENAME, filename);
        }

        if (playlistID != null) {
            intentError.putExtra(PLAYLIST_ID, playlistID);
        }

        broadcastManager.sendBroadcast(intentError);
    }

    // The latest loaded or expanded Playlist is shared through a static variable
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    // onCreate() is only called once per instantiation, no matter how often startService() is called.
    @Override
    public void onCreate() {
        super.onCreate();

        // LocalBroadcastManager keeps these broadcasts inside the app's process.
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
    }

    // Cancel running work when the service is destroyed; a running save is allowed to finish
    @Override
    public void onDestroy() {
        if (status != PlaylistStatus.SAVING) {
            if (playlistFile != null) {
                if (playlistFile.isPending() || playlistFile.isRunning()) {
                    playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
            }
        }
        if (playlistExpander != null) {
            if (playlistExpander.isPending() || playlistExpander.isRunning()) {
                playlistExpander.cancel();
            }
        }

        super.onDestroy();
    }

    // A CANCEL action stops running work at once instead of waiting in the intent queue
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                // Stays true for the rest of this service instance, so later LOAD and EXPAND
                // intents in its queue end as cancelled. SAVE does not check it.
                cancelRequested = true;

                if (playlistFile != null) {
                    playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }

                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }

                stopSelf();
            }
        }

        // The CANCEL intent is still queued after this, and onHandleIntent() does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // There is nothing to do without an intent.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            final String filename = intent.getStringExtra(EXTRA_FILENAME);

            long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L); // one day in milliseconds
            // A null or empty filename fails without opening any file.
            if (filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, /* playlist_id */ null);
            }
            else {
                Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                // Checked after the load, so a cancel that arrives mid-load overrides a successful
                // result.
                if (cancelRequested || (playlistFile != null && playlistFile.isCancelled())
                        || (playlistExpander != null && playlistExpander.isCancelled())) {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    broadcastError(filename, /* playlist_id */ null);
                } else if (playlist != null) {
                    if (playlist != null) {
                        // Can't send an entire Playlist via Intent.putExtra(), so it is shared through a static variable
                        Intent intentLoaded = new Intent();
                        intentLoaded.setAction(PLAYLIST_LOADED);
                        intentLoaded.addCategory(IntentCategory);

                        // Make sure the global Playlist is up to date
                        currentPlaylist = playlist;

                        intentLoaded.putExtra(EXTRA_FILENAME, filename);
                        intentLoaded.putExtra(PLAYLIST_ID, playlist.id);
                        // Sent after currentPlaylist is set, so a receiver calling
                        // getCurrentPlaylist() gets this playlist.
                        broadcastManager.sendBroadcast(intentLoaded);
                    }
                } else {
                    // Set both failure and reason of failure
                    Intent intentNotFresh = new Intent();
                    intentNotFresh.setAction(PLAYLIST_NOT_LOADED);
                    intentNotFresh.addCategory(IntentCategory);

                    // Carries the status loadPlaylist() left: STALE, NOT_FOUND or ERROR_LOADING,
                    // also when the loader reported a failure.
                    intentNotFresh.putExtra(STATUS, status.name());
                    intentNotFresh.putExtra(EXTRA_FILENAME, filename);

                    broadcastManager.sendBroadcast(intentNotFresh);
                }
            }
        } else if (ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);
            // Expands the playlist from an earlier LOAD or setCurrentPlaylist(). With none, it
            // ends in ERROR_EXPANDING with neither filename nor id.
            Playlist playlist = currentPlaylist;
            if (playlist != null) {
                String playlistID = playlist.id;
                // Each id defaults to 0. getStringArray() throws Resources.NotFoundException for
                // an id with no array, so all four ids must be supplied.
                int filesResourceID = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                int titlesResourceID = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                int descriptionsResourceID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                int typesResourceID = intent.getIntExtra(EXTRA_TYPES_RES_ID, 0);

                String filename = intent.getStringExtra(EXTRA_FILENAME);
                boolean saveAfterExpanding = false;
                // A null filename also passes this test. savePlaylist() then sets ERROR_SAVING and
                // broadcasts an error.
                if (!"".equals(filename)) {
                    saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                }

                // Don't load it again; expand the current Playlist instead
                Playlist expandedPlaylist = null;

                // Checked before any resources are read, so a cancel already requested skips the
                // work.
                if (cancelRequested) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlist.id);
                    return;
                } else {
                    Resources resources = getResources();
                    if (resources != null) {
                        playlistExpander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
                        if (playlistExpander != null) {
                            String[] trackFilenames = resources.getStringArray(filesResourceID);
                            String[] trackTitles = resources.getStringArray(titlesResourceID);
                            String[] trackDescriptions = resources.getStringArray(descriptionsResourceID);
                            String[] trackTypes = resources.getStringArray(typesResourceID);

                            // Metadata is copied from the source playlist. The tracks come only
                            // from the four resource arrays.
                            Playlist.PlaylistExpander expander = playlistExpander;
                            expander.description = playlist.description;
                            expander.category = playlist.category;
                            expander.author = playlist.author;
                            expander.artwork = playlist.artwork;
                            expandedPlaylist = expander.addTracks(trackFilenames, trackTitles, trackDescriptions, trackTypes).build();
                        }
                    }
                }

                // Checked after build(), so a cancel during expansion discards the result.
                if (playlistExpander != null && playlistExpander.isCancelled()) {
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistID);
                } else {
                    if (expandedPlaylist != null) {
                        setStatus(PlaylistStatus.EXPANDED);

                        AudioService.onPlaylistExpanded(expandedPlaylist);

                        if (expandedPlaylist != null) {
                            // Can't send an entire Playlist via Intent.putExtra(), so it is shared through a static variable
                            Intent intentExpanded = new Intent();
                            intentExpanded.setAction(PLAYLIST_EXPANDED);
                            intentExpanded.addCategory(IntentCategory);

                            // Make sure the global Playlist is up to date
                            currentPlaylist = expandedPlaylist;

                            intentExpanded.putExtra(PLAYLIST_ID, expandedPlaylist.id);

                            broadcastManager.sendBroadcast(intentExpanded); }

                        // The save reports its own outcome, PLAYLIST_SAVED or ERROR, after
                        // PLAYLIST_EXPANDED has gone out.
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename); }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistID);
                    }
                }
            } else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
            }
        } else if (ACTION_SAVE.equals(action)) {
            setStatus(PlaylistStatus.SAVING);

            // SAVE writes whatever currentPlaylist holds. If it is null, the result is
            // ERROR_SAVING.
            Playlist playlist = currentPlaylist;

            String filename = intent.getStringExtra(EXTRA_FILENAME);

            savePlaylist(playlist, filename);
        } else if (ACTION_CANCEL.equals(action)) {
            // Cancellation is handled in onStartCommand()
        }
    }
}
