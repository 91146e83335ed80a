/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread and
 * reports each outcome as a local broadcast. Each step records a PlaylistStatus both in a volatile
 * field and in SharedPreferences under "STATUS", so the static readStatus and is* helpers can
 * query progress from any component. The static currentPlaylist ties requests together: a
 * successful LOAD or EXPAND replaces it, and EXPAND and SAVE work from it. CANCEL is acted on in
 * onStartCommand on the main thread, which sets flags and loader or expander state that the worker
 * checks after each stage.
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

public class Audioplayer_1599038892_9063846754_PlaylistManager extends IntentService
{
    private static final String PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.";
    private static final String BROADCAST_PLAYLIST_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_ERROR = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.broadcast.ERROR";
    private static final String ACTION_CANCEL = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.action.CANCEL";
    private static final String ACTION_SAVE = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.action.SAVE";
    private static final String ACTION_EXPAND = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.action.EXPAND";
    private static final String ACTION_LOAD = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager.action.LOAD";
    private static final String PREFERENCES_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754.PlaylistManager";
    /**
     * Static, so it outlives any one service instance; it is set after a successful LOAD or EXPAND
     * or through setCurrentPlaylist, and read by EXPAND and SAVE, which end in ERROR_EXPANDING or
     * ERROR_SAVING while it is null.
     */
    private static Playlist currentPlaylist;
    /**
     * Volatile because onStartCommand and onDestroy read it on the main thread while
     * onHandleIntent writes it on the worker; setStatus keeps it equal to the stored preference,
     * and broadcastError sends its name.
     */
    private volatile PlaylistStatus status;
    /**
     * Loader of the latest LOAD or SAVE; CANCEL or onDestroy may set its state to CANCELLED from
     * the main thread, which loadPlaylist and onHandleIntent then see through isCancelled.
     */
    private volatile Playlist.PlaylistLoader loader;
    /**
     * Set only by EXPAND and kept after it finishes; CANCEL and onDestroy call cancel() on it from
     * the main thread.
     */
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set by a CANCEL and not cleared anywhere in this class, so for the rest of this instance
     * every LOAD with a file name ends as CANCELLED_LOADING and every EXPAND with a current
     * playlist as CANCELLED_EXPANDING.
     */
    private volatile boolean cancelled;
    private LocalBroadcastManager broadcastManager;
    
    public Audioplayer_1599038892_9063846754_PlaylistManager() {
        // The simple class name becomes the worker thread's name; UNKNOWN lives only in memory
        // here, since nothing reaches the preferences until setStatus runs.
        super(Audioplayer_1599038892_9063846754_PlaylistManager.class.getSimpleName());
        this.status = PlaylistStatus.UNKNOWN;
    }
    
    /**
     * Builds an explicit LOAD request aimed at this service, carrying the file name and a max age
     * that overrides the default used when that extra is missing.
     */
    static Intent createLoadIntent(final Context context, final String fileName) {
        final Intent intent = new Intent(com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_LOAD, null, context, Audioplayer_1599038892_9063846754_PlaylistManager.class);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        // A max age of 0 disables the staleness check
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }
    
    /**
     * Returns a playlist only when the load succeeds and is fresh enough. It returns null after
     * STALE, NOT_FOUND or ERROR_LOADING, and also when the loader reports cancelled, in which case
     * no status is set, or failed, which sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(final String fileName, final long maxAgeMillis) {
        Playlist playlist = null;
        this.loader = new Playlist.PlaylistLoader();
        if (this.loader != null) {
            try {
                // Taken before the load so the age is measured from when loading began, not from
                // when it finished.
                final long currentTimeMillis = System.currentTimeMillis();
                this.loader.load(this, fileName);
                if (!this.loader.isCancelled() && !this.loader.hasFailed()) {
                    final long age = currentTimeMillis - this.loader.timestamp;
                    // With maxAgeMillis 86400000, a timestamp 90000000 ms old gives STALE, and so
                    // does one 1000 ms in the future (age -1000); an age of 3600000 falls through
                    // to read.
                    if (maxAgeMillis > 0L && (age < 0L || age > maxAgeMillis)) {
                        this.setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        playlist = this.loader.read(this);
                        this.setStatus(PlaylistStatus.FRESH);
                        // AudioService gets the playlist here, before onHandleIntent checks for
                        // cancellation, stores currentPlaylist and broadcasts.
                        AudioService.onPlaylistLoaded(playlist);
                    }
                }
                else if (this.loader.hasFailed()) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException ex) {
                this.setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException ex) {
                ex.printStackTrace();
                this.setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return playlist;
    }
    
    /**
     * Returns the last status any instance stored, or UNKNOWN when none has been written; the
     * stored string must be a PlaylistStatus name, because valueOf throws IllegalArgumentException
     * otherwise.
     */
    static PlaylistStatus readStatus(final ContextWrapper contextWrapper) {
        final PlaylistStatus unknown = PlaylistStatus.UNKNOWN;
        final SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences(Audioplayer_1599038892_9063846754_PlaylistManager.PREFERENCES_NAME, 0);
        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            return PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return unknown;
    }
    
