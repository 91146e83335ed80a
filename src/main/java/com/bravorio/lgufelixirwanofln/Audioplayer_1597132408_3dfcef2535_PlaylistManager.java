/*
 * Runs playlist jobs on an IntentService worker thread. LOAD reads a playlist file and checks its
 * age, EXPAND builds a larger playlist from the current one plus tracks from string-array
 * resources, and SAVE writes the current playlist to a file. Every step records a PlaylistStatus
 * both in a volatile field and in SharedPreferences, so other components can poll it through the
 * static getStatus, isLoading, isExpanding and isSaving methods. Results go out as local
 * broadcasts, and the static currentPlaylist is the playlist shared between jobs and with callers
 * of getPlaylist and setPlaylist. CANCEL is caught in onStartCommand on the main thread, so it can
 * flag and cancel a loader or expander while a queued job is still running.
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

public class Audioplayer_1597132408_3dfcef2535_PlaylistManager
  extends IntentService
{
  /**
   * Static, so it is shared across instances; it is replaced after a successful load or expand,
   * and SAVE and EXPAND read it.
   */
  private static Playlist currentPlaylist;
  /**
   * The worker thread writes these, and onStartCommand and onDestroy read or cancel them on the
   * main thread, hence volatile.
   */
  private volatile Playlist.PlaylistLoader loader;
  private volatile Playlist.PlaylistExpander expander;
  /**
   * A CANCEL intent sets this; it is checked before a load's result is published and at the start
   * of an expand.
   */
  private volatile boolean cancelled;
  private LocalBroadcastManager broadcastManager;
  /**
   * In-memory copy of the last status written by setStatus. sendErrorBroadcast and the not-loaded
   * broadcast read it, so setStatus must run before them.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  
  public Audioplayer_1597132408_3dfcef2535_PlaylistManager()
  {
    super("Audioplayer_1597132408_3dfcef2535_PlaylistManager");
  }
  
  /**
   * Builds a LOAD intent with a maximum age of 0, which turns off the staleness check in
   * loadPlaylist; an intent without that extra gets 86400000 ms (24 h) instead.
   */
  static Intent createLoadIntent(Context context, String filename)
  {
    Intent intent = new Intent("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.LOAD", null, context, Audioplayer_1597132408_3dfcef2535_PlaylistManager.class);
    intent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", filename);
    intent.putExtra("com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
    return intent;
  }
  
  /**
   * Returns null when the playlist is stale, not found or fails with an I/O error, each with its
   * own status. It also returns null when the loader ends cancelled (the status stays
   * LOADING) or failed (ERROR_LOADING).
   */
  private Playlist loadPlaylist(String filename, long maxAgeMillis)
  {
    loader = new Playlist.PlaylistLoader();
    Playlist.PlaylistLoader playlistLoader = loader;
    Playlist playlist = null;
    if (playlistLoader != null)
    {
      PlaylistStatus newStatus;
      try
      {
        // The time is taken before loading, so age counts from when the request started. For
        // example, with maxAgeMillis 86400000 and a timestamp 90000000 ms before now, age is
        // 90000000 and the result is STALE.
        long now = System.currentTimeMillis();
        loader.load(this, filename);
        if ((!loader.isCancelled()) && (!loader.hasFailed()))
        {
          long age = now - loader.timestamp;
          // a positive maximum age rejects playlists that are too old or dated in the future
          if ((maxAgeMillis > 0L) && ((age < 0L) || (age > maxAgeMillis)))
          {
            setStatus(PlaylistStatus.STALE);
            return playlist;
          }
          // Reached only when the loader finished without being cancelled or failing and the age
          // check passed. AudioService is told before onHandleIntent stores and broadcasts the
          // result.
          playlist = loader.read(this);
          setStatus(PlaylistStatus.FRESH);
          AudioService.onPlaylistLoaded(playlist);
        }
        else if (loader.hasFailed())
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return playlist;
      }
      catch (FileNotFoundException e)
      {
        newStatus = PlaylistStatus.NOT_FOUND;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        newStatus = PlaylistStatus.ERROR_LOADING;
      }
      // A missing file maps to NOT_FOUND and any other IOException to ERROR_LOADING; both return
      // null.
      setStatus(newStatus);
    }
    return playlist;
  }
  
  /**
   * Reads the status that setStatus persisted under the key STATUS, so it works from any component
   * with a context; it returns UNKNOWN when nothing is stored yet. Enum.valueOf throws
   * IllegalArgumentException if the stored name is not a PlaylistStatus constant.
   */
  static PlaylistStatus getStatus(ContextWrapper context)
  {
    PlaylistStatus status = PlaylistStatus.UNKNOWN;
    SharedPreferences sharedPreferences = context.getSharedPreferences("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager", 0);
    if ((sharedPreferences != null) && (sharedPreferences.contains("STATUS"))) {
      return PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    }
    return status;
  }
  
  /**
   * Same leading text as the action and broadcast names used here, so callers can build or match
   * them.
   */
  public static String getPrefix()
  {
    return "com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.";
  }
  
  /**
   * Replaces the shared playlist that SAVE writes and EXPAND starts from.
   */
  static void setPlaylist(Playlist playlist)
  {
    currentPlaylist = playlist;
  }
  
  /**
   * A null playlist or a null or empty filename skips straight to ERROR_SAVING and an error
   * broadcast carrying the filename as given. On success the status becomes SAVED and
   * PLAYLIST_SAVED is broadcast; an IOException falls through to the same error path.
   */
  private void savePlaylist(Playlist playlist, String filename)
  {
    if ((playlist != null) && (filename != null) && (!"".equals(filename)))
    {
      setStatus(PlaylistStatus.SAVING);
      // Kept in the loader field, where onStartCommand can reach it; onDestroy leaves it alone
      // while the status is SAVING.
      loader = new Playlist.PlaylistLoader(playlist);
      if (loader == null) {
        return;
      }
      try
      {
        loader.save(this, filename);
        setStatus(PlaylistStatus.SAVED);
        sendSavedBroadcast(filename);
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    setStatus(PlaylistStatus.ERROR_SAVING);
    sendErrorBroadcast(filename, null);
  }
  
  private void setStatus(PlaylistStatus newStatus)
  {
    status = newStatus;
    // commit writes synchronously, so a getStatus call made right after this sees the new value.
    storeStatus("STATUS", newStatus);
  }
  
  private void sendSavedBroadcast(String filename)
  {
    Intent intent = new Intent();
    intent.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_SAVED");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", filename);
    broadcastManager.sendBroadcast(intent);
  }
  
  private void storeStatus(String key, PlaylistStatus value)
  {
    SharedPreferences sharedPreferences = getSharedPreferences("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager", 0);
    if (sharedPreferences != null)
    {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      if (editor != null)
      {
        editor.putString(key, value.name());
        editor.commit();
      }
    }
  }
  
  /**
   * The status extra comes from the status field, so callers set the error status first. Filename
   * and playlistId are added only when not null.
   */
  private void sendErrorBroadcast(String filename, String playlistId)
  {
    Intent intent = new Intent();
    intent.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.ERROR");
    intent.addCategory("android.intent.category.DEFAULT");
    intent.putExtra("com.example.audioplayer.PlaylistManager.extra.STATUS", status.name());
    if (filename != null) {
      intent.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", filename);
    }
    if (playlistId != null) {
      intent.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", playlistId);
    }
    broadcastManager.sendBroadcast(intent);
  }
  
  static Playlist getPlaylist()
  {
    return currentPlaylist;
  }
  
  static boolean isExpanding(ContextWrapper context)
  {
    return getStatus(context) == PlaylistStatus.EXPANDING;
  }
  
  /**
   * Counts EXPANDING as loading as well as LOADING.
   */
  static boolean isLoading(ContextWrapper context)
  {
    PlaylistStatus status = getStatus(context);
    return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
  }
  
  /**
   * Counts EXPANDING as saving too, since an expand may end in a save.
   */
  static boolean isSaving(ContextWrapper context)
  {
    PlaylistStatus status = getStatus(context);
    return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    // IntentService calls onCreate before any onHandleIntent, so the broadcast manager is ready
    // before any job sends.
    broadcastManager = LocalBroadcastManager.getInstance(this);
  }
  
  @Override
  public void onDestroy()
  {
    // A loader that is still running or pending is marked cancelled unless a save is in progress,
    // which lets a save finish. A running or pending expander is cancelled in every case.
    if ((status != PlaylistStatus.SAVING) && (loader != null) && ((loader.isRunning()) || (loader.isPending()))) {
      loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if ((expander != null) && ((expander.isRunning()) || (expander.isPending()))) {
      expander.cancel();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.LOAD".equals(action))
    {
      // Set first, so isLoading reports true while the file is read. A null or empty filename ends
      // in ERROR_LOADING with an error broadcast.
      setStatus(PlaylistStatus.LOADING);
      String filename = intent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME");
      long maxAgeMillis = intent.getLongExtra("com.example.audioplayer.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
      if ((filename != null) && (!"".equals(filename)))
      {
        Playlist playlist = loadPlaylist(filename, maxAgeMillis);
        // The result is dropped if a CANCEL arrived, if the loader was cancelled, or if an
        // expander left from an earlier EXPAND is cancelled; any of these ends in
        // CANCELLED_LOADING.
        if ((!cancelled) && ((loader == null) || (!loader.isCancelled())) && ((expander == null) || (!expander.isCancelled())))
        {
          if (playlist != null)
          {
            if (playlist != null)
            {
              Intent broadcast = new Intent();
              broadcast.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_LOADED");
              broadcast.addCategory("android.intent.category.DEFAULT");
              // Stored before the broadcast, so a receiver calling getPlaylist already sees the
              // new playlist.
              currentPlaylist = playlist;
              broadcast.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", filename);
              broadcast.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
              broadcastManager.sendBroadcast(broadcast);
            }
            return;
          }
          // The broadcast carries the status loadPlaylist left behind: STALE, NOT_FOUND, or
          // ERROR_LOADING (also when the loader failed).
          Intent broadcast = new Intent();
          broadcast.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
          broadcast.addCategory("android.intent.category.DEFAULT");
          broadcast.putExtra("com.example.audioplayer.PlaylistManager.extra.STATUS", status.name());
          broadcast.putExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME", filename);
          broadcastManager.sendBroadcast(broadcast);
          return;
        }
        setStatus(PlaylistStatus.CANCELLED_LOADING);
        sendErrorBroadcast(filename, null);
        return;
      }
      setStatus(PlaylistStatus.ERROR_LOADING);
      sendErrorBroadcast(filename, null);
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.EXPAND".equals(action))
    {
      setStatus(PlaylistStatus.EXPANDING);
      // Expanding starts from the shared playlist; without one the job ends in ERROR_EXPANDING
      // with an error broadcast carrying no id.
      Playlist current = currentPlaylist;
      if (current != null)
      {
        String playlistId = current.id;
        boolean saveAfterExpanding = false;
        // Each resource id defaults to 0, which is not a valid resource, so getStringArray would
        // throw Resources.NotFoundException; the caller must supply all four.
        int filesResId = intent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.FILES_RES_ID", 0);
        int titlesResId = intent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.TITLES_RES_ID", 0);
        int descriptionsResId = intent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
        int trackTypesResId = intent.getIntExtra("com.example.audioplayer.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
        String filename = intent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME");
        // A null filename also passes the empty check, and the later save then ends in
        // ERROR_SAVING.
        if ((!"".equals(filename)) && (intent.getBooleanExtra("com.example.audioplayer.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false))) {
          saveAfterExpanding = true;
        }
        Playlist expandedPlaylist;
        if (cancelled)
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          sendErrorBroadcast(null, current.id);
          expandedPlaylist = null;
          return;
        }
        else if (current != null)
        {
          Resources resources = getResources();
          if (resources != null)
          {
            // The expander gets the current id and title, and the remaining metadata is then
            // copied, so the built playlist keeps them alongside the added tracks.
            expander = new Playlist.PlaylistExpander(current.id, current.title);
            if (expander != null)
            {
              String[] files = resources.getStringArray(filesResId);
              String[] titles = resources.getStringArray(titlesResId);
              String[] descriptions = resources.getStringArray(descriptionsResId);
              String[] trackTypes = resources.getStringArray(trackTypesResId);
              Playlist.PlaylistExpander playlistExpander = expander;
              playlistExpander.description = current.description;
              playlistExpander.author = current.author;
              playlistExpander.artwork = current.artwork;
              playlistExpander.category = current.category;
              expandedPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
            }
            else
            {
              expandedPlaylist = null;
            }
          }
          else
          {
            expandedPlaylist = null;
          }
        }
        else
        {
          expandedPlaylist = null;
        }
        // Checked after build, so a CANCEL that arrived while tracks were being added discards the
        // result.
        if ((expander != null) && (expander.isCancelled()))
        {
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          sendErrorBroadcast(null, playlistId);
          return;
        }
        if (expandedPlaylist != null)
        {
          setStatus(PlaylistStatus.EXPANDED);
          // AudioService gets the expanded playlist, before currentPlaylist is replaced.
          AudioService.onPlaylistExpanded(expandedPlaylist);
          if (expandedPlaylist != null)
          {
            Intent broadcast = new Intent();
            broadcast.setAction("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            broadcast.addCategory("android.intent.category.DEFAULT");
            currentPlaylist = expandedPlaylist;
            broadcast.putExtra("com.example.audioplayer.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
            broadcastManager.sendBroadcast(broadcast);
          }
          // The save runs after the EXPANDED broadcast and moves the status on to SAVING, then
          // SAVED or ERROR_SAVING.
          if (saveAfterExpanding)
          {
            savePlaylist(expandedPlaylist, filename);
            return;
          }
        }
        else
        {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          sendErrorBroadcast(null, playlistId);
        }
        return;
      }
      setStatus(PlaylistStatus.ERROR_EXPANDING);
      sendErrorBroadcast(null, null);
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.SAVE".equals(action))
    {
      // Saves whatever currentPlaylist holds; if it is null, savePlaylist reports ERROR_SAVING.
      setStatus(PlaylistStatus.SAVING);
      savePlaylist(currentPlaylist, intent.getStringExtra("com.example.audioplayer.PlaylistManager.extra.FILENAME"));
      return;
    }
    if ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.CANCEL".equals(action))
    {
      // cancellation is handled in onStartCommand
    }
  }
  
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    // IntentService delivers each start here on the main thread before queuing it, so a CANCEL
    // acts at once instead of waiting behind the running job. The CANCEL intent is still queued,
    // and onHandleIntent ignores it.
    if ((intent != null) && ("com.example.audioplayer.Audioplayer_1597132408_3dfcef2535.PlaylistManager.action.CANCEL".equals(intent.getAction())))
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
    return super.onStartCommand(intent, flags, startId);
  }
}
