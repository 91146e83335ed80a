/*
 * Runs playlist LOAD, EXPAND and SAVE requests one at a time on the IntentService worker thread,
 * and handles CANCEL in onStartCommand on the main thread. Each step records a PlaylistStatus
 * through setStatus, which also writes it to SharedPreferences so other components can poll it
 * with readStatus, isLoading, isExpanding and isSaving. The static currentPlaylist links the
 * actions: a successful LOAD or EXPAND replaces it, and EXPAND and SAVE read it. Results go out as
 * local broadcasts whose actions start with getPrefix(), so onCreate must set the broadcaster
 * before any intent is handled.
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

public class Audioplayer_1597131942_1299451b33_PlaylistManager
extends IntentService {
    /**
     * Static, so it is shared by every service instance in the process and by the static
     * accessors. EXPAND or SAVE with nothing loaded yet ends in ERROR_EXPANDING or ERROR_SAVING.
     */
    private static Playlist currentPlaylist = null;
    /**
     * In-memory copy of the last status given to setStatus. broadcastError and the
     * PLAYLIST_NOT_LOADED broadcast read it, so setStatus must run before them.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Kept after each intent, so onStartCommand and onDestroy on the main thread can flag a load
     * or expansion that the worker thread is still running.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set by a CANCEL intent and never cleared on this instance, so any LOAD or EXPAND that this
     * instance handles afterwards is reported as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Assigned in onCreate; every broadcast in this class goes through it.
     */
    private LocalBroadcastManager broadcaster;

    public Audioplayer_1597131942_1299451b33_PlaylistManager() {
        super("Audioplayer_1597131942_1299451b33_PlaylistManager");
    }

    /**
     * Builds a LOAD intent with a max age of 0, which turns off the age check in loadPlaylist, so
     * an old file still loads.
     */
    static Intent createLoadIntent(Context context, String fileName) {
        Intent intent = new Intent(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.LOAD", null, context, Audioplayer_1597131942_1299451b33_PlaylistManager.class);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Returns null when the load is cancelled, failed, stale, missing or fails with an
     * IOException. Only the fresh path notifies AudioService. A cancelled load sets no status
     * here, so the caller's LOADING stays. A failed load sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String fileName, long maxAge) {
        this.loader = new Playlist.PlaylistLoader();
        if (this.loader == null) {
            return null;
        }
        try {
            // The clock is read before load, so the time spent loading is not added to the file's
            // age.
            long now = System.currentTimeMillis();
            this.loader.load(this, fileName);
            if (!this.loader.isCancelled() && !this.loader.hasFailed()) {
                // Example: with the one-day default of 86400000 ms, a file stamped 90000000 ms
                // before now gives an age of 90000000, which exceeds the limit, so the result is
                // STALE.
                long age = now - this.loader.timestamp;
                // A positive max age rejects files that are too old or dated in the future
                if (maxAge > 0 && (age < 0 || age > maxAge)) {
                    this.setStatus(PlaylistStatus.STALE);
                    return null;
                }
                Playlist playlist = this.loader.read(this);
                this.setStatus(PlaylistStatus.FRESH);
                // AudioService is told here, before onHandleIntent checks for cancellation. It
                // therefore hears of the playlist even when the intent later ends as
                // CANCELLED_LOADING.
                AudioService.onPlaylistLoaded(playlist);
                return playlist;
            } else if (this.loader.hasFailed()) {
                this.setStatus(PlaylistStatus.ERROR_LOADING);
            }
            return null;
        }
        catch (FileNotFoundException notFound) {
            this.setStatus(PlaylistStatus.NOT_FOUND);
            return null;
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
            this.setStatus(PlaylistStatus.ERROR_LOADING);
            return null;
        }
    }

    /**
     * Returns UNKNOWN if no status has been stored yet. PlaylistStatus.valueOf throws
     * IllegalArgumentException if the stored string names no constant.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597131942_1299451b33.PlaylistManager", 0);
        if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
            playlistStatus = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return playlistStatus;
    }

    public static String getPrefix() {
        return "com.example.lgufelixirwanofln.Audioplayer_1597131942_1299451b33.PlaylistManager.";
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String fileName) {
        // A null playlist or a null or empty name fails before any loader is created. The error
        // broadcast carries FILENAME only when the name is non-null.
        if (playlist == null || fileName == null || "".equals(fileName)) {
            this.setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(fileName, null);
            return;
        }
        this.setStatus(PlaylistStatus.SAVING);
        this.loader = new Playlist.PlaylistLoader(playlist);
        if (this.loader == null) {
            return;
        }
        try {
            this.loader.save(this, fileName);
            this.setStatus(PlaylistStatus.SAVED);
            this.broadcastPlaylistSaved(fileName);
            return;
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
            this.setStatus(PlaylistStatus.ERROR_SAVING);
            this.broadcastError(fileName, null);
            return;
        }
    }

    /**
     * Every status change goes through here, so the field and the persisted copy stay in step.
     */
    private void setStatus(PlaylistStatus playlistStatus) {
        this.status = playlistStatus;
        this.saveStatus("STATUS", playlistStatus);
    }

    private void broadcastPlaylistSaved(String fileName) {
        Intent intent = new Intent();
        intent.setAction(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "broadcast.PLAYLIST_SAVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        this.broadcaster.sendBroadcast(intent);
    }

    private void saveStatus(String key, PlaylistStatus playlistStatus) {
        // commit() writes synchronously, so a readStatus call made after setStatus returns sees
        // the new value.
        SharedPreferences sharedPreferences = this.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597131942_1299451b33.PlaylistManager", 0);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString(key, playlistStatus.name());
                editor.commit();
            }
        }
    }

    /**
     * Every failure path uses this broadcast. Receivers tell failures apart by the STATUS extra;
     * FILENAME and PLAYLIST_ID are left out when null.
     */
    private void broadcastError(String fileName, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
        if (fileName != null) {
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        }
        if (playlistId != null) {
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        this.broadcaster.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static boolean isExpanding(ContextWrapper contextWrapper) {
        return Audioplayer_1597131942_1299451b33_PlaylistManager.readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
    }

    /**
     * EXPANDING counts as both loading and saving, so during an expansion isLoading and isSaving
     * both return true.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = Audioplayer_1597131942_1299451b33_PlaylistManager.readStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.LOADING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = Audioplayer_1597131942_1299451b33_PlaylistManager.readStatus(contextWrapper);
        return playlistStatus == PlaylistStatus.SAVING || playlistStatus == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.broadcaster = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // The loader is flagged only when the status is not SAVING, so a save still running on the
        // worker thread is left alone. The expander is cancelled whenever it is running or
        // pending.
        if (this.status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isRunning() || this.loader.isPending())) {
            this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (this.expander != null && (this.expander.isRunning() || this.expander.isPending())) {
            this.expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService calls this on one worker thread, one intent at a time, in the order the
        // intents were queued.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ((Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.LOAD").equals(action)) {
            // LOADING is stored first so pollers see it for the whole load; loadPlaylist leaves it
            // in place when the loader is cancelled.
            this.setStatus(PlaylistStatus.LOADING);
            String fileName = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // An intent without this extra gets a one-day max age (86400000 ms), while
            // createLoadIntent always passes 0.
            long maxAge = intent.getLongExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", (long)86400000);
            if (fileName == null || "".equals(fileName)) {
                this.setStatus(PlaylistStatus.ERROR_LOADING);
                this.broadcastError(fileName, null);
                return;
            }
            Playlist playlist = this.loadPlaylist(fileName, maxAge);
            // Checked after the load returns, so a cancel that arrives mid-load overrides even a
            // successful load, and currentPlaylist keeps its old value. The expander test also
            // catches a cancelled expansion from an earlier EXPAND intent, because the field is
            // not cleared.
            if (this.cancelled || this.loader != null && this.loader.isCancelled() || this.expander != null && this.expander.isCancelled()) {
                this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                this.broadcastError(fileName, null);
                return;
            }
            if (playlist != null) {
                if (playlist == null) return;
                intent = new Intent();
                intent.setAction(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "broadcast.PLAYLIST_LOADED");
                intent.addCategory("android.intent.category.DEFAULT");
                // The shared playlist is replaced before the broadcast is sent, so a receiver that
                // calls getCurrentPlaylist gets the new one.
                Audioplayer_1597131942_1299451b33_PlaylistManager.currentPlaylist = playlist;
                intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
                intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                this.broadcaster.sendBroadcast(intent);
                return;
            }
            intent = new Intent();
            intent.setAction(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "broadcast.PLAYLIST_NOT_LOADED");
            intent.addCategory("android.intent.category.DEFAULT");
            // The status says why nothing loaded: STALE, NOT_FOUND, or ERROR_LOADING (also when
            // the loader failed without an exception).
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
            intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
            this.broadcaster.sendBroadcast(intent);
            return;
        }
        if ((Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.EXPAND").equals(action)) {
            this.setStatus(PlaylistStatus.EXPANDING);
            // Expands whatever the last LOAD or EXPAND left in the shared field.
            Playlist playlist = Audioplayer_1597131942_1299451b33_PlaylistManager.currentPlaylist;
            if (playlist == null) {
                this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                this.broadcastError(null, null);
                return;
            }
            String playlistId = playlist.id;
            // Each of the four string-array resource ids defaults to 0 when absent.
            // Resources.getStringArray throws Resources.NotFoundException for an id that does not
            // exist.
            int filesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
            int titlesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
            int descriptionsResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            int trackTypesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            String fileName = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // A null FILENAME does not turn saving off, because only an empty name does;
            // savePlaylist then rejects the null name with ERROR_SAVING.
            boolean saveAfterExpanding = !"".equals(fileName) && intent.getBooleanExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
            Playlist expandedPlaylist = null;
            if (this.cancelled) {
                this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                this.broadcastError(null, playlistId);
                return;
            } else if (playlist != null) {
                Resources resources = this.getResources();
                if (resources != null) {
                    this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
                    if (this.expander != null) {
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descriptions = resources.getStringArray(descriptionsResId);
                        String[] trackTypes = resources.getStringArray(trackTypesResId);
                        Playlist.PlaylistExpander playlistExpander = this.expander;
                        playlistExpander.author = playlist.author;
                        playlistExpander.category = playlist.category;
                        playlistExpander.description = playlist.description;
                        playlistExpander.artwork = playlist.artwork;
                        // The source playlist's metadata is copied onto the expander before
                        // addTracks and build() produce the new playlist.
                        expandedPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
                    }
                }
            }
            // A cancel that arrived while addTracks or build ran is caught here and overrides a
            // non-null result.
            if (this.expander != null && this.expander.isCancelled()) {
                this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                this.broadcastError(null, playlistId);
                return;
            }
            if (expandedPlaylist == null) {
                this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                this.broadcastError(null, playlistId);
                return;
            }
            this.setStatus(PlaylistStatus.EXPANDED);
            // AudioService receives the expanded playlist. It is also published through
            // currentPlaylist.
            AudioService.onPlaylistExpanded(expandedPlaylist);
            if (expandedPlaylist != null) {
                Intent expandedIntent = new Intent();
                expandedIntent.setAction(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "broadcast.PLAYLIST_EXPANDED");
                expandedIntent.addCategory("android.intent.category.DEFAULT");
                Audioplayer_1597131942_1299451b33_PlaylistManager.currentPlaylist = expandedPlaylist;
                expandedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
                this.broadcaster.sendBroadcast(expandedIntent);
            }
            // The save runs within the same intent, after the PLAYLIST_EXPANDED broadcast. It
            // moves the status from EXPANDED to SAVING, then to SAVED or ERROR_SAVING.
            if (!saveAfterExpanding) return;
            this.savePlaylist(expandedPlaylist, fileName);
            return;
        }
        if ((Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.SAVE").equals(action)) {
            // Writes whatever currentPlaylist holds; with none loaded, savePlaylist reports
            // ERROR_SAVING.
            this.setStatus(PlaylistStatus.SAVING);
            this.savePlaylist(Audioplayer_1597131942_1299451b33_PlaylistManager.currentPlaylist, intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            return;
        }
        // CANCEL is acted on in onStartCommand
        if (!(Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.CANCEL").equals(action)) return;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread as soon as CANCEL is delivered, so the flags are set while the
        // worker may still be busy with an earlier intent.
        if (intent != null && (Audioplayer_1597131942_1299451b33_PlaylistManager.getPrefix() + "action.CANCEL").equals(intent.getAction())) {
            this.cancelled = true;
            if (this.loader != null) {
                this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (this.expander != null) {
                this.expander.cancel();
            }
            this.stopSelf();
        }
        // The CANCEL intent is still passed on and queued, so onHandleIntent receives it later and
        // ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}