    public static String getPrefix() {
        return Audioplayer_1599038892_9063846754_PlaylistManager.PREFIX;
    }
    
    static void setCurrentPlaylist(final Playlist currentPlaylist) {
        Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist = currentPlaylist;
    }
    
    static Playlist getCurrentPlaylist() {
        return Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist;
    }
    
    /**
     * These helpers go through readStatus, so they see the persisted value rather than a live
     * field and work when no service instance exists.
     */
    static boolean isExpanding(final ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }
    
    static boolean isLoadingOrExpanding(final ContextWrapper contextWrapper) {
        final PlaylistStatus playlistStatus = readStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.LOADING || playlistStatus == PlaylistStatus.EXPANDING;
    }
    
    static boolean isSavingOrExpanding(final ContextWrapper contextWrapper) {
        final PlaylistStatus playlistStatus = readStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.SAVING || playlistStatus == PlaylistStatus.EXPANDING;
    }
    
    /**
     * Needs a non-null playlist and a non-empty file name; otherwise, or when save throws
     * IOException, it ends with ERROR_SAVING and an error broadcast that carries the file name
     * when it is non-null. On success it sets SAVED and broadcasts PLAYLIST_SAVED.
     */
    private void savePlaylist(final Playlist playlist, final String fileName) {
        if (playlist != null && fileName != null && !"".equals(fileName)) {
            this.setStatus(PlaylistStatus.SAVING);
            this.loader = new Playlist.PlaylistLoader(playlist);
            if (this.loader == null) {
                return;
            }
            try {
                this.loader.save(this, fileName);
                this.setStatus(PlaylistStatus.SAVED);
                this.broadcastSaved(fileName);
                return;
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        this.setStatus(PlaylistStatus.ERROR_SAVING);
        this.broadcastError(fileName, null);
    }
    
    /**
     * Field first, then preference, so the value broadcastError sends and the value readStatus
     * returns agree once this returns.
     */
    private void setStatus(final PlaylistStatus status) {
        this.status = status;
        this.storeStatus("STATUS", this.status);
    }
    
    private void broadcastSaved(final String fileName) {
        final Intent intent = new Intent();
        intent.setAction(com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        this.broadcastManager.sendBroadcast(intent);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // IntentService calls onCreate before any intent reaches onHandleIntent, so every
        // broadcast helper can rely on this being set.
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }
    
    @Override
    public void onDestroy() {
        // A save in progress is left running on destroy. Only a loader that is pending or running
        // is marked CANCELLED.
        if (this.status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isPending() || this.loader.isRunning())) {
            this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        // A pending or running expander is cancelled; the EXPAND branch checks isCancelled after
        // build returns.
        if (this.expander != null && (this.expander.isRunning() || this.expander.isPending())) {
            this.expander.cancel();
        }
        super.onDestroy();
    }
    
    private void storeStatus(final String key, final PlaylistStatus playlistStatus) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences(Audioplayer_1599038892_9063846754_PlaylistManager.PREFERENCES_NAME, 0);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString(key, playlistStatus.name());
                // commit writes synchronously, so a readStatus right after setStatus already sees
                // the new value.
                edit.commit();
            }
        }
    }
    
