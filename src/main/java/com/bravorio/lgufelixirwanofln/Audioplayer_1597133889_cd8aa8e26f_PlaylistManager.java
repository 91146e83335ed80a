/*
 * Runs playlist work on the IntentService worker thread: LOAD reads a playlist file, EXPAND adds
 * tracks from string-array resources to the current playlist and may then save it, and SAVE writes
 * the current playlist to a file. Each step records a PlaylistStatus through setStatus, which
 * keeps it in a field and in shared preferences, and the static getStatus helpers read it back
 * from there. Results go out as local broadcasts whose actions start with getActionPrefix, and a
 * loaded or expanded playlist is kept in a static field shared with callers. A CANCEL intent is
 * acted on in onStartCommand by flagging and cancelling the running loader or expander.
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

public class Audioplayer_1597133889_cd8aa8e26f_PlaylistManager extends IntentService
{
    /**
     * Static, so the playlist outlives this service instance; it is set after a successful LOAD or
     * EXPAND and is read by SAVE and EXPAND.
     */
    private static Playlist currentPlaylist;
    /**
     * These are volatile because onStartCommand and onDestroy run on the main thread while
     * onHandleIntent runs on the worker thread, and both sides read or write them.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set only by a CANCEL intent and never cleared here, so later LOAD and EXPAND intents handled
     * by this same instance also end as cancelled.
     */
    private volatile boolean cancelRequested;
    private LocalBroadcastManager broadcastManager;

    public Audioplayer_1597133889_cd8aa8e26f_PlaylistManager()
    {
        super("Audioplayer_1597133889_cd8aa8e26f_PlaylistManager");
    }

    /**
     * Every action and broadcast name is built by appending to this prefix; dropping its trailing
     * dot gives the shared-preferences name that saveStatus writes and getStatus reads.
     */
    public static String getActionPrefix()
    {
        return "com.bravorio.lgufelixirwanofln.Audioplayer_1597133889_cd8aa8e26f.PlaylistManager.";
    }

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    /**
     * Sends a maximum age of 0, and loadPlaylist checks age only when it is positive, so a file
     * loaded through this intent is accepted however old it is.
     */
    static Intent createLoadIntent(Context context, String filename)
    {
        Intent intent = new Intent("com.bravorio.lgufelixirwanofln.Audioplayer_1597133889_cd8aa8e26f.PlaylistManager.action.LOAD", null, context, Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.class);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Returns UNKNOWN until the first setStatus has been committed; Enum.valueOf throws
     * IllegalArgumentException if the stored text is not a PlaylistStatus name.
     */
    static PlaylistStatus getStatus(ContextWrapper context)
    {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597133889_cd8aa8e26f.PlaylistManager", 0);
        if(sharedPreferences != null && sharedPreferences.contains("STATUS"))
            status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", status.name()));
        return status;
    }

    /**
     * Each of these helpers rereads preferences, so it reflects the last committed status even
     * when called from another component.
     */
    static boolean isLoadingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper context)
    {
        return getStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper context)
    {
        PlaylistStatus status = getStatus(context);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    /**
     * Sends the status field as STATUS, so callers set the error status before calling this, and
     * receivers tell the kind of failure from that extra; a null filename or id is left out of the
     * intent.
     */
    private void broadcastError(String filename, String playlistId)
    {
        Intent intent = new Intent();
        intent.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.ERROR").toString());
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if(filename != null)
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        if(playlistId != null)
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistSaved(String filename)
    {
        Intent intent = new Intent();
        intent.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_SAVED").toString());
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns null on cancel, failure, a stale file, a missing file or an I/O error. On cancel the
     * status is left as it was.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis)
    {
        PlaylistStatus newStatus;
        long now;
        Playlist playlist = null;
        // Kept in the field rather than a local so that onStartCommand and onDestroy can mark this
        // load cancelled while load runs.
        loader = new Playlist.PlaylistLoader();
        if(loader == null)
            return playlist;
        try
        {
            // The time is taken before load, so the age is measured against when loading started.
            now = System.currentTimeMillis();
            loader.load(this, filename);
            // Cancel is checked before failure, so a cancelled load returns null without a new
            // status and onHandleIntent reports it as CANCELLED_LOADING.
            if(loader.isCancelled())
                return playlist;
            if(loader.hasFailed())
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                return playlist;
            }
            // A positive maximum age rejects files saved too long ago or in the future
            if(maxAgeMillis > 0L && ((now - loader.timestamp) < 0L || (now - loader.timestamp) > maxAgeMillis))
            {
                // For example, now 10000, timestamp 4000 and maxAgeMillis 5000 give an age of
                // 6000, past the limit; a timestamp of 12000 gives -2000, which is also stale.
                setStatus(PlaylistStatus.STALE);
                return playlist;
            }
            playlist = loader.read(this);
            setStatus(PlaylistStatus.FRESH);
            // AudioService is told before onHandleIntent stores the playlist in currentPlaylist
            // and broadcasts PLAYLIST_LOADED.
            AudioService.onPlaylistLoaded(playlist);
            return playlist;
        }
        catch(FileNotFoundException e)
        {
            // FileNotFoundException extends IOException, so this catch must come first for a
            // missing file to be reported as NOT_FOUND rather than ERROR_LOADING.
            newStatus = PlaylistStatus.NOT_FOUND;
        }
        catch(IOException e)
        {
            e.printStackTrace();
            newStatus = PlaylistStatus.ERROR_LOADING;
        }
        // Reached only through an exception; the status is stored and null is returned.
        setStatus(newStatus);
        return playlist;
    }

    private void savePlaylist(Playlist playlist, String filename)
    {
        // A null playlist or a null or empty filename skips saving and falls through to
        // ERROR_SAVING and an error broadcast.
        if(playlist != null && filename != null && !"".equals(filename))
        {
            setStatus(PlaylistStatus.SAVING);
            // Replaces any previous loader, so onDestroy sees this one and, while the status is
            // SAVING, leaves it running.
            loader = new Playlist.PlaylistLoader(playlist);
            if(loader == null)
                return;
            try
            {
                loader.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(filename);
                return;
            }
            catch(IOException e)
            {
                // An IOException falls through to the error status and broadcast below, with the
                // same filename.
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    private void saveStatus(String key, PlaylistStatus value)
    {
        SharedPreferences sharedPreferences = getSharedPreferences((new StringBuilder()).append(getActionPrefix().substring(0, -1 + getActionPrefix().length())).toString(), 0);
        if(sharedPreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
            if(editor != null)
            {
                editor.putString(key, value.name());
                // commit writes synchronously, so a getStatus call made after this returns sees
                // the new value.
                editor.commit();
            }
        }
    }

    private void setStatus(PlaylistStatus newStatus)
    {
        // Field first, then preferences: broadcasts read the field, while the static helpers read
        // preferences.
        status = newStatus;
        saveStatus("STATUS", newStatus);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set here because the broadcast helpers use it from onHandleIntent, which runs only after
        // onCreate.
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        // A loader is not cancelled while the status is SAVING, so a save in progress runs on; a
        // pending or running load is marked CANCELLED and a pending or running expander is
        // cancelled.
        if(status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning()))
            loader.state = com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader.LoaderState.CANCELLED;
        if(expander != null && (expander.isPending() || expander.isRunning()))
            expander.cancel();
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        if(intent == null)
            return;
        String action = intent.getAction();
        if((new StringBuilder()).append(getActionPrefix()).append("action.LOAD").toString().equals(action))
        {
            // LOADING is stored before the filename is checked, so isLoadingOrExpanding is true
            // from the start of this branch.
            setStatus(PlaylistStatus.LOADING);
            String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // Without this extra the maximum age defaults to 0x5265c00 milliseconds;
            // createLoadIntent always sends 0 instead.
            long maxAgeMillis = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0x5265c00L);
            if(filename == null || "".equals(filename))
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            }
            Playlist playlist = loadPlaylist(filename, maxAgeMillis);
            // Checked after loading, so a CANCEL that arrives during the load turns even a
            // successful result into CANCELLED_LOADING and the playlist is not stored.
            if(cancelRequested || loader != null && loader.isCancelled() || expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
                return;
            }
            if(playlist != null)
            {
                if(playlist != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_LOADED").toString());
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    // currentPlaylist is replaced only on success; a failed or cancelled load
                    // keeps the previous playlist.
                    currentPlaylist = playlist;
                    broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                    broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
            } else
            {
                Intent broadcast = new Intent();
                broadcast.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_NOT_LOADED").toString());
                broadcast.addCategory("android.intent.category.DEFAULT");
                // STATUS carries whatever loadPlaylist left, such as NOT_FOUND, STALE or
                // ERROR_LOADING.
                broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                broadcastManager.sendBroadcast(broadcast);
                return;
            }
        } else
        if((new StringBuilder()).append(getActionPrefix()).append("action.EXPAND").toString().equals(action))
        {
            String playlistId;
            // EXPANDING is set first, so isExpanding and isSavingOrExpanding report true while the
            // expansion runs.
            setStatus(PlaylistStatus.EXPANDING);
            Playlist current = currentPlaylist;
            if(current == null)
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            playlistId = current.id;
            // All four resource ids default to 0, and Resources.getStringArray throws
            // Resources.NotFoundException for an id that does not exist, so callers pass each one.
            int filesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
            int titlesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
            int descriptionsResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            int trackTypesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            boolean saveAfterExpanding;
            Playlist playlist;
            // A null filename passes this test, so with SAVE_AFTER_EXPANDING set the save is still
            // tried and ends in ERROR_SAVING; an empty filename turns the save off.
            if(!"".equals(filename) && intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false))
                saveAfterExpanding = true;
            else
                saveAfterExpanding = false;
            if(cancelRequested)
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, current.id);
                playlist = null;
                return;
            } else
            if(current != null)
            {
                Resources resources = getResources();
                if(resources != null)
                {
                    // Stored in the field so a CANCEL can call expander.cancel while addTracks
                    // runs; the metadata copied below lets the expanded playlist keep the current
                    // one's description, author, category and artwork.
                    expander = new Playlist.PlaylistExpander(current.id, current.title);
                    if(expander != null)
                    {
                        String files[] = resources.getStringArray(filesResId);
                        String titles[] = resources.getStringArray(titlesResId);
                        String descriptions[] = resources.getStringArray(descriptionsResId);
                        String trackTypes[] = resources.getStringArray(trackTypesResId);
                        expander.description = current.description;
                        expander.author = current.author;
                        expander.category = current.category;
                        expander.artwork = current.artwork;
                        playlist = expander.addTracks(files, titles, descriptions, trackTypes).build();
                    } else
                    {
                        playlist = null;
                    }
                } else
                {
                    playlist = null;
                }
            } else
            {
                playlist = null;
            }
            // Cancellation during addTracks wins over any playlist that build returned.
            if(expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, playlistId);
                return;
            }
            if(playlist != null)
            {
                setStatus(PlaylistStatus.EXPANDED);
                // Receives the expanded playlist, before currentPlaylist is
                // replaced.
                AudioService.onPlaylistExpanded(playlist);
                if(playlist != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_EXPANDED").toString());
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    currentPlaylist = playlist;
                    broadcast.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
                // Saving follows the PLAYLIST_EXPANDED broadcast, so receivers get it before
                // PLAYLIST_SAVED or a save error.
                if(saveAfterExpanding)
                    savePlaylist(playlist, filename);
            } else
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, playlistId);
            }
        } else
        if((new StringBuilder()).append(getActionPrefix()).append("action.SAVE").toString().equals(action))
        {
            // SAVING is stored here and again in savePlaylist; a null currentPlaylist ends in
            // ERROR_SAVING.
            setStatus(PlaylistStatus.SAVING);
            savePlaylist(currentPlaylist, intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
        } else
        {
            (new StringBuilder()).append(getActionPrefix()).append("action.CANCEL").toString().equals(action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A cancel request acts at once, before the intent is queued
        if(intent != null && (new StringBuilder()).append(getActionPrefix()).append("action.CANCEL").toString().equals(intent.getAction()))
        {
            // Set on the main thread before the worker gets this intent, so a LOAD or EXPAND
            // already running sees it at its next check.
            cancelRequested = true;
            if(loader != null)
                loader.state = com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader.LoaderState.CANCELLED;
            if(expander != null)
                expander.cancel();
            // Stopping the service leads to onDestroy, which cancels any loader or expander still
            // pending or running.
            stopSelf();
        }
        // The CANCEL intent is still queued, and onHandleIntent takes no further action for it.
        return super.onStartCommand(intent, flags, startId);
    }
}
