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
 * IntentService that handles LOAD, EXPAND and SAVE one at a time on its worker thread. CANCEL is
 * acted on in onStartCommand. The current status lives in a field and is mirrored to shared
 * preferences, so the static readers can query it without an instance.
 */
public class Audioplayer_1597135782_77e6cd4795_PlaylistManager extends IntentService
{

    public Audioplayer_1597135782_77e6cd4795_PlaylistManager()
    {
        super("Audioplayer_1597135782_77e6cd4795_PlaylistManager");
        status = PlaylistStatus.UNKNOWN;
    }

    /**
     * A max age of 0 turns off the staleness check in loadPlaylist, so a file of any age is
     * accepted.
     */
    static Intent createLoadIntent(Context context, String s)
    {
        Intent intent = new Intent("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.LOAD", null, context, Audioplayer_1597135782_77e6cd4795_PlaylistManager.class);
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Returns null on every path except a successful read. A cancelled open returns null
     * without changing the status, which stays LOADING. A failed open sets ERROR_LOADING.
     */
    private Playlist loadPlaylist(String s, long l)
    {
        Playlist playlist = null;
        loader = new Playlist.PlaylistLoader();
        if(loader != null)
        {
            try
            {
                long l1 = System.currentTimeMillis();
                loader.load(this, s);
                if(loader.isCancelled() || loader.hasFailed())
                {
                    if(loader.hasFailed())
                    {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                    return null;
                }
                // Example: now 5000, timestamp 3500, max age 1000 gives an age of 1500, which is
                // over the limit, so the result is STALE.
                l1 -= loader.timestamp;
                // a positive max age rejects files that are too old or dated in the future
                if(l > 0L && (l1 < 0L || l1 > l))
                {
                    setStatus(PlaylistStatus.STALE);
                    return playlist;
                }
                // The listener is notified only after FRESH has been written.
                playlist = loader.read(this);
                setStatus(PlaylistStatus.FRESH);
                AudioService.onPlaylistLoaded(playlist);
                return playlist;
            }
            catch(FileNotFoundException filenotfoundexception)
            {
                // A missing file is caught here, before the general IOException handler, so it
                // reports NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
                return playlist;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
                return playlist;
            }
        }
        return playlist;
    }

    static PlaylistStatus readStatus(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = PlaylistStatus.UNKNOWN;
        SharedPreferences sharedpreferences = contextwrapper.getSharedPreferences("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager", 0);
        if(sharedpreferences != null && sharedpreferences.contains("STATUS"))
        {
            // valueOf throws IllegalArgumentException if the stored string is not a constant name.
            // writeStatus only ever stores name().
            playliststatus = PlaylistStatus.valueOf(sharedpreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }
        return playliststatus;
    }

    public static String getActionPrefix()
    {
        return "com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.";
    }

    static void setCurrentPlaylist(Playlist playlist)
    {
        currentPlaylist = playlist;
    }

    private void savePlaylist(Playlist playlist, String s)
    {
        // A null or empty filename is rejected before any write. When s is null, the error
        // broadcast carries no FILENAME.
        if(playlist == null || s == null || s.equals(""))
        {
            setStatus(PlaylistStatus.ERROR_SAVING);
            sendError(s, null);
            return;
        }
        // While the status is SAVING, onDestroy leaves the loader running.
        setStatus(PlaylistStatus.SAVING);
        loader = new Playlist.PlaylistLoader(playlist);
        if(loader == null)
        {
            return;
        }
        try
        {
            loader.save(this, s);
            setStatus(PlaylistStatus.SAVED);
            sendPlaylistSaved(s);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            sendError(s, null);
        }
    }

    /**
     * The field is set before the preference. sendError reads the field, so it reports the new
     * status.
     */
    private void setStatus(PlaylistStatus playliststatus)
    {
        status = playliststatus;
        writeStatus("STATUS", playliststatus);
    }

    private void sendPlaylistSaved(String s)
    {
        Intent intent = new Intent();
        intent.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_SAVED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        broadcastManager.sendBroadcast(intent);
    }

    private void writeStatus(String s, PlaylistStatus playliststatus)
    {
        SharedPreferences sharedpreferences = getSharedPreferences("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager", 0);
        if(sharedpreferences != null)
        {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            if(editor != null)
            {
                editor.putString(s, playliststatus.name());
                // commit writes synchronously, so readStatus sees the new value as soon as
                // setStatus returns.
                editor.commit();
            }
        }
    }

    private void sendError(String s, String s1)
    {
        Intent intent = new Intent();
        intent.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        // The status is taken from the field, so callers must call setStatus before sendError.
        intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if(s != null)
        {
            intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        }
        if(s1 != null)
        {
            intent.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", s1);
        }
        broadcastManager.sendBroadcast(intent);
    }

    static Playlist getCurrentPlaylist()
    {
        return currentPlaylist;
    }

    static boolean isExpanding(ContextWrapper contextwrapper)
    {
        return readStatus(contextwrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = readStatus(contextwrapper);
        return playliststatus == PlaylistStatus.LOADING || playliststatus == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = readStatus(contextwrapper);
        return playliststatus == PlaylistStatus.SAVING || playliststatus == PlaylistStatus.EXPANDING;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onDestroy()
    {
        // A loader is not cancelled during SAVING, so destroying the service does not cut a write
        // short.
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
        String s = intent.getAction();
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.LOAD".equals(s))
        {
            setStatus(PlaylistStatus.LOADING);
            String s2 = intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // This default applies only when the extra is absent. createLoadIntent always sets 0.
            long l = intent.getLongExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0x5265c00L);
            if(s2 == null || "".equals(s2))
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                sendError(s2, null);
            } else
            {
                Playlist playlist = loadPlaylist(s2, l);
                // Any of the service-wide cancel flag, a cancelled loader or a cancelled expander
                // reports CANCELLED_LOADING. The playlist is then dropped even if it loaded.
                if(!cancelled ? (loader == null || !loader.isCancelled()) ? expander != null && expander.isCancelled() : true : true)
                {
                    setStatus(PlaylistStatus.CANCELLED_LOADING);
                    sendError(s2, null);
                } else
                if(playlist == null)
                {
                    // STATUS tells receivers the reason: STALE, NOT_FOUND or ERROR_LOADING, also
                    // when the open failed.
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s2);
                    broadcastManager.sendBroadcast(broadcast);
                } else
                if(playlist != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_LOADED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    // currentPlaylist is replaced only after a successful load.
                    currentPlaylist = playlist;
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s2);
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
            }
            return;
        }
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.EXPAND".equals(s))
        {
            setStatus(PlaylistStatus.EXPANDING);
            Playlist playlist1 = currentPlaylist;
            if(playlist1 == null)
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                sendError(null, null);
                return;
            }
            String s1 = playlist1.id;
            // Missing resource extras default to 0, which is not a valid resource ID.
            // getStringArray then throws Resources.NotFoundException.
            int i = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
            int j = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
            int k = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            int l1 = intent.getIntExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            String s3 = intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // A null filename passes this check. savePlaylist then reports ERROR_SAVING.
            boolean flag = !"".equals(s3) && intent.getBooleanExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
            Playlist playlist2;
            if(cancelled)
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                sendError(null, playlist1.id);
                playlist2 = null;
                return;
            } else
            if(playlist1 != null)
            {
                Resources resources = getResources();
                if(resources != null)
                {
                    expander = new Playlist.PlaylistExpander(playlist1.id, playlist1.title);
                    if(expander != null)
                    {
                        String[] files = resources.getStringArray(i);
                        String[] titles = resources.getStringArray(j);
                        String[] descriptions = resources.getStringArray(k);
                        String[] trackTypes = resources.getStringArray(l1);
                        Playlist.PlaylistExpander playlistexpander = expander;
                        playlistexpander.description = playlist1.description;
                        playlistexpander.artwork = playlist1.artwork;
                        playlistexpander.author = playlist1.author;
                        playlistexpander.category = playlist1.category;
                        playlist2 = playlistexpander.addTracks(files, titles, descriptions, trackTypes).build();
                    } else
                    {
                        playlist2 = null;
                    }
                } else
                {
                    playlist2 = null;
                }
            } else
            {
                playlist2 = null;
            }
            // This is checked after build, so a cancel that arrives during addTracks discards the
            // expanded playlist.
            if(expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                sendError(null, s1);
                return;
            }
            if(playlist2 != null)
            {
                setStatus(PlaylistStatus.EXPANDED);
                AudioService.onPlaylistExpanded(playlist2);
                if(playlist2 != null)
                {
                    Intent broadcast = new Intent();
                    broadcast.setAction("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                    broadcast.addCategory("android.intent.category.DEFAULT");
                    // currentPlaylist now points to the expanded playlist, which a later SAVE will
                    // write.
                    currentPlaylist = playlist2;
                    broadcast.putExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist2.id);
                    broadcastManager.sendBroadcast(broadcast);
                }
                if(flag)
                {
                    // Saving runs after the EXPANDED broadcast, so the status moves on to SAVING
                    // and then SAVED or ERROR_SAVING.
                    savePlaylist(playlist2, s3);
                }
            } else
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                sendError(null, s1);
            }
            return;
        }
        if("com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.SAVE".equals(s))
        {
            setStatus(PlaylistStatus.SAVING);
            savePlaylist(currentPlaylist, intent.getStringExtra("com.exampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
            return;
        }
        // cancelling is handled in onStartCommand
        "com.exampledev.lgufelixirwanofln.Audioplayer_1597135782_77e6cd4795.PlaylistManager.action.CANCEL".equals(s);
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j)
    {
        // Runs on the main thread as soon as the intent arrives. onHandleIntent would instead
        // queue CANCEL behind the running job. The volatile flags set here let the worker thread
        // see the cancel.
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
            // The intent is still passed to super and queued. onHandleIntent does nothing for
            // CANCEL.
            stopSelf();
        }
        return super.onStartCommand(intent, i, j);
    }

    /**
     * Static, so it is shared by every instance of the service and outlives any one of them.
     */
    private static Playlist currentPlaylist;
    private LocalBroadcastManager broadcastManager;
    /**
     * Volatile because these are written on the main thread in onStartCommand and onDestroy and
     * read on the worker thread.
     */
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistExpander expander;
    private volatile Playlist.PlaylistLoader loader;
    private volatile PlaylistStatus status;

}
