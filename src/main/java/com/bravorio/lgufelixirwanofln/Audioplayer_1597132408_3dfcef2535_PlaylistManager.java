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
 * Runs LOAD, EXPAND and SAVE requests one at a time on the IntentService worker thread. CANCEL is
 * handled in onStartCommand, on the main thread, so it can reach work that is already running.
 * Each status change is also written to shared preferences, so getStatus can read it from outside
 * the service.
 */
public class Audioplayer_1597132408_3dfcef2535_PlaylistManager
  extends IntentService
{
  /**
   * Shared through getPlaylist and setPlaylist. It is replaced only after a load or expand
   * finishes without being cancelled.
   */
  private static Playlist currentPlaylist;
  /**
   * Volatile because onStartCommand and onDestroy write to loader, expander and cancelled on the
   * main thread while the worker thread reads them.
   */
  private volatile Playlist.PlaylistLoader loader;
  private volatile Playlist.PlaylistExpander expander;
  private volatile boolean cancelled;
  private LocalBroadcastManager broadcastManager;
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  
  public Audioplayer_1597132408_3dfcef2535_PlaylistManager()
  {
    super("Audioplayer_1597132408_3dfcef2535_PlaylistManager");
  }
  
  /**
   * A maximum age of 0 turns off the age check in loadPlaylist. An intent without this extra falls
   * back to the 24-hour default in onHandleIntent.
   */
  static Intent createLoadIntent(Context paramContext, String paramString)
  {
    Intent localIntent = new Intent("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.LOAD", null, paramContext, Audioplayer_1597132408_3dfcef2535_PlaylistManager.class);
    localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", paramString);
    localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
    return localIntent;
  }
  
  /**
   * Returns null when the playlist is stale, not found or fails with an I/O error, each with its
   * own status. It also returns null when the loader ends cancelled (the status stays
   * LOADING) or failed (ERROR_LOADING).
   */
  private Playlist loadPlaylist(String paramString, long paramLong)
  {
    loader = new Playlist.PlaylistLoader();
    Playlist.PlaylistLoader localPlaylistLoader = loader;
    Playlist localPlaylist = null;
    if (localPlaylistLoader != null)
    {
      PlaylistStatus localPlaylistStatus;
      try
      {
        long l1 = System.currentTimeMillis();
        loader.load(this, paramString);
        if ((!loader.isCancelled()) && (!loader.hasFailed()))
        {
          // Example: now 10,000, timestamp 4,000 gives an age of 6,000. With a maximum age of
          // 5,000 the playlist is STALE.
          long l2 = l1 - loader.timestamp;
          // a positive maximum age rejects playlists that are too old or dated in the future
          if ((paramLong > 0L) && ((l2 < 0L) || (l2 > paramLong)))
          {
            setStatus(PlaylistStatus.STALE);
            return localPlaylist;
          }
          localPlaylist = loader.read(this);
          setStatus(PlaylistStatus.FRESH);
          // AudioService is told about the playlist before onHandleIntent checks for cancellation
          // and sends its broadcast.
          AudioService.onPlaylistLoaded(localPlaylist);
        }
        else if (loader.hasFailed())
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return localPlaylist;
      }
      catch (FileNotFoundException localFileNotFoundException)
      {
        localPlaylistStatus = PlaylistStatus.NOT_FOUND;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
        localPlaylistStatus = PlaylistStatus.ERROR_LOADING;
      }
      setStatus(localPlaylistStatus);
    }
    return localPlaylist;
  }
  
  /**
   * Returns UNKNOWN when no status has been stored. Stored values always come from name(), so
   * valueOf can map them back.
   */
  static PlaylistStatus getStatus(ContextWrapper paramContextWrapper)
  {
    PlaylistStatus localPlaylistStatus = PlaylistStatus.UNKNOWN;
    // This preferences file name must match the one used in storeStatus.
    SharedPreferences localSharedPreferences = paramContextWrapper.getSharedPreferences("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager", 0);
    if ((localSharedPreferences != null) && (localSharedPreferences.contains("STATUS"))) {
      return PlaylistStatus.valueOf(localSharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    }
    return localPlaylistStatus;
  }
  
  public static String getPrefix()
  {
    return "com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.";
  }
  
  static void setPlaylist(Playlist paramPlaylist)
  {
    currentPlaylist = paramPlaylist;
  }
  
  /**
   * A null playlist, or a null or empty file name, ends in ERROR_SAVING with an error broadcast,
   * the same as a write that throws IOException.
   */
  private void savePlaylist(Playlist paramPlaylist, String paramString)
  {
    if ((paramPlaylist != null) && (paramString != null) && (!"".equals(paramString)))
    {
      setStatus(PlaylistStatus.SAVING);
      loader = new Playlist.PlaylistLoader(paramPlaylist);
      if (loader == null) {
        return;
      }
      try
      {
        loader.save(this, paramString);
        setStatus(PlaylistStatus.SAVED);
        sendSavedBroadcast(paramString);
        return;
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    setStatus(PlaylistStatus.ERROR_SAVING);
    sendErrorBroadcast(paramString, null);
  }
  
  /**
   * Updates the field that error broadcasts report and also the persisted copy that getStatus
   * reads.
   */
  private void setStatus(PlaylistStatus paramPlaylistStatus)
  {
    status = paramPlaylistStatus;
    storeStatus("STATUS", paramPlaylistStatus);
  }
  
  private void sendSavedBroadcast(String paramString)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_SAVED");
    localIntent.addCategory("android.intent.category.DEFAULT");
    localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", paramString);
    broadcastManager.sendBroadcast(localIntent);
  }
  
  private void storeStatus(String paramString, PlaylistStatus paramPlaylistStatus)
  {
    SharedPreferences localSharedPreferences = getSharedPreferences("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager", 0);
    if (localSharedPreferences != null)
    {
      SharedPreferences.Editor localEditor = localSharedPreferences.edit();
      if (localEditor != null)
      {
        localEditor.putString(paramString, paramPlaylistStatus.name());
        // commit writes synchronously, so the new status can be read before the next broadcast
        // goes out.
        localEditor.commit();
      }
    }
  }
  
  private void sendErrorBroadcast(String paramFilename, String paramPlaylistId)
  {
    Intent localIntent = new Intent();
    localIntent.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.ERROR");
    localIntent.addCategory("android.intent.category.DEFAULT");
    localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.STATUS", status.name());
    if (paramFilename != null) {
      localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", paramFilename);
    }
    if (paramPlaylistId != null) {
      localIntent.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", paramPlaylistId);
    }
    broadcastManager.sendBroadcast(localIntent);
  }
  
  static Playlist getPlaylist()
  {
    return currentPlaylist;
  }
  
  static boolean isExpanding(ContextWrapper paramContextWrapper)
  {
    return getStatus(paramContextWrapper) == PlaylistStatus.EXPANDING;
  }
  
  /**
   * EXPANDING counts as loading here and also as saving in isSaving.
   */
  static boolean isLoading(ContextWrapper paramContextWrapper)
  {
    PlaylistStatus localPlaylistStatus = getStatus(paramContextWrapper);
    return (localPlaylistStatus == PlaylistStatus.LOADING) || (localPlaylistStatus == PlaylistStatus.EXPANDING);
  }
  
  static boolean isSaving(ContextWrapper paramContextWrapper)
  {
    PlaylistStatus localPlaylistStatus = getStatus(paramContextWrapper);
    return (localPlaylistStatus == PlaylistStatus.SAVING) || (localPlaylistStatus == PlaylistStatus.EXPANDING);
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
    // A loader is not marked cancelled while SAVING, so a write in progress does not see the
    // cancel flag.
    if ((status != PlaylistStatus.SAVING) && (loader != null) && ((loader.isRunning()) || (loader.isPending()))) {
      loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if ((expander != null) && ((expander.isRunning()) || (expander.isPending()))) {
      expander.cancel();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onHandleIntent(Intent paramIntent)
  {
    if (paramIntent == null) {
      return;
    }
    String str1 = paramIntent.getAction();
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.LOAD".equals(str1))
    {
      setStatus(PlaylistStatus.LOADING);
      String str2 = paramIntent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME");
      // The default of 86,400,000 ms is 24 hours.
      long l = paramIntent.getLongExtra("com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
      if ((str2 != null) && (!"".equals(str2)))
      {
        Playlist localPlaylist = loadPlaylist(str2, l);
        // Cancellation is checked after the load, because a CANCEL can arrive while it runs. A
        // playlist read before the cancel is thrown away.
        if ((!cancelled) && ((loader == null) || (!loader.isCancelled())) && ((expander == null) || (!expander.isCancelled())))
        {
          if (localPlaylist != null)
          {
            if (localPlaylist != null)
            {
              Intent localIntent2 = new Intent();
              localIntent2.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_LOADED");
              localIntent2.addCategory("android.intent.category.DEFAULT");
              currentPlaylist = localPlaylist;
              localIntent2.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", str2);
              localIntent2.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", localPlaylist.id);
              broadcastManager.sendBroadcast(localIntent2);
            }
            return;
          }
          // The broadcast carries the status loadPlaylist left behind: STALE, NOT_FOUND, or
          // ERROR_LOADING (also when the loader failed).
          Intent localIntent1 = new Intent();
          localIntent1.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
          localIntent1.addCategory("android.intent.category.DEFAULT");
          localIntent1.putExtra("com.example.audioplayer.PlaylistManager.extra.STATUS", status.name());
          localIntent1.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", str2);
          broadcastManager.sendBroadcast(localIntent1);
          return;
        }
        setStatus(PlaylistStatus.CANCELLED_LOADING);
        sendErrorBroadcast(str2, null);
        return;
      }
      setStatus(PlaylistStatus.ERROR_LOADING);
      sendErrorBroadcast(str2, null);
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.EXPAND".equals(str1))
    {
      setStatus(PlaylistStatus.EXPANDING);
      Playlist localPlaylist1 = currentPlaylist;
      if (localPlaylist1 != null)
      {
        String str3 = localPlaylist1.id;
        boolean bool = false;
        // All four resource ids must be supplied. 0 is not a valid resource id, and getStringArray
        // throws Resources.NotFoundException for it.
        int i = paramIntent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.FILES_RES_ID", 0);
        int j = paramIntent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.TITLES_RES_ID", 0);
        int k = paramIntent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
        int m = paramIntent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
        String str4 = paramIntent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME");
        // A null file name passes this check. savePlaylist then rejects it with ERROR_SAVING.
        if ((!"".equals(str4)) && (paramIntent.getBooleanExtra("com.example.audioplayer.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false))) {
          bool = true;
        }
        Playlist localPlaylist2;
        // cancelled is never reset. After a CANCEL, every later LOAD or EXPAND handled by this
        // instance reports cancellation.
        if (cancelled)
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          sendErrorBroadcast(null, localPlaylist1.id);
          localPlaylist2 = null;
          return;
        }
        else if (localPlaylist1 != null)
        {
          Resources localResources = getResources();
          if (localResources != null)
          {
            // Kept in a field so that onStartCommand and onDestroy can cancel it.
            expander = new Playlist.PlaylistExpander(localPlaylist1.id, localPlaylist1.title);
            if (expander != null)
            {
              String[] arrayOfString1 = localResources.getStringArray(i);
              String[] arrayOfString2 = localResources.getStringArray(j);
              String[] arrayOfString3 = localResources.getStringArray(k);
              String[] arrayOfString4 = localResources.getStringArray(m);
              Playlist.PlaylistExpander localPlaylistExpander = expander;
              localPlaylistExpander.description = localPlaylist1.description;
              localPlaylistExpander.author = localPlaylist1.author;
              localPlaylistExpander.artwork = localPlaylist1.artwork;
              localPlaylistExpander.category = localPlaylist1.category;
              localPlaylist2 = localPlaylistExpander.addTracks(arrayOfString1, arrayOfString2, arrayOfString3, arrayOfString4).build();
            }
            else
            {
              localPlaylist2 = null;
            }
          }
          else
          {
            localPlaylist2 = null;
          }
        }
        else
        {
          localPlaylist2 = null;
        }
        if ((expander != null) && (expander.isCancelled()))
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          sendErrorBroadcast(null, str3);
          return;
        }
        if (localPlaylist2 != null)
        {
          setStatus(PlaylistStatus.EXPANDED);
          // AudioService gets the expanded playlist, before currentPlaylist is replaced.
          AudioService.onPlaylistExpanded(localPlaylist2);
          if (localPlaylist2 != null)
          {
            Intent localIntent3 = new Intent();
            localIntent3.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            localIntent3.addCategory("android.intent.category.DEFAULT");
            currentPlaylist = localPlaylist2;
            localIntent3.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", localPlaylist2.id);
            broadcastManager.sendBroadcast(localIntent3);
          }
          if (bool)
          {
            // Status moves from EXPANDED to SAVING, then to SAVED or ERROR_SAVING.
            savePlaylist(localPlaylist2, str4);
            return;
          }
        }
        else
        {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          sendErrorBroadcast(null, str3);
        }
        return;
      }
      setStatus(PlaylistStatus.ERROR_EXPANDING);
      sendErrorBroadcast(null, null);
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.SAVE".equals(str1))
    {
      setStatus(PlaylistStatus.SAVING);
      // With no current playlist this ends in ERROR_SAVING.
      savePlaylist(currentPlaylist, paramIntent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME"));
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.CANCEL".equals(str1))
    {
      // cancellation is handled in onStartCommand
    }
  }
  
  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    if ((paramIntent != null) && ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.CANCEL".equals(paramIntent.getAction())))
    {
      cancelled = true;
      if (loader != null) {
        loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
      }
      if (expander != null) {
        expander.cancel();
      }
      stopSelf();
    }
    // A CANCEL intent is queued as well, but onHandleIntent does nothing with it.
    return super.onStartCommand(paramIntent, paramInt1, paramInt2);
  }
}