    /**
     * Receivers tell failures apart by the STATUS extra; for example, a LOAD with no FILENAME
     * extra sends ERROR_LOADING with neither FILENAME nor PLAYLIST_ID, since null values are left
     * out.
     */
    private void broadcastError(final String fileName, final String playlistId) {
        final Intent intent = new Intent();
        intent.setAction(Audioplayer_1599038892_9063846754_PlaylistManager.BROADCAST_ERROR);
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
        if (fileName != null) {
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        }
        if (playlistId != null) {
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        this.broadcastManager.sendBroadcast(intent);
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_LOAD.equals(action)) {
                this.setStatus(PlaylistStatus.LOADING);
                final String fileName = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // Without the extra the limit is one day (86400000 ms).
                final long maxAgeMillis = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                if (fileName == null || "".equals(fileName)) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(fileName, null);
                    return;
                }
                final Playlist playlist = this.loadPlaylist(fileName, maxAgeMillis);
                // Reports cancellation even when a playlist was built. This happens if the cancel
                // flag is set, if the loader reports cancelled, or if an earlier expander was
                // cancelled.
                if (this.cancelled || (this.loader != null && this.loader.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
                    this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                    this.broadcastError(fileName, null);
                    return;
                }
                if (playlist != null) {
                    if (playlist != null) {
                        final Intent broadcast = new Intent();
                        broadcast.setAction(com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        // currentPlaylist is replaced before the broadcast goes out, so a receiver
                        // calling getCurrentPlaylist gets the newly loaded playlist.
                        Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist = playlist;
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                        this.broadcastManager.sendBroadcast(broadcast);
                    }
                }
                else {
                    // The status sent here is whatever loadPlaylist set (STALE, NOT_FOUND or
                    // ERROR_LOADING, also for a failed loader), or still LOADING if it set none.
                    final Intent broadcast = new Intent();
                    broadcast.setAction(com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
                    broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
                    this.broadcastManager.sendBroadcast(broadcast);
                }
            }
            else if (Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_EXPAND.equals(action)) {
                this.setStatus(PlaylistStatus.EXPANDING);
                // Expansion works from whatever a previous LOAD or EXPAND, or setCurrentPlaylist,
                // left here.
                final Playlist currentPlaylist = Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist;
                if (currentPlaylist == null) {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                    return;
                }
                final String id = currentPlaylist.id;
                // Each of the four ids must name a string array resource; a missing extra gives 0,
                // which getStringArray cannot resolve and answers with
                // Resources.NotFoundException.
                final int filesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
                final int titlesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
                final int descriptionsResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                final int trackTypesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                final String fileName = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // A null name still passes this test when the flag is set, and savePlaylist then
                // turns it into ERROR_SAVING after EXPANDED has been broadcast.
                final boolean saveAfterExpanding = !"".equals(fileName) && intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                Playlist playlist = null;
                // When the cancel flag is already set, expansion is skipped and the EXPAND
                // handling ends after this one error broadcast.
                if (this.cancelled) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, currentPlaylist.id);
                    playlist = null;
                    return;
                }
                else if (currentPlaylist != null) {
                    final Resources resources = this.getResources();
                    if (resources != null) {
                        // The expander reuses the current playlist's id and title; id was captured
                        // above so the error broadcasts below can name the playlist.
                        this.expander = new Playlist.PlaylistExpander(currentPlaylist.id, currentPlaylist.title);
                        if (this.expander != null) {
                            final String[] files = resources.getStringArray(filesResId);
                            final String[] titles = resources.getStringArray(titlesResId);
                            final String[] descriptions = resources.getStringArray(descriptionsResId);
                            final String[] trackTypes = resources.getStringArray(trackTypesResId);
                            // Copies description, author, artwork and category so the expanded playlist keeps
                            // them.
                            this.expander.description = currentPlaylist.description;
                            this.expander.author = currentPlaylist.author;
                            this.expander.artwork = currentPlaylist.artwork;
                            this.expander.category = currentPlaylist.category;
                            playlist = this.expander.addTracks(files, titles, descriptions, trackTypes).build();
                        }
                    }
                }
                // Checked after build because a CANCEL on the main thread can mark the expander
                // while tracks are added; a playlist built meanwhile is dropped and
                // currentPlaylist keeps the old one.
                if (this.expander != null && this.expander.isCancelled()) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, id);
                    return;
                }
                if (playlist != null) {
                    this.setStatus(PlaylistStatus.EXPANDED);
                    // AudioService receives the expanded playlist, and currentPlaylist is
                    // switched to the expanded one only after that call.
                    AudioService.onPlaylistExpanded(playlist);
                    if (playlist != null) {
                        final Intent broadcast = new Intent();
                        broadcast.setAction(com.bravorio.lgufelixirwanofln.Audioplayer_1599038892_9063846754_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist = playlist;
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                        this.broadcastManager.sendBroadcast(broadcast);
                    }
                    // Reuses the intent's FILENAME and moves status on from EXPANDED to SAVING and
                    // then SAVED or ERROR_SAVING.
                    if (saveAfterExpanding) {
                        this.savePlaylist(playlist, fileName);
                    }
                }
                else {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, id);
                }
            }
            else if (Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_SAVE.equals(action)) {
                // Saves whatever currentPlaylist holds now, which may be an expanded playlist
                // rather than the loaded one.
                this.setStatus(PlaylistStatus.SAVING);
                this.savePlaylist(Audioplayer_1599038892_9063846754_PlaylistManager.currentPlaylist, intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            }
            else if (Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_CANCEL.equals(action)) {}
        }
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Cancelling is handled here so it takes effect while a request is still being processed
        if (intent != null && Audioplayer_1599038892_9063846754_PlaylistManager.ACTION_CANCEL.equals(intent.getAction())) {
            this.cancelled = true;
            if (this.loader != null) {
                this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (this.expander != null) {
                this.expander.cancel();
            }
            // stopSelf with no start id stops the service even while other intents are queued, and
            // onDestroy then runs its own cancel checks.
            this.stopSelf();
        }
        // The CANCEL intent is still passed to super, which queues it like any other request.
        return super.onStartCommand(intent, flags, startId);
    }
}
