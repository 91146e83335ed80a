/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome through local broadcasts. Each step records a PlaylistStatus both in
 * the volatile status field and in shared preferences, so the static helpers such as readStatus
 * and isLoadingOrExpanding can query progress from any ContextWrapper without a service instance.
 * A loaded or expanded playlist is held in the static currentPlaylist, which EXPAND and SAVE then
 * act on, so EXPAND needs a prior successful LOAD or a setCurrentPlaylist call. Cancellation
 * arrives through onStartCommand on the main thread, and the worker sees it through the volatile
 * cancelled, loader and expander fields.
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

public class Audioplayer_1597135782_77e6cd4795_PlaylistManager extends IntentService
{

    /**
     * The name passed to super names the worker thread; status starts as UNKNOWN in memory only,
     * and nothing is written to preferences until setStatus runs.
     */
    public Audioplayer_1597135782_77e6cd4795_PlaylistManager()
    {
        super("Audioplayer_1597135782_77e6cd4795_PlaylistManager");
        status = PlaylistStatus.UNKNOWN;
    }

    /**
     * Builds an explicit LOAD intent for this service. MAX_AGE_MILLISECS is set to 0, which turns
     * off the age check in loadPlaylist, so the default read in onHandleIntent never applies to
     * intents made here.
     */
    static Intent createLoadIntent(Context context, String filename)
    {
        Intent intent = new Intent("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.LOAD", null, context, Audioplayer_1597135782_77e6cd4795_PlaylistManager.class);
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Returns null on every path except a successful read. A cancelled open returns null
     * without changing the status, which stays LOADING. A failed open sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis)
    {
        Playlist playlist = null;
        // The loader is kept in a field rather than a local so onStartCommand and onDestroy can
        // mark it CANCELLED from the main thread while a load runs.
        loader = new Playlist.PlaylistLoader();
        if(loader != null)
        {
            try
            {
                // The time is taken before loading, and subtracting loader.timestamp afterwards
                // gives the file's age; for example, now 10,000 and timestamp 4,000 gives age
                // 6,000, which passes a max age of 7,000 and fails one of 5,000.
                long age = System.currentTimeMillis();
                loader.load(this, filename);
                // The loader's cancelled flag is checked once load returns; onHandleIntent then
                // sees the same flag and reports CANCELLED_LOADING.
                if(loader.isCancelled() || loader.hasFailed())
                {
                    if(loader.hasFailed())
                    {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                }
                age -= loader.timestamp;
                // a positive max age rejects files that are too old or dated in the future
                if(maxAgeMillis > 0L && (age < 0L || age > maxAgeMillis))
                {
                    setStatus(PlaylistStatus.STALE);
                    return playlist;
                }
                // read runs only after the age check, so a stale file is never parsed;
                // AudioService is told before onHandleIntent stores the playlist and broadcasts
                // it.
                playlist = loader.read(this);
                setStatus(PlaylistStatus.FRESH);
                AudioService.onPlaylistLoaded(playlist);
                return playlist;
            }
            catch(FileNotFoundException e)
            {
                // A missing file gets its own status, distinct from other I/O errors; this catch
                // must stay before the IOException one because FileNotFoundException is a subclass
                // of it.
                setStatus(PlaylistStatus.NOT_FOUND);
                return playlist;
            }
            catch(IOException e)
            {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
                return playlist;
            }
        }
        return playlist;
    }

    /**
     * Works without a running service because it reads the same preferences file that writeStatus
     * writes. A missing key yields UNKNOWN; a stored name that is not a PlaylistStatus constant
     * makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context)
    {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager", 0);
        if(sharedPreferences != null && sharedPreferences.contains("STATUS"))
        {
            status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return status;
    }

    /**
     * Common prefix of every action and broadcast string this service uses, for callers building
     * intent filters.
     */
    public static String getActionPrefix()
    {
        return "com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.";
    }

    /**
     * Lets other code set the playlist that EXPAND and SAVE act on without going through LOAD.
     */
    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String filename)
    {
        // A null or empty filename is rejected before any write. When filename is null, the error
        // broadcast carries no FILENAME.
        if(playlist == null || filename == null || filename.equals(""))
        {
            setStatus(PlaylistStatus.ERROR_SAVING);
            sendError(filename, null);
            return;
        }
        // SAVING is set here even though the SAVE action already set it, because the EXPAND path
        // arrives with status EXPANDED; onDestroy relies on SAVING to leave the loader running.
        setStatus(PlaylistStatus.SAVING);
        // A fresh loader wrapping the playlist replaces the field, so a later CANCEL targets this
        // save.
        loader = new Playlist.PlaylistLoader(playlist);
        if(loader == null)
        {
            return;
        }
        try
        {
            loader.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            sendPlaylistSaved(filename);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            sendError(filename, null);
        }
    }

