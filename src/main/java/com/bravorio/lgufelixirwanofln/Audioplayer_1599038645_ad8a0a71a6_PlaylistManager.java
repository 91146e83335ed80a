/*
 * Runs playlist load, expand and save requests one at a time on a background worker thread, and
 * reports each outcome through local broadcasts that carry a filename, playlist id or status. A
 * request arrives as an Intent, either built by createLoadIntent or sent with one of the ACTION_
 * constants, and onHandleIntent passes it to loadPlaylist, the expansion block or savePlaylist.
 * Every status change goes through setStatus, which keeps an in-memory copy for broadcast extras
 * and also persists it in SharedPreferences, so the static isLoading, isSaving and isExpanding
 * helpers can read it from any Context. The loaded or expanded playlist is kept in a static field
 * shared with the rest of the app, and AudioService is notified before the broadcast goes out.
 * Cancel intents are handled in onStartCommand on the main thread, ahead of the request queue.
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

public class Audioplayer_1599038645_ad8a0a71a6_PlaylistManager extends IntentService {

    /**
     * onStartCommand intercepts ACTION_CANCEL; onHandleIntent dispatches the other three actions.
     */
    private static final String ACTION_LOAD = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.action.LOAD";
    private static final String ACTION_SAVE = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.action.SAVE";
    private static final String ACTION_EXPAND = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.action.EXPAND";
    private static final String ACTION_CANCEL = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.action.CANCEL";

    /**
     * Package-private so other classes can read the filename back from saved, not-loaded, loaded
     * and error broadcasts; it is also the request extra for load, expand and save.
     */
    static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    /**
     * Zero or a negative value accepts a file of any age; when the extra is absent, a load uses
     * one day.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Honored only when the filename extra is not the empty string.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Outcome broadcasts are sent with CATEGORY_DEFAULT through LocalBroadcastManager, so only
     * receivers in this app's process get them.
     */
    private static final String ACTION_PLAYLIST_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String ACTION_PLAYLIST_NOT_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String ACTION_PLAYLIST_SAVED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String ACTION_PLAYLIST_EXPANDED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String ACTION_ERROR = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.broadcast.ERROR";

    public static final String EXTRA_PLAYLIST_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * Carries the name() of the status in force when an error or not-loaded broadcast is sent.
     */
    public static final String EXTRA_STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";

    /**
     * Static, so it outlives each service instance and getCurrentPlaylist can read it from
     * anywhere; here it is set after a successful load or expansion, or through
     * setCurrentPlaylist.
     */
    private static Playlist currentPlaylist;

    /**
     * Last status passed to setStatus; broadcasts read it, so setStatus must run before
     * broadcastError or broadcastPlaylistNotLoaded.
     */
    private volatile PlaylistStatus status1 = PlaylistStatus.UNKNOWN;

    private LocalBroadcastManager broadcastManager;

    /**
     * Volatile because onStartCommand and onDestroy mark these cancelled on the main thread while
     * onHandleIntent is using them on the worker thread.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set by a cancel intent; checked before an expansion starts and after a load returns.
     */
    private volatile boolean cancelled;

    public Audioplayer_1599038645_ad8a0a71a6_PlaylistManager() {
        // IntentService uses this name for its worker thread.
        super("Audioplayer_1599038645_ad8a0a71a6_PlaylistManager");
    }

    /**
     * Builds a load request with a max age of 0, so the stored file is accepted however old it is.
     */
    static Intent createLoadIntent(Context context, String filename) {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038645_ad8a0a71a6_PlaylistManager.class);
        intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, (long) 0);

        return intent;
    }

    /**
     * Returns null when the read is cancelled or failed, or when the file is stale, missing or
     * unreadable. In the cancelled and failed cases no exception is thrown; a cancel leaves the
     * status as the caller set it, and a failure sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist playlist = null;

        // Kept in the field so that a cancel arriving on the main thread can reach the running
        // load.
        loader = new Playlist.PlaylistLoader();
        if (loader != null) {
            try {
                // Taken before load, so the time spent reading does not count toward the file's
                // age.
                long now = System.currentTimeMillis();

                loader.load(this, filename);

                if ((!loader.isCancelled()) && (!loader.hasFailed())) {
                    // Example: with maxAgeMillisecs 86400000 and a timestamp two days old,
                    // ageMillisecs is 172800000, so the status becomes STALE and null is returned.
                    // A timestamp in the future gives a negative age, which is also STALE unless
                    // the limit is 0 or less.
                    long ageMillisecs = now - loader.timestamp;
                    if ((maxAgeMillisecs <= 0) || ((ageMillisecs >= 0) && (ageMillisecs <= maxAgeMillisecs))) {
                        playlist = loader.read(this);

                        setStatus(PlaylistStatus.FRESH);

                        // AudioService gets the playlist before the caller's PLAYLIST_LOADED
                        // broadcast makes it current.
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
     * Reads the persisted status, so it shows the last setStatus from any instance. putStatus
     * stores the value as name(), which valueOf turns back into the enum, and an absent key gives
     * UNKNOWN.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences settings =
            context.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager", MODE_PRIVATE);
        if ((settings != null) && (settings.contains("STATUS"))) {
            status = PlaylistStatus.valueOf(settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    public static String getPrefsName() {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager.";
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A null playlist, or a null or empty filename, gives ERROR_SAVING and an error broadcast.
     * Otherwise the parameter (not the static field of the same name) is written through a new
     * loader, which replaces the field loader.
     */
    private void savePlaylist(Playlist currentPlaylist, String filename) {
        if ((currentPlaylist == null) || (filename == null) || ("".equals(filename))) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        } else {
            // While the status is SAVING, onDestroy does not mark this loader cancelled, so the
            // write can finish.
            setStatus(PlaylistStatus.SAVING);

            loader = new Playlist.PlaylistLoader(currentPlaylist);
            if (loader != null) {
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
        }
    }

    /**
     * Updates both copies; commit writes synchronously, so getStatus sees the new value as soon as
     * this returns.
     */
    private void setStatus(PlaylistStatus status) {
        this.status1 = status;
        putStatus("STATUS", status);
    }

    private void broadcastPlaylistSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    private void putStatus(String name, PlaylistStatus status) {
        SharedPreferences settings =
            getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1599038645_ad8a0a71a6.PlaylistManager", MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(name, status.name());
                editor.commit();
            }
        }
    }

    /**
     * Each id extra is left out when it is null; the status extra always comes from status1.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status1.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static boolean isExpanding(ContextWrapper context) {
        return (getStatus(context)) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        // EXPANDING counts as loading here and as saving in isSaving, so callers waiting on either
        // also wait on an expansion.
        return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
    }

    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
    }

    public void onCreate() {
        super.onCreate();

        // Must be set before any intent is handled, because every broadcast method sends through
        // it.
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    /**
     * A loader that is saving is left to finish; a pending or running load, and any pending or
     * running expansion, are cancelled because the worker thread may still be using them as the
     * service goes away.
     */
    public void onDestroy() {
        if (this.status1 != PlaylistStatus.SAVING) {
            if (loader != null) {
                if ((loader.isPending()) || (loader.isRunning())) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
            }
        }

        if (expander != null) {
            if ((expander.isPending()) || (expander.isRunning())) {
                expander.cancel();
            }
        }

        super.onDestroy();
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, in arrival order.
     */
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            Playlist playlist;
            String playlistId;
            Resources res;
            int filesResId;
            int titlesResId;
            int descriptionsResId;
            int trackTypesResId;
            String[] playlistFiles;
            String[] playlistTitles;
            String[] playlistDescriptions;
            String[] playlistTrackTypes;
            String filename;
            boolean saveAfterExpanding;
            String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                // LOADING is persisted before the filename is checked, so isLoading reports true
                // for the whole request.
                this.setStatus(PlaylistStatus.LOADING);

                filename = intent.getStringExtra(EXTRA_FILENAME);
                // Defaults to one day
                long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

                if ((filename == null) || ("".equals(filename))) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // A cancel from onStartCommand can land at any point during loadPlaylist, so
                    // the flag and both workers are checked. Any of them turns the result into
                    // CANCELLED_LOADING, even if a playlist was read.
                    if ((cancelled) || ((loader != null) && (loader.isCancelled())) || ((expander != null) && (expander.isCancelled()))) {
                        this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else {
                        if (playlist != null) {
                            broadcastPlaylistLoaded(filename, playlist);
                        } else {
                            broadcastPlaylistNotLoaded(filename);
                        }
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                // Expansion rebuilds the current playlist from four string-array resources named
                // by the intent; each resource id is 0 when its extra is absent.
                this.setStatus(PlaylistStatus.EXPANDING);
                playlist = null;

                Playlist loadedPlaylist = getCurrentPlaylist();
                if (loadedPlaylist == null) {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                } else {
                    playlistId = loadedPlaylist.id;
                    filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    filename = intent.getStringExtra(EXTRA_FILENAME);
                    // With a null filename, "".equals is false, so the boolean extra alone decides
                    // and savePlaylist then reports ERROR_SAVING; only an empty string turns
                    // saving off here.
                    saveAfterExpanding =
                        (!("".equals(filename)))
                        &&
                        (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                    // A cancel that arrived before this point ends the request here, before any
                    // resources are read.
                    if (cancelled) {
                        this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, loadedPlaylist.id);
                        return;
                    } else {
                        if (loadedPlaylist != null) {
                            res = getResources();
                            if (res != null) {
                                // The expander is stored in the field before addTracks and build
                                // run, so a cancel can reach it. The header fields are copied from
                                // the current playlist, so only the track list changes.
                                this.expander = new Playlist.PlaylistExpander(loadedPlaylist.id, loadedPlaylist.title);
                                if (this.expander != null) {
                                    playlistFiles = res.getStringArray(filesResId);
                                    playlistTitles = res.getStringArray(titlesResId);
                                    playlistDescriptions = res.getStringArray(descriptionsResId);
                                    playlistTrackTypes = res.getStringArray(trackTypesResId);
                                    this.expander.description = loadedPlaylist.description;
                                    this.expander.artwork = loadedPlaylist.artwork;
                                    this.expander.author = loadedPlaylist.author;
                                    this.expander.category = loadedPlaylist.category;
                                    playlist = this.expander.addTracks(playlistFiles, playlistTitles, playlistDescriptions, playlistTrackTypes).build();
                                }
                            }
                        }
                    }

                    // Checked again because a cancel during addTracks or build is reported as
                    // CANCELLED_EXPANDING, whatever build returned.
                    if ((expander != null) && (expander.isCancelled())) {
                        this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else {
                        if (playlist != null) {
                            // EXPANDED is set before AudioService and the broadcast see the
                            // playlist. The optional save runs last and moves the status to
                            // SAVING, then SAVED or ERROR_SAVING.
                            this.setStatus(PlaylistStatus.EXPANDED);
                            // AudioService receives the expanded playlist.
                            // broadcastPlaylistExpanded makes the expanded one current.
                            AudioService.onPlaylistExpanded(playlist);

                            if (playlist != null) {
                                broadcastPlaylistExpanded(playlist);
                            }

                            if (saveAfterExpanding) {
                                // Saves the expanded playlist passed in, which
                                // broadcastPlaylistExpanded has just made current.
                                this.savePlaylist(playlist, filename);
                            }
                        } else {
                            this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, playlistId);
                        }
                    }
                }
            } else if (ACTION_SAVE.equals(action)) {
                // Saves the static current playlist; savePlaylist sets SAVING again and handles a
                // null playlist or filename.
                this.setStatus(PlaylistStatus.SAVING);

                filename = intent.getStringExtra(EXTRA_FILENAME);
                this.savePlaylist(getCurrentPlaylist(), filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand
            }
        }
    }

    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_EXPANDED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Made current before sending, so a receiver that calls getCurrentPlaylist gets the
            // expanded playlist.
            setCurrentPlaylist(playlist);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * The status sent is NOT_FOUND, STALE or ERROR_LOADING (also when the read failed without an
     * exception), or still LOADING when the read was cancelled.
     */
    private void broadcastPlaylistNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status1.name());
        intent.putExtra(EXTRA_FILENAME, filename);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
        if (playlist != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_PLAYLIST_LOADED);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Made current before sending, so receivers of PLAYLIST_LOADED can read it through
            // getCurrentPlaylist.
            setCurrentPlaylist(playlist);
            intent.putExtra(EXTRA_FILENAME, filename);
            intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * Runs on the main thread when the intent arrives, ahead of the worker queue, so a cancel
     * reaches a load or expansion that is already running. stopSelf then leads to onDestroy, and
     * the cancel intent is still handed to super, where onHandleIntent does nothing with it.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_CANCEL.equals(action)) {
                this.cancelled = true;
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

}
