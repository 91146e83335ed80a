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
 * Runs LOAD, EXPAND and SAVE one at a time on the IntentService worker thread. CANCEL is handled
 * earlier, in onStartCommand on the main thread, so it can reach a request that is still running.
 * Every status change is also written to shared preferences so other components can read it
 * through readStatus.
 */
public class Audioplayer_1597139542_deea92c42a_PlaylistManager extends IntentService
{
    // Playlist shared between the load, expand and save requests.
    private static Playlist currentPlaylist = null;
    private volatile Playlist.PlaylistLoader playlistFile;
    private volatile Playlist.PlaylistExpander expander;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile boolean cancelled;
    private LocalBroadcastManager broadcastManager;
    
    public Audioplayer_1597139542_deea92c42a_PlaylistManager() {
        super("Audioplayer_1597139542_deea92c42a_PlaylistManager");
    }
    
    /**
     * Returns UNKNOWN when the preferences or the STATUS key are absent. A stored string that
     * names no PlaylistStatus constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(final ContextWrapper contextWrapper) {
        PlaylistStatus unknown;
        final PlaylistStatus playlistStatus = unknown = PlaylistStatus.UNKNOWN;
        final SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager", 0);
        if (sharedPreferences != null) {
            unknown = playlistStatus;
            if (sharedPreferences.contains("STATUS")) {
                unknown = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
            }
        }
        return unknown;
    }
    
    /**
     * Ends with a dot, so callers can append an action, broadcast or extra name directly.
     */
    public static String getPackagePrefix() {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.";
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
    }
    
