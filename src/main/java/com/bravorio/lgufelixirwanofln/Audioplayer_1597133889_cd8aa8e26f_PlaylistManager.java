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
 * IntentService that loads, expands and saves the shared current playlist on one worker thread,
 * keeping its status in SharedPreferences and reporting results by local broadcast.
 */
public class Audioplayer_1597133889_cd8aa8e26f_PlaylistManager extends IntentService
{
    /**
     * Static, so the loaded or expanded playlist outlives this service instance and other classes
     * can read it through getCurrentPlaylist.
     */
    private static Playlist currentPlaylist;
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    private volatile boolean cancelRequested;
    private LocalBroadcastManager broadcastManager;

    public Audioplayer_1597133889_cd8aa8e26f_PlaylistManager()
    {
        super("Audioplayer_1597133889_cd8aa8e26f_PlaylistManager");
    }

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
     * A maximum age of 0 turns the staleness check off. Without this extra, onHandleIntent falls
     * back to its one-day default.
     */
    static Intent createLoadIntent(Context context, String s)
    {
        Intent intent = new Intent("com.bravorio.lgufelixirwanofln.Audioplayer_1597133889_cd8aa8e26f.PlaylistManager.action.LOAD", null, context, Audioplayer_1597133889_cd8aa8e26f_PlaylistManager.class);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    /**
     * Reads the value that setStatus writes. Returns UNKNOWN when nothing has been stored yet. A
     * stored name must match a PlaylistStatus constant.
     */
    static PlaylistStatus getStatus(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = PlaylistStatus.UNKNOWN;
        // This name must equal the one saveStatus builds: the action prefix minus its trailing
        // ".".
        SharedPreferences sharedpreferences = contextwrapper.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597133889_cd8aa8e26f.PlaylistManager", 0);
        if(sharedpreferences != null && sharedpreferences.contains("STATUS"))
            playliststatus = PlaylistStatus.valueOf(sharedpreferences.getString("STATUS", playliststatus.name()));
        return playliststatus;
    }

    static boolean isLoadingOrExpanding(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = getStatus(contextwrapper);
        return playliststatus == PlaylistStatus.LOADING || playliststatus == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper contextwrapper)
    {
        return getStatus(contextwrapper) == PlaylistStatus.EXPANDING;
    }

    static boolean isSavingOrExpanding(ContextWrapper contextwrapper)
    {
        PlaylistStatus playliststatus = getStatus(contextwrapper);
        return playliststatus == PlaylistStatus.SAVING || playliststatus == PlaylistStatus.EXPANDING;
    }

    /**
     * The current status goes with every error, so receivers can tell which step failed. Filename
     * and playlist ID are added only when not null.
     */
    private void broadcastError(String s, String s1)
    {
        Intent intent = new Intent();
        intent.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.ERROR").toString());
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if(s != null)
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        if(s1 != null)
            intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", s1);
        broadcastManager.sendBroadcast(intent);
    }

    private void broadcastPlaylistSaved(String s)
    {
        Intent intent = new Intent();
        intent.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_SAVED").toString());
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns null on cancel, failure, a stale file, a missing file or an I/O error. On cancel the
     * status is left as it was.
     */
    private Playlist loadPlaylist(String s, long l)
    {
        PlaylistStatus playliststatus;
        long l1;
        Playlist playlist = null;
        loader = new Playlist.PlaylistLoader();
        if(loader == null)
            return playlist;
        try
        {
            l1 = System.currentTimeMillis();
            loader.load(this, s);
            if(loader.isCancelled())
                return playlist;
            if(loader.hasFailed())
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                return playlist;
            }
            // A positive maximum age rejects files saved too long ago or in the future
            if(l > 0L && ((l1 - loader.timestamp) < 0L || (l1 - loader.timestamp) > l))
            {
                setStatus(PlaylistStatus.STALE);
                return playlist;
            }
            playlist = loader.read(this);
            setStatus(PlaylistStatus.FRESH);
            AudioService.onPlaylistLoaded(playlist);
            return playlist;
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            playliststatus = PlaylistStatus.NOT_FOUND;
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            playliststatus = PlaylistStatus.ERROR_LOADING;
        }
        setStatus(playliststatus);
        return playlist;
    }

    /**
     * A null playlist, or a null or empty filename, skips writing and ends in ERROR_SAVING plus an
     * error broadcast.
     */
    private void savePlaylist(Playlist playlist, String s)
    {
        if(playlist != null && s != null && !"".equals(s))
        {
            setStatus(PlaylistStatus.SAVING);
            loader = new Playlist.PlaylistLoader(playlist);
            if(loader == null)
                return;
            try
            {
                // write() declares no IOException, yet one may still reach this handler
                if(false)
                    throw (IOException) null;
                loader.save(this, s);
                setStatus(PlaylistStatus.SAVED);
                broadcastPlaylistSaved(s);
                return;
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(s, ((String) (null)));
    }

    private void saveStatus(String s, PlaylistStatus playliststatus)
    {
        // Example: prefix "...PlaylistManager." becomes "...PlaylistManager", the name getStatus
        // reads.
        SharedPreferences sharedpreferences = getSharedPreferences((new StringBuilder()).append(getActionPrefix().substring(0, -1 + getActionPrefix().length())).toString(), 0);
        if(sharedpreferences != null)
        {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            if(editor != null)
            {
                editor.putString(s, playliststatus.name());
                editor.commit();
            }
        }
    }

    private void setStatus(PlaylistStatus playliststatus)
    {
        status = playliststatus;
        // commit() writes at once, so getStatus called from other components sees the new value.
        saveStatus("STATUS", playliststatus);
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
        // A loader that is saving is not cancelled, so a write already started can finish. The
        // expander is cancelled in any state.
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
            setStatus(PlaylistStatus.LOADING);
            String s = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // 0x5265c00 ms is 86,400,000 ms, one day. It applies only when the extra is absent.
            long l = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0x5265c00L);
            if(s == null || "".equals(s))
            {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(s, ((String) (null)));
                return;
            }
            Playlist playlist = loadPlaylist(s, l);
            // A cancel that arrives during the load discards even a successful result and reports
            // CANCELLED_LOADING.
            if(cancelRequested || loader != null && loader.isCancelled() || expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(s, ((String) (null)));
                return;
            }
            if(playlist != null)
            {
                if(playlist != null)
                {
                    Intent intent1 = new Intent();
                    intent1.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_LOADED").toString());
                    intent1.addCategory("android.intent.category.DEFAULT");
                    currentPlaylist = playlist;
                    intent1.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
                    intent1.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(intent1);
                }
            } else
            {
                Intent intent1 = new Intent();
                intent1.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_NOT_LOADED").toString());
                intent1.addCategory("android.intent.category.DEFAULT");
                intent1.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
                intent1.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME", s);
                broadcastManager.sendBroadcast(intent1);
                return;
            }
        } else
        if((new StringBuilder()).append(getActionPrefix()).append("action.EXPAND").toString().equals(action))
        {
            String s;
            setStatus(PlaylistStatus.EXPANDING);
            Playlist playlist1 = currentPlaylist;
            if(playlist1 == null)
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(((String) (null)), ((String) (null)));
                return;
            }
            s = playlist1.id;
            // All four resource IDs must be supplied. The default 0 is no valid resource, so
            // getStringArray would throw for it.
            int i = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
            int j = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
            int k = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
            int i1 = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
            String s1 = intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            boolean flag;
            Playlist playlist;
            // A null filename passes this test. savePlaylist then rejects it and reports
            // ERROR_SAVING.
            if(!"".equals(s1) && intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false))
                flag = true;
            else
                flag = false;
            if(cancelRequested)
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(((String) (null)), playlist1.id);
                playlist = null;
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
                        String as[] = resources.getStringArray(i);
                        String as1[] = resources.getStringArray(j);
                        String as2[] = resources.getStringArray(k);
                        String as3[] = resources.getStringArray(i1);
                        expander.description = playlist1.description;
                        expander.author = playlist1.author;
                        expander.category = playlist1.category;
                        expander.artwork = playlist1.artwork;
                        playlist = expander.addTracks(as, as1, as2, as3).build();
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
            // A cancel during building wins over a built playlist.
            if(expander != null && expander.isCancelled())
            {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(((String) (null)), s);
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
                    Intent intent1 = new Intent();
                    intent1.setAction((new StringBuilder()).append(getActionPrefix()).append("broadcast.PLAYLIST_EXPANDED").toString());
                    intent1.addCategory("android.intent.category.DEFAULT");
                    currentPlaylist = playlist;
                    intent1.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                    broadcastManager.sendBroadcast(intent1);
                }
                // Saving runs only after the expanded playlist has been broadcast, so a save error
                // never hides a successful expansion.
                if(flag)
                    savePlaylist(playlist, s1);
            } else
            {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(((String) (null)), s);
            }
        } else
        if((new StringBuilder()).append(getActionPrefix()).append("action.SAVE").toString().equals(action))
        {
            setStatus(PlaylistStatus.SAVING);
            // Saves whatever currentPlaylist holds. If it is null, savePlaylist reports
            // ERROR_SAVING.
            savePlaylist(currentPlaylist, intent.getStringExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
        } else
        {
            (new StringBuilder()).append(getActionPrefix()).append("action.CANCEL").toString().equals(action);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j)
    {
        // A cancel request acts at once, before the intent is queued
        if(intent != null && (new StringBuilder()).append(getActionPrefix()).append("action.CANCEL").toString().equals(intent.getAction()))
        {
            cancelRequested = true;
            if(loader != null)
                loader.state = com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader.LoaderState.CANCELLED;
            if(expander != null)
                expander.cancel();
            stopSelf();
        }
        // The cancel intent is still queued, but onHandleIntent takes no action for it.
        return super.onStartCommand(intent, i, j);
    }
}
