/*
 * Handles playlist LOAD, EXPAND and SAVE requests one at a time on the IntentService worker
 * thread, choosing the branch by intent action. Each step records its progress as a
 * PlaylistStatus, both in a field and in private SharedPreferences, so the static isLoading,
 * isSaving and isExpanding checks can read it from other components. Outcomes go out as local
 * broadcasts that carry the filename, the playlist id or the status name. A loaded or expanded
 * playlist is kept in a static field; EXPAND and SAVE work on that field, so a LOAD or
 * setCurrentPlaylist must come first. CANCEL intents are acted on in onStartCommand.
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

public class Audioplayer_1597135011_a53babf568_PlaylistManager extends IntentService {
    /**
     * Last value given to setStatus. broadcastError and the NOT_LOADED broadcast send its name, so
     * setStatus must run before them. It is volatile because onDestroy reads it on the main thread
     * while the worker thread writes it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * Set on the main thread by CANCEL and never cleared in this class. Once it is set, every
     * later LOAD and EXPAND handled by the same service instance ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Latest loader and expander, kept in fields so the main thread can mark them cancelled while
     * the worker thread uses them.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    private LocalBroadcastManager broadcastManager;
    /**
     * Shared across the process; a successful load, a successful expand or setCurrentPlaylist
     * replaces it.
     */
    private static Playlist currentPlaylist;

    public Audioplayer_1597135011_a53babf568_PlaylistManager() {
        super("Audioplayer_1597135011_a53babf568_PlaylistManager");
    }

    /**
     * MAX_AGE of 0 turns off the age check in loadPlaylist, which only applies when maxAgeMillis >
     * 0.
     */
    static Intent createLoadIntent(Context context, String file) {
        Intent intent = new Intent("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.LOAD", null, context, Audioplayer_1597135011_a53babf568_PlaylistManager.class);
        intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", file);
        intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Returns null when the loader is cancelled or has failed; a cancel leaves the status as the
     * caller set it, a failure sets ERROR_LOADING. With maxAgeMillis = 86400000 and a file saved 2 hours
     * earlier, age = 7200000, which is within maxAgeMillis, so the file loads as FRESH.
     */
    private Playlist loadPlaylist(String file, long maxAgeMillis) {
        Playlist playlist = null;
        this.loader = new Playlist.PlaylistLoader();
        if (this.loader != null) {
            try {
                // The time is taken before loading starts. A file whose timestamp is later than
                // this moment gives a negative age.
                long currentTimeMillis = System.currentTimeMillis();
                this.loader.load(this, file);
                if (!this.loader.isCancelled() && !this.loader.hasFailed()) {
                    long age = currentTimeMillis - this.loader.timestamp;
                    // With a positive maximum age, files that are too old or dated in the future are stale
                    if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis)) {
                        setStatus(PlaylistStatus.STALE);
                        return null;
                    }
                    playlist = this.loader.read(this);
                    setStatus(PlaylistStatus.FRESH);
                    AudioService.onPlaylistLoaded(playlist);
                } else if (this.loader.hasFailed()) {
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
     * With no STATUS key stored yet, this returns UNKNOWN. Enum valueOf throws
     * IllegalArgumentException for a stored string that is not a PlaylistStatus name.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
        PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager", Context.MODE_PRIVATE);
        return (sharedPreferences == null || !sharedPreferences.contains("STATUS")) ? playlistStatus : PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    }

    /**
     * Every action and broadcast string in this class starts with this prefix. The extra keys use
     * a shorter one and do not.
     */
    public static String getActionPrefix() { return "com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager."; }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * A null playlist, or a null or empty filename, fails at once with ERROR_SAVING. Otherwise the
     * status goes from SAVING to SAVED or ERROR_SAVING, followed by the matching broadcast. While
     * the status is SAVING, onDestroy leaves the loader alone.
     */
    private void savePlaylist(Playlist playlist, String file) {
        if ((playlist == null) || (file == null) || ("".equals(file))) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(file, null);
        } else {
            setStatus(PlaylistStatus.SAVING);
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader != null) {
                try {
                    loader.save(this, file);
                    setStatus(PlaylistStatus.SAVED);
                    broadcastSaved(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    setStatus(PlaylistStatus.ERROR_SAVING);
                    broadcastError(file, null);
                }
            }
        }
    }

    private void setStatus(PlaylistStatus status) {
        this.status = status;
        writeStatus("STATUS", status);
    }

    private void broadcastSaved(String file) {
        Intent intent = new Intent();
        intent.setAction("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.broadcast.PLAYLIST_SAVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", file);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * commit writes synchronously, on the worker thread for every caller.
     */
    private void writeStatus(String key, PlaylistStatus playlistStatus) {
        SharedPreferences sharedPreferences = getSharedPreferences("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                edit.putString(key, playlistStatus.name());
                edit.commit();
            }
        }
    }

    /**
     * One ERROR broadcast covers every failure and cancel. Receivers tell the cause from the
     * STATUS extra, which is the status set just before. FILENAME and PLAYLIST_ID are added only
     * when they are non-null.
     */
    private void broadcastError(String file, String playlistId) {
        Intent intent = new Intent();
        intent.setAction("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if (file != null) {
            intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", file);
        }
        if (playlistId != null) {
            intent.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist() { return currentPlaylist; }

    static boolean isExpanding(ContextWrapper contextWrapper) { return readStatus(contextWrapper) == PlaylistStatus.EXPANDING; }

    /**
     * EXPANDING counts as loading here, and as saving in isSaving.
     */
    static boolean isLoading(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper contextWrapper) {
        PlaylistStatus status = readStatus(contextWrapper);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Every broadcast method needs this, and onCreate runs before any intent is delivered.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // A running or pending loader is marked cancelled unless the status is SAVING. The
        // expander is cancelled whatever the status is.
        if (status != PlaylistStatus.SAVING && loader != null && (loader.isRunning() || loader.isPending())) {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent broadcast;
        if (intent != null) {
            String action = intent.getAction();
            if ("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.LOAD".equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                String file = intent.getStringExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                // Without the extra, the limit is 86400000 ms, which is 24 hours.
                long maxAgeMillis = intent.getLongExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000);
                if (file == null || "".equals(file)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(file, null);
                } else {
                    Playlist playlist = loadPlaylist(file, maxAgeMillis);
                    // Cancel is checked before the result. A CANCEL that arrives after a good read
                    // still reports CANCELLED_LOADING and does not store the playlist, although
                    // AudioService was already told. An expander left cancelled by an earlier
                    // EXPAND also trips this check.
                    if (cancelled || ((loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled()))) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(file, null);
                        return;
                    } else if (playlist != null) {
                        Intent loadedBroadcast = new Intent();
                        loadedBroadcast.setAction("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.broadcast.PLAYLIST_LOADED");
                        loadedBroadcast.addCategory("android.intent.category.DEFAULT");
                        currentPlaylist = playlist;
                        loadedBroadcast.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", file);
                        loadedBroadcast.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                        broadcastManager.sendBroadcast(loadedBroadcast);
                        return;
                    } else {
                        // Reached for stale, missing or unreadable files, told apart by the STATUS
                        // extra. Example with the default limit: a file saved 25 hours ago has an
                        // age of 90000000, which exceeds 86400000, so STALE is sent.
                        broadcast = new Intent();
                        broadcast.setAction("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                        broadcast.addCategory("android.intent.category.DEFAULT");
                        broadcast.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                        broadcast.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", file);
                        broadcastManager.sendBroadcast(broadcast);
                    }
                }
            } else if ("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.EXPAND".equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                // Without a current playlist, control skips to ERROR_EXPANDING with no file and no
                // id.
                Playlist current = currentPlaylist;
                if (current != null) {
                    String playlistId = current.id;
                    // All four array ids must be supplied. The default 0 is not a valid resource
                    // id, and getStringArray throws Resources.NotFoundException for it.
                    int filesResId = intent.getIntExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
                    int titlesResId = intent.getIntExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
                    int descriptionsResId = intent.getIntExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
                    int trackTypesResId = intent.getIntExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
                    String file = intent.getStringExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
                    // "".equals(null) is false, so a null filename passes this test when the flag
                    // is set. savePlaylist then rejects it with ERROR_SAVING.
                    int saveAfterExpanding = (!"".equals(file) && intent.getBooleanExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)) ? 1 : 0;
                    Playlist expandedPlaylist = null;
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, current.id);
                        return;
                    } else if (current != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            // The expander takes the current playlist's id and title and copies
                            // its author, artwork, description and category before the tracks from
                            // the four arrays are added.
                            this.expander = new Playlist.PlaylistExpander(current.id, current.title);
                            if (this.expander != null) {
                                String[] files = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                Playlist.PlaylistExpander playlistExpander = this.expander;
                                playlistExpander.author = current.author;
                                playlistExpander.artwork = current.artwork;
                                playlistExpander.description = current.description;
                                playlistExpander.category = current.category;
                                expandedPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // A CANCEL that hits the expander during the build gives CANCELLED_EXPANDING
                    // even if a playlist was built. A null result without a cancel gives
                    // ERROR_EXPANDING.
                    if (this.expander == null || !this.expander.isCancelled()) {
                        if (expandedPlaylist != null) {
                            setStatus(PlaylistStatus.EXPANDED);
                            // AudioService is told first. Then currentPlaylist is replaced and
                            // PLAYLIST_EXPANDED is sent, and only after that does the optional
                            // save run.
                            AudioService.onPlaylistExpanded(expandedPlaylist);
                            if (expandedPlaylist != null) {
                                broadcast = new Intent();
                                broadcast.setAction("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                                broadcast.addCategory("android.intent.category.DEFAULT");
                                currentPlaylist = expandedPlaylist;
                                broadcast.putExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
                                broadcastManager.sendBroadcast(broadcast);
                            }
                            if (saveAfterExpanding != 0) {
                                savePlaylist(expandedPlaylist, file);
                                return;
                            }
                            return;
                        }
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                        return;
                    }
                    setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                    broadcastError(null, playlistId);
                    return;
                }
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
            } else if ("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.SAVE".equals(action)) {
                // Saves whatever currentPlaylist holds at the moment this intent is handled.
                setStatus(PlaylistStatus.SAVING);
                savePlaylist(currentPlaylist, intent.getStringExtra("com.exampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            } else if ("com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.CANCEL".equals(action)) {
                // Cancelling is handled in onStartCommand
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread as each intent arrives, before it is queued, so a CANCEL
        // reaches a loader or expander that the worker thread is still using. The CANCEL intent is
        // still passed to super and queued, and onHandleIntent does nothing with it.
        if (intent != null && "com.exampleapps.lgufelixirwanofln.Audioplayer_1597135011_a53babf568.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
            this.cancelled = true;
            if (this.loader != null) {
                this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (this.expander != null) {
                this.expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