    @Override
    public void onDestroy() {
        // A loader is left running while saving, so a save in progress is not cut short by the
        // service stopping. Only loads are cancelled here.
        if (this.status != PlaylistStatus.SAVING && this.playlistFile != null && (this.playlistFile.isPending() || this.playlistFile.isRunning())) {
            this.playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (this.expander != null && (this.expander.isPending() || this.expander.isRunning())) {
            this.expander.cancel();
        }
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(final Intent intent, final int n, final int n2) {
        // CANCEL is intercepted before super.onStartCommand queues it. The flag and cancel states
        // are set at once, while a worker request may still be in progress. The intent is still
        // queued afterwards, but onHandleIntent does nothing with it.
        if (intent != null && "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            // Nothing shown here resets this flag, so it stays set for the rest of this instance's
            // life.
            this.cancelled = true;
            if (this.playlistFile != null) {
                this.playlistFile.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (this.expander != null) {
                this.expander.cancel();
            }
            this.stopSelf();
        }
        return super.onStartCommand(intent, n, n2);
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.LOAD".equals(action)) {
                this.setStatus(PlaylistStatus.LOADING);
                final String stringExtra = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // With no extra, the default maximum age is 86400000 ms, which is 24 hours.
                final long longExtra = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
                // A null or empty filename is rejected before any loader is created.
                if (stringExtra == null || "".equals(stringExtra)) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                    this.broadcastError(stringExtra, null);
                    return;
                }
                final Playlist loadPlaylist = this.loadPlaylist(stringExtra, longExtra);
                // Checked after loading finishes, so a cancel arriving mid-load reports
                // CANCELLED_LOADING even when a playlist was read.
                if (this.cancelled || (this.playlistFile != null && this.playlistFile.isCancelled()) || (this.expander != null && this.expander.isCancelled())) {
                    this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                    this.broadcastError(stringExtra, null);
                    return;
                }
                if (loadPlaylist != null) {
                    if (loadPlaylist != null) {
                        final Intent content = new Intent();
                        content.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        content.addCategory("android.intent.category.DEFAULT");
                        // The shared playlist is replaced before the broadcast, so receivers
                        // calling getCurrentPlaylist already see the new one.
                        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = loadPlaylist;
                        content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", stringExtra);
                        content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", loadPlaylist.id);
                        this.broadcastManager.sendBroadcast(content);
                    }
                    return;
                }
                // A null result means loadPlaylist already set STALE, NOT_FOUND or ERROR_LOADING.
                // The status name is sent so receivers can tell these cases apart.
                final Intent content2 = new Intent();
                content2.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                content2.addCategory("android.intent.category.DEFAULT");
                content2.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
                content2.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", stringExtra);
                this.broadcastManager.sendBroadcast(content2);
            }
            else if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.EXPAND".equals(action)) {
                this.setStatus(PlaylistStatus.EXPANDING);
                final Playlist current = Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist;
                if (current == null) {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, null);
                    return;
                }
                final String playlistId = current.id;
                // These resource ids default to 0, which is never a valid resource id.
                // getStringArray would then throw Resources.NotFoundException.
                final int intExtra = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
                final int intExtra2 = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
                final int intExtra3 = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                final int intExtra4 = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                final String stringExtra2 = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // A null filename counts as non-empty here. If SAVE_AFTER_EXPANDING is set,
                // savePlaylist then reports ERROR_SAVING.
                final boolean equals = "".equals(stringExtra2);
                boolean saveAfterExpanding = false;
                if (equals ^ true) {
                    saveAfterExpanding = intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
                }
                final Playlist expandPlaylist;
                if (this.cancelled) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, current.id);
                    expandPlaylist = null;
                    return;
                }
                else {
                    expandPlaylist = this.expandPlaylist(current, intExtra, intExtra2, intExtra3, intExtra4);
                }
                if (this.expander != null && this.expander.isCancelled()) {
                    this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    this.broadcastError(null, playlistId);
                    return;
                }
                if (expandPlaylist != null) {
                    this.setStatus(PlaylistStatus.EXPANDED);
                    // AudioService is handed the expanded playlist, before the shared reference
                    // is swapped.
                    AudioService.onPlaylistExpanded(expandPlaylist);
                    if (expandPlaylist != null) {
                        final Intent content3 = new Intent();
                        content3.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                        content3.addCategory("android.intent.category.DEFAULT");
                        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = expandPlaylist;
                        content3.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandPlaylist.id);
                        this.broadcastManager.sendBroadcast(content3);
                    }
                    if (saveAfterExpanding) {
                        this.savePlaylist(expandPlaylist, stringExtra2);
                    }
                }
                else {
                    this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                    this.broadcastError(null, playlistId);
                }
            }
            else if ("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever playlist is currently shared. A null playlist or missing filename
                // ends in ERROR_SAVING.
                this.setStatus(PlaylistStatus.SAVING);
                this.savePlaylist(Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist, intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            }
            else {
                final boolean equals2 = "com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.CANCEL".equals(action);
            }
        }
    }
    
    /**
     * Returns null on every failure path. By then the status is already STALE, NOT_FOUND or
     * ERROR_LOADING (also when the loader failed), or the loader itself is cancelled.
     */
    private Playlist loadPlaylist(final String s, final long n) {
        Playlist playlist = null;
        this.playlistFile = new Playlist.PlaylistLoader();
        if (this.playlistFile == null) {
            return null;
        }
        try {
            // The clock is read before loading, so the age is measured from when the request
            // started, not from when the file finished reading.
            final long currentTimeMillis = System.currentTimeMillis();
            this.playlistFile.load(this, s);
            if (this.playlistFile.isCancelled() || this.playlistFile.hasFailed()) {
                if (this.playlistFile.hasFailed()) {
                    this.setStatus(PlaylistStatus.ERROR_LOADING);
                }
                return null;
            }
            // A non-positive maximum age accepts a playlist of any age.
            final long n2 = currentTimeMillis - this.playlistFile.timestamp;
            if (n <= 0L || (n2 >= 0L && n2 <= n)) {
                playlist = this.playlistFile.read(this);
                this.setStatus(PlaylistStatus.FRESH);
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
        catch (IOException ex2) {
            ex2.printStackTrace();
            this.setStatus(PlaylistStatus.ERROR_LOADING);
            return null;
        }
    }
    
    /**
     * Builds a new playlist with the same id and title. The four arrays supply track files,
     * titles, descriptions and types. Author, artwork, description and category are carried over
     * from the source playlist.
     */
    private Playlist expandPlaylist(final Playlist playlist, final int n, final int n2, final int n3, final int n4) {
        if (playlist == null) {
            return null;
        }
        final Resources resources = this.getResources();
        if (resources == null) {
            return null;
        }
        this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
        if (this.expander == null) {
            return null;
        }
        final String[] stringArray = resources.getStringArray(n);
        final String[] stringArray2 = resources.getStringArray(n2);
        final String[] stringArray3 = resources.getStringArray(n3);
        final String[] stringArray4 = resources.getStringArray(n4);
        final Playlist.PlaylistExpander playlistExpander = this.expander;
        playlistExpander.author = playlist.author;
        playlistExpander.artwork = playlist.artwork;
        playlistExpander.description = playlist.description;
        playlistExpander.category = playlist.category;
        return playlistExpander.addTracks(stringArray, stringArray2, stringArray3, stringArray4).build();
    }
    
    /**
     * The loader created here replaces playlistFile. Because the status is SAVING, onDestroy will
     * not cancel it.
     */
    private void savePlaylist(final Playlist playlist, final String s) {
        if (playlist == null || s == null || "".equals(s)) {
            this.setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(s, null);
            return;
        }
        this.setStatus(PlaylistStatus.SAVING);
        this.playlistFile = new Playlist.PlaylistLoader(playlist);
        if (this.playlistFile == null) {
            return;
        }
        try {
            this.playlistFile.save(this, s);
            this.setStatus(PlaylistStatus.SAVED);
            this.broadcastPlaylistSaved(s);
            return;
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        this.setStatus(PlaylistStatus.ERROR_SAVING);
        this.broadcastError(s, null);
    }
    
    /**
     * The field and the persisted value are updated together. commit writes synchronously, so
     * readStatus in another component sees the new state as soon as this returns.
     */
    private void setStatus(final PlaylistStatus status) {
        this.saveStatus("STATUS", this.status = status);
    }
    
    private void saveStatus(final String s, final PlaylistStatus playlistStatus) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager", 0);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString(s, playlistStatus.name());
                edit.commit();
            }
        }
    }
    
    private void broadcastPlaylistSaved(final String s) {
        final Intent content = new Intent();
        content.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.PLAYLIST_SAVED");
        content.addCategory("android.intent.category.DEFAULT");
        content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        this.broadcastManager.sendBroadcast(content);
    }
    
    /**
     * STATUS is always included. Filename and playlist id are only added when they are non-null.
     */
    private void broadcastError(final String s, final String s2) {
        final Intent content = new Intent();
        content.setAction("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.broadcast.ERROR");
        content.addCategory("android.intent.category.DEFAULT");
        content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
        if (s != null) {
            content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        }
        if (s2 != null) {
            content.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", s2);
        }
        this.broadcastManager.sendBroadcast(content);
    }
    
    /**
     * Static, so the playlist outlives any single service instance and can be read by other
     * components.
     */
    static Playlist getCurrentPlaylist() {
        return Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist;
    }
    
    static void setCurrentPlaylist(final Playlist currentPlaylist) {
        Audioplayer_1597139542_deea92c42a_PlaylistManager.currentPlaylist = currentPlaylist;
    }
    
    /**
     * Reads the persisted status, so it works even when no service instance is running.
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
    
    /**
     * A maximum age of 0 makes loadPlaylist accept the file no matter how old it is.
     */
    static Intent createLoadIntent(final Context context, final String s) {
        final Intent intent = new Intent("com.bravorio.lgufelixirwanofln.Audioplayer_1597139542_deea92c42a.PlaylistManager.action.LOAD", null, context, Audioplayer_1597139542_deea92c42a_PlaylistManager.class);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }
}