    /**
     * Keeps the in-memory and persisted status in step; sendError reads the field, so setStatus
     * has to run before each sendError for the STATUS extra to be right.
     */
    private void setStatus(PlaylistStatus newStatus)
    {
        status = newStatus;
        writeStatus("STATUS", newStatus);
    }

    private void sendPlaylistSaved(String filename)
    {
        Intent intent = new Intent();
        intent.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_SAVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * commit writes synchronously, so readStatus in another component sees the new value as soon
     * as setStatus returns.
     */
    private void writeStatus(String key, PlaylistStatus value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager", 0);
        if(sharedPreferences != null)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(editor != null)
            {
                editor.putString(key, value.name());
                editor.commit();
            }
        }
    }

    /**
     * STATUS carries whatever setStatus last stored; FILENAME and PLAYLIST_ID are added only when
     * they are non-null.
     */
    private void sendError(String filename, String playlistId)
    {
        Intent intent = new Intent();
        intent.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if(filename != null)
        {
            intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        }
        if(playlistId != null)
        {
            intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        }
        broadcastManager.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    /**
     * These checks re-read preferences each time, so they follow the last committed status rather
     * than any instance's field.
     */
    static boolean isExpanding(ContextWrapper context)
    {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = readStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // broadcastManager is set only here, so every send depends on onCreate having run, which
        // the framework does before any intent is handled.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        // The loader is left alone while status is SAVING so a write in progress can finish; a
        // load is marked cancelled, and an expander that is still pending or running is cancelled.
        if(status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning()))
        {
            loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
        if(expander != null && (expander.isPending() || expander.isRunning()))
        {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if(intent == null)
        {
            return;
        }
        String action = intent.getAction();
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.LOAD".equals(action))
        {
            // LOADING is recorded first and stays visible to isLoadingOrExpanding for the whole
            // load, including a cancelled load, where loadPlaylist does not change it.
            setStatus(PlaylistStatus.LOADING);
            String filename = intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // The default applies only when the extra is absent; createLoadIntent always supplies
            // 0, which turns the age check off.
            long maxAgeMillis = intent.getLongExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0x5265c00L);
            if(filename == null || "".equals(filename))
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                sendError(filename, null);
            } else
            {
                Playlist playlist = loadPlaylist(filename, maxAgeMillis);
                // Reports cancellation when the cancelled flag is set, the loader was cancelled,
                // or an expander left from an earlier EXPAND was cancelled; because this test
                // comes before the null test, a cancelled load is never reported as not loaded.
                if(!cancelled ? (loader == null || !loader.isCancelled()) ? expander != null && expander.isCancelled() : true : true)
                {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    sendError(filename, null);
                } else
                if(playlist == null)
                {
                    // STATUS tells receivers the reason: STALE, NOT_FOUND or ERROR_LOADING, also
                    // when the open failed.
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                    broadcastManager.sendBroadcast(broadcast);
                } else
                if(playlist != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_LOADED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    // currentPlaylist changes only on success, so after a failed load EXPAND and
                    // SAVE still act on the previous playlist.
                    currentPlaylist = playlist;
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
            }
            return;
        }
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.EXPAND".equals(action))
        {
            setStatus(PlaylistStatus.EXPANDING);
            Playlist current = currentPlaylist;
            if(current == null)
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                sendError(null, null);
                return;
            }
            // The id is taken before expansion so that error broadcasts still name the playlist
            // even when expansion yields nothing.
            String playlistId = current.id;
            // Each id must name a string array resource; an absent extra gives 0, for which
            // getStringArray throws Resources.NotFoundException.
            int filesResId = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
            int titlesResId = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
            int descriptionsResId = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            int trackTypesResId = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            String filename = intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // A null filename still passes this test, and savePlaylist then reports ERROR_SAVING;
            // only an empty filename turns saving off.
            boolean saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
            Playlist expandedPlaylist;
            // The cancelled flag is read once before building; a cancel that arrives during
            // addTracks is caught afterwards through expander.isCancelled.
            if(cancelled)
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                sendError(null, current.id);
                expandedPlaylist = null;
                return;
            } else
            if(current != null)
            {
                Resources resources = getResources();
                if(resources != null)
                {
                    // The expander starts from the current playlist's id and title, and the lines
                    // below copy its other metadata, so the built playlist keeps the same id.
                    expander = new Playlist.PlaylistExpander(current.id, current.title);
                    if(expander != null)
                    {
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descriptions = resources.getStringArray(descriptionsResId);
                        String[] trackTypes = resources.getStringArray(trackTypesResId);
                        Playlist.PlaylistExpander playlistExpander = expander;
                        playlistExpander.description = current.description;
                        playlistExpander.artwork = current.artwork;
                        playlistExpander.author = current.author;
                        playlistExpander.category = current.category;
                        expandedPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
                    } else
                    {
                        expandedPlaylist = null;
                    }
                } else
                {
                    expandedPlaylist = null;
                }
            } else
            {
                expandedPlaylist = null;
            }
            // Cancellation takes priority over a built playlist: the result is dropped and
            // currentPlaylist is left unchanged.
            if(expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                sendError(null, playlistId);
                return;
            }
            if(expandedPlaylist != null)
            {
                // AudioService is told first, then currentPlaylist is replaced and
                // PLAYLIST_EXPANDED is sent, and only then does the optional save run, so a failed
                // save does not undo the expansion.
                setStatus(PlaylistStatus.EXPANDED);
                AudioService.onPlaylistExpanded(expandedPlaylist);
                if(expandedPlaylist != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    currentPlaylist = expandedPlaylist;
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
                if(saveAfterExpanding)
                {
                    savePlaylist(expandedPlaylist, filename);
                }
            } else
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                sendError(null, playlistId);
            }
            return;
        }
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.SAVE".equals(action))
        {
            // Saves whatever currentPlaylist holds; when it is null, savePlaylist reports
            // ERROR_SAVING.
            setStatus(PlaylistStatus.SAVING);
            savePlaylist(currentPlaylist, intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            return;
        }
        // cancelling is handled in onStartCommand
        "com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.CANCEL".equals(action);
    }

    /**
     * CANCEL is handled here on the main thread because onHandleIntent processes intents in order
     * and would see a queued CANCEL only after the running job ends. The cancelled flag is never
     * reset, so later LOAD or EXPAND requests to the same instance are reported as cancelled; the
     * CANCEL intent itself is still queued by super.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent != null && "com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.CANCEL".equals(intent.getAction()))
        {
            cancelled = true;
            if(loader != null)
            {
                loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if(expander != null)
            {
                expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so it outlives a single service instance and is shared with the setCurrentPlaylist
     * and getCurrentPlaylist callers.
     */
    private static Playlist currentPlaylist;
    private LocalBroadcastManager broadcastManager;
    /**
     * Written on the main thread in onStartCommand and read on the worker thread, which is why it
     * and the fields below are volatile.
     */
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistExpander expander;
    private volatile Playlist.PlaylistLoader loader;
    private volatile PlaylistStatus status;

}
