/*
 * Runs playlist requests one at a time on an IntentService worker thread: LOAD reads a playlist
 * file, EXPAND builds a fuller playlist from four string-array resources, and SAVE writes the held
 * playlist to a file. The loaded or expanded playlist is kept in a static field, so EXPAND and
 * SAVE work on whatever the last LOAD, EXPAND or setCurrentPlaylist left there. Each step records
 * a PlaylistStatus both in a field and in SharedPreferences, and reports its outcome through local
 * broadcasts. CANCEL is acted on in onStartCommand on the main thread, where it flags the service
 * and cancels the active loader or expander. Static helpers let other components read the stored
 * status and build a LOAD request.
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

public class Audioplayer_1597139542_deea92c42a_PlaylistManager extends IntentService
{
    // Playlist shared between the load, expand and save requests.
    private static Playlist currentPlaylist = null;
    /**
     * Loader of the current load or save; volatile because onStartCommand and onDestroy change its
     * state from the main thread while the worker uses it.
     */
    private volatile Playlist.PlaylistLoader playlistFile;
    /**
     * Expander of the current expansion; volatile for the same cross-thread cancel as the loader,
     * and it keeps the last expander until the next EXPAND replaces it.
     */
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Last status passed to setStatus; error and not-loaded broadcasts send its name as the STATUS
     * extra.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set by a CANCEL request and not cleared anywhere in this class, so later LOAD or EXPAND
     * requests handled by the same instance end as cancelled.
     */
    private volatile boolean cancelled;
    private LocalBroadcastManager broadcastManager;
    
    public Audioplayer_1597139542_deea92c42a_PlaylistManager() {
        // The string passed to super names the worker thread.
        super("Audioplayer_1597139542_deea92c42a_PlaylistManager");
    }
    
    /**
     * Reads the status persisted by setStatus, so any ContextWrapper can query it without the
     * service running; it yields UNKNOWN when the preferences are null or hold no "STATUS" key,
     * and the stored name must match a PlaylistStatus constant or valueOf throws
     * IllegalArgumentException.
     */
    static PlaylistStatus readStatus(final ContextWrapper contextWrapper) {
        PlaylistStatus status;
        final PlaylistStatus playlistStatus = status = PlaylistStatus.UNKNOWN;
        final SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager", 0);
        if (sharedPreferences != null) {
            status = playlistStatus;
            if (sharedPreferences.contains("STATUS")) {
                status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return status;
    }
    
    /**
     * Action and broadcast names in this class begin with this prefix; the extra keys use a
     * different one.
     */
    public static String getPackagePrefix() {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.";
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        // Every broadcast helper uses this manager, so it must be set before any intent is
        // handled, which onCreate running first ensures.
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }
    
    @Override
    public void onDestroy() {
        // A loader that is saving is left alone so the write can finish; a pending or running load
        // is cancelled by setting its state directly.
        if (this.status != PlaylistStatus.SAVING && this.playlistFile != null && (this.playlistFile.isPending() || this.playlistFile.isRunning())) {
            this.playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (this.expander != null && (this.expander.isPending() || this.expander.isRunning())) {
            this.expander.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // CANCEL is handled here rather than in onHandleIntent because the worker handles intents
        // in order, so a CANCEL queued behind a long load would only be seen after the load ended.
        if (intent != null && "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            this.cancelled = true;
            if (this.playlistFile != null) {
                this.playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (this.expander != null) {
                this.expander.cancel();
            }
            this.stopSelf();
        }
        // Every intent, CANCEL included, is still handed to super, which queues it for
        // onHandleIntent; there CANCEL matches no handled action.
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.LOAD".equals(action)) {
                // LOADING is persisted before any work, so isLoadingOrExpanding reports true while
                // the file is read.
                this.setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // Without the extra, the maximum age is 86400000 ms, which is 24 hours;
                // createLoadIntent sends 0, which accepts any age.
                final long maxAgeMillis = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // A null or empty filename ends the request with ERROR_LOADING and an error
                // broadcast that carries no filename or playlist id.
                if (filename == null || "".equals(filename)) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(filename, null);
                    return;
                }
                final Playlist playlist = this.loadPlaylist(filename, maxAgeMillis);
                // Checked after loadPlaylist returns, so a CANCEL that arrives mid-load discards
                // the result; the expander test looks at whichever expander the last EXPAND left
                // in the field.
                if (this.cancelled || (this.playlistFile != null && this.playlistFile.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
                    this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                    this.broadcastError(filename, null);
                    return;
                }
                // The static playlist is replaced before the broadcast is sent, so receivers can
                // read it through getCurrentPlaylist.
                if (playlist != null) {
                    if (playlist != null) {
                        final Intent broadcast = new Intent();
                        broadcast.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = playlist;
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                        this.broadcastManager.sendBroadcast(broadcast);
                    }
                    return;
                }
                // Reached on STALE, NOT_FOUND or ERROR_LOADING; receivers tell these apart by the
                // STATUS extra.
                final Intent broadcast = new Intent();
                broadcast.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                broadcast.addCategory("android.intent.category.DEFAULT");
                broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
                broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                this.broadcastManager.sendBroadcast(broadcast);
            }
            else if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.EXPAND".equals(action)) {
                this.setStatus(PlaylistStatus.EXPANDING);
                // EXPAND needs a playlist set by an earlier LOAD, EXPAND or setCurrentPlaylist,
                // otherwise the request ends with ERROR_EXPANDING.
                final Playlist current = Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist;
                if (current == null) {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                    return;
                }
                final String playlistId = current.id;
                // Missing ids default to 0, which is not a valid resource id, so getStringArray in
                // expandPlaylist would throw Resources.NotFoundException; callers must supply all
                // four.
                final int filesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
                final int titlesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
                final int descriptionsResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                final int trackTypesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // Only "" counts as empty; a null filename still reads SAVE_AFTER_EXPANDING, and
                // if that is true, savePlaylist rejects the null name with ERROR_SAVING after the
                // expansion succeeds.
                final boolean filenameEmpty = "".equals(filename);
                boolean saveAfterExpanding = false;
                if (filenameEmpty ^ true) {
                    saveAfterExpanding = intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                }
                final Playlist expandedPlaylist;
                // A cancel that arrives before expansion starts skips the work but still reports
                // the current playlist id.
                if (this.cancelled) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, current.id);
                    expandedPlaylist = null;
                    return;
                }
                else {
                    expandedPlaylist = this.expandPlaylist(current, filesResId, titlesResId, descriptionsResId, trackTypesResId);
                }
                // Catches a cancel that arrived while the expander was running.
                if (this.expander != null && this.expander.isCancelled()) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, playlistId);
                    return;
                }
                if (expandedPlaylist != null) {
                    // On success the order is: EXPANDED status, AudioService callback, static swap
                    // and broadcast, then the optional save, which moves the status on to SAVED or
                    // ERROR_SAVING.
                    this.setStatus(PlaylistStatus.EXPANDED);
                    // AudioService is handed the expanded playlist, before the shared reference
                    // is swapped.
                    AudioService.onPlaylistExpanded(expandedPlaylist);
                    if (expandedPlaylist != null) {
                        final Intent broadcast = new Intent();
                        broadcast.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = expandedPlaylist;
                        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
                        this.broadcastManager.sendBroadcast(broadcast);
                    }
                    if (saveAfterExpanding) {
                        this.savePlaylist(expandedPlaylist, filename);
                    }
                }
                else {
                    // A null result comes from missing resources or from the expander's build.
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, playlistId);
                }
            }
            else if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.SAVE".equals(action)) {
                // SAVE writes the static playlist; if none is held or the filename is null or
                // empty, savePlaylist reports ERROR_SAVING.
                this.setStatus(PlaylistStatus.SAVING);
                this.savePlaylist(Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist, intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            }
            else {
                final boolean isCancel = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.CANCEL".equals(action);
            }
        }
    }
    
    /**
     * Returns null on every failure path. By then the status is already STALE, NOT_FOUND or
     * ERROR_LOADING (also when the loader failed), or the loader itself is cancelled.
     */
    private Playlist loadPlaylist(final String filename, final long maxAgeMillis) {
        Playlist playlist = null;
        // Kept in the field so that CANCEL and onDestroy can reach the loader while load blocks
        // the worker.
        this.playlistFile = new Playlist.PlaylistLoader();
        if (this.playlistFile == null) {
            return null;
        }
        try {
            // The time is taken before loading, so the age is measured from when the request
            // started.
            final long currentTimeMillis = System.currentTimeMillis();
            this.playlistFile.load(this, filename);
            if (this.playlistFile.isCancelled() || this.playlistFile.hasFailed()) {
                if (this.playlistFile.hasFailed()) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                }
                return null;
            }
            // A non-positive maximum age accepts a playlist of any age.
            final long age = currentTimeMillis - this.playlistFile.timestamp;
            if (maxAgeMillis <= 0L || (age >= 0L && age <= maxAgeMillis)) {
                playlist = this.playlistFile.read(this);
                this.setStatus(PlaylistStatus.FRESH);
                // AudioService gets the playlist here, before onHandleIntent stores it in the
                // static field.
                AudioService.onPlaylistLoaded(playlist);
                return playlist;
            }
            this.setStatus(PlaylistStatus.STALE);
            return null;
        }
        catch (FileNotFoundException ex) {
            this.setStatus(PlaylistStatus.NOT_FOUND);
            return null;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            this.setStatus(PlaylistStatus.ERROR_LOADING);
            return null;
        }
    }
    
    /**
     * Builds a new playlist with the same id and title. The four arrays supply track files,
     * titles, descriptions and types. Author, artwork, description and category are carried over
     * from the source playlist.
     */
    private Playlist expandPlaylist(final Playlist playlist, final int filesResId, final int titlesResId, final int descriptionsResId, final int trackTypesResId) {
        if (playlist == null) {
            return null;
        }
        final Resources resources = this.getResources();
        if (resources == null) {
            return null;
        }
        // Kept in the field so that CANCEL and onDestroy can cancel it while tracks are added.
        this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
        if (this.expander == null) {
            return null;
        }
        final String[] files = resources.getStringArray(filesResId);
        final String[] titles = resources.getStringArray(titlesResId);
        final String[] descriptions = resources.getStringArray(descriptionsResId);
        final String[] trackTypes = resources.getStringArray(trackTypesResId);
        final Playlist.PlaylistExpander playlistExpander = this.expander;
        playlistExpander.author = playlist.author;
        playlistExpander.artwork = playlist.artwork;
        playlistExpander.description = playlist.description;
        playlistExpander.category = playlist.category;
        // The handler treats a null result from build as ERROR_EXPANDING.
        return playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
    }
    
    /**
     * Shared by SAVE and by EXPAND with SAVE_AFTER_EXPANDING; it ends in SAVED plus a saved
     * broadcast, or in ERROR_SAVING plus an error broadcast.
     */
    private void savePlaylist(final Playlist playlist, final String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            this.setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(filename, null);
            return;
        }
        this.setStatus(PlaylistStatus.SAVING);
        // Replacing the loader while the status is SAVING makes onDestroy leave this write
        // running.
        this.playlistFile = new Playlist.PlaylistLoader(playlist);
        if (this.playlistFile == null) {
            return;
        }
        try {
            this.playlistFile.save(this, filename);
            this.setStatus(PlaylistStatus.SAVED);
            this.broadcastPlaylistSaved(filename);
            return;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.setStatus(PlaylistStatus.ERROR_SAVING);
        this.broadcastError(filename, null);
    }
    
    /**
     * The field is assigned first, so the status name read by the broadcast helpers matches what
     * was persisted.
     */
    private void setStatus(final PlaylistStatus status) {
        this.saveStatus("STATUS", this.status = status);
    }
    
    private void saveStatus(final String key, final PlaylistStatus playlistStatus) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager", 0);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString(key, playlistStatus.name());
                // commit writes synchronously, so readStatus in other components sees the new
                // status before this request takes its next step.
                edit.commit();
            }
        }
    }
    
    private void broadcastPlaylistSaved(final String filename) {
        final Intent broadcast = new Intent();
        broadcast.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_SAVED");
        broadcast.addCategory("android.intent.category.DEFAULT");
        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        this.broadcastManager.sendBroadcast(broadcast);
    }
    
    /**
     * The STATUS extra is always present; filename and playlist id are added only when non-null.
     */
    private void broadcastError(final String filename, final String playlistId) {
        final Intent broadcast = new Intent();
        broadcast.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.ERROR");
        broadcast.addCategory("android.intent.category.DEFAULT");
        broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
        if (filename != null) {
            broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        }
        if (playlistId != null) {
            broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        this.broadcastManager.sendBroadcast(broadcast);
    }
    
    static Playlist getCurrentPlaylist() {
        return Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist;
    }
    
    /**
     * Lets other components seed or replace the playlist that EXPAND and SAVE act on.
     */
    static void setCurrentPlaylist(final Playlist currentPlaylist) {
        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = currentPlaylist;
    }
    
    /**
     * These checks read the persisted status, which keeps its last value until the next setStatus,
     * even after the service stops.
     */
    static boolean isLoadingOrExpanding(final ContextWrapper contextWrapper) {
        final PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }
    
    static boolean isExpanding(final ContextWrapper contextWrapper) {
        return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }
    
    static boolean isSavingOrExpanding(final ContextWrapper contextWrapper) {
        final PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }
    
    static Intent createLoadIntent(final Context context, final String filename) {
        final Intent intent = new Intent("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.LOAD", null, context, Audioplayer_1597139542_deea92c42a_PlaylistManager.class);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        // A maximum age of 0 makes loadPlaylist accept the file whatever its timestamp.
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }
}
