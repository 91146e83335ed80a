/*
 * Loads, expands and saves playlists one intent at a time on the IntentService worker thread. Each
 * outcome goes out as a local broadcast, and a PlaylistStatus is stored in SharedPreferences so
 * other components can query it through readStatus and the is* helpers. The playlist from the last
 * successful load or expand lives in the static currentPlaylist. EXPAND and SAVE act on it, so it
 * must be set first, either by a LOAD or by setCurrentPlaylist. AudioService is told directly of
 * each loaded or expanded playlist. CANCEL intents are caught in onStartCommand, which flags
 * cancellation and stops the running loader or expander.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioplayerPlaylistManager
  extends IntentService
{
  /**
   * setStatus stores the status under this key, and readStatus reads the same literal "STATUS".
   */
  public static final String STATUS_PROPERTY = "STATUS";
  public static final String STATUS_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS";
  public static final String FILENAME_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
  public static final String PLAYLIST_ID_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
  public static final String FILES_RES_ID_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
  public static final String TITLES_RES_ID_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
  public static final String DESCRIPTIONS_RES_ID_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
  public static final String TRACK_TYPES_RES_ID_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
  public static final String SAVE_AFTER_EXPANDING_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
  public static final String MAX_AGE_MILLISECS_EXTRA = "com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
  /**
   * All action and broadcast names start with the string getActionPrefix returns.
   */
  public static final String LOAD_ACTION = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.action.LOAD";
  public static final String EXPAND_ACTION = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.action.EXPAND";
  public static final String SAVE_ACTION = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.action.SAVE";
  public static final String CANCEL_ACTION = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.action.CANCEL";
  public static final String PLAYLIST_LOADED_BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.broadcast.PLAYLIST_LOADED";
  public static final String PLAYLIST_NOT_LOADED_BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
  public static final String PLAYLIST_EXPANDED_BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
  public static final String PLAYLIST_SAVED_BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.broadcast.PLAYLIST_SAVED";
  public static final String ERROR_BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.broadcast.ERROR";
  /**
   * The field is static, so it outlives any single service instance and is shared by every intent
   * handled in the process.
   */
  private static Playlist currentPlaylist;
  /**
   * The volatile fields are written by onStartCommand and onDestroy on the main thread while
   * onHandleIntent uses them on the worker thread.
   */
  private volatile Playlist.PlaylistLoader loader;
  /**
   * This in-memory copy is what broadcastError and the not-loaded broadcast send as STATUS_EXTRA.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  private volatile boolean cancelled;
  private volatile Playlist.PlaylistExpander expander;
  private LocalBroadcastManager broadcastManager;
  
  public AudioplayerPlaylistManager()
  {
    super("Audioplayer_1597139185_c5133f35b7_PlaylistManager");
  }
  
  /**
   * A max age of 0 turns off the freshness check in loadPlaylist. An intent that has no max-age
   * extra gets one day instead.
   */
  static Intent createLoadIntent(Context context, String filename)
  {
    Intent intent = new Intent(LOAD_ACTION, (Uri)null, context, AudioplayerPlaylistManager.class);
    intent.putExtra(FILENAME_EXTRA, filename);
    intent.putExtra(MAX_AGE_MILLISECS_EXTRA, 0L);
    return intent;
  }
  
  /**
   * Returns a playlist only when the file loads and counts as fresh. Every other outcome returns
   * null and leaves a status that onHandleIntent reports.
   */
  private Playlist loadPlaylist(String filename, long maxAgeMillisecs)
  {
    // The loader is kept in a field so that a cancel or onDestroy can reach it while load is
    // running.
    this.loader = new Playlist.PlaylistLoader();
    
    Playlist playlist = null;
    if (this.loader != null)
    {
      PlaylistStatus status = PlaylistStatus.UNKNOWN;
      try
      {
        // The time is taken before load, so a slow load does not add to the measured age.
        long intervalPlaylistLoaded = System.currentTimeMillis();
        this.loader.load(this, filename);
        if ((!this.loader.isCancelled()) && (!this.loader.hasFailed()))
        {
          // A playlist saved longer ago than maxAgeMillisecs is treated as stale
          long intervalSinceLoaded = intervalPlaylistLoaded - this.loader.timestamp;
          // Example: with a max age of 86400000 and a timestamp 1000 ms before now, the interval
          // is 1000 and the playlist is fresh. A timestamp in the future gives a negative
          // interval, which counts as STALE.
          if ((maxAgeMillisecs <= 0L) || ((intervalSinceLoaded >= 0L) && (intervalSinceLoaded <= maxAgeMillisecs)))
          {
            playlist = this.loader.read(this);
            setStatus(PlaylistStatus.FRESH);
            // AudioService gets the playlist before onHandleIntent sends the loaded broadcast.
            AudioService.onPlaylistLoaded(playlist);
          }
          else
          {
            setStatus(PlaylistStatus.STALE);
          }
        }
        else if (this.loader.hasFailed())
        {
          setStatus(PlaylistStatus.ERROR_LOADING);
        }
        // If the loader is cancelled, no status is set here and it stays at LOADING from
        // onHandleIntent. A failed loader gives ERROR_LOADING.
        return playlist;
      }
      catch (FileNotFoundException e)
      {
        // This catch must stay ahead of the IOException catch, because FileNotFoundException is a
        // subclass and would otherwise never be reached.
        status = PlaylistStatus.NOT_FOUND;
      }
      catch (IOException e)
      {
        e.printStackTrace();
        status = PlaylistStatus.ERROR_LOADING;
      }
      // Reached only after an exception, since the try block returns on every other path.
      setStatus(status);
    }
    return playlist;
  }
  
  /**
   * Gives UNKNOWN when the key is missing. Enum valueOf throws IllegalArgumentException if the
   * stored string is not a constant name. Mode 0 and the file name match saveStatus.
   */
  static PlaylistStatus readStatus(ContextWrapper wrapper)
  {
    PlaylistStatus status = PlaylistStatus.UNKNOWN;
    SharedPreferences preferences = wrapper.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager", 0);
    if ((preferences != null) && (preferences.contains("STATUS"))) {
      status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    }
    return status;
  }
  
  public static String getActionPrefix()
  {
    return "com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager.";
  }
  
  /**
   * Lets a caller supply the playlist for a later EXPAND or SAVE without running a LOAD.
   */
  static void setCurrentPlaylist(Playlist playlist)
  {
    currentPlaylist = playlist;
  }
  
  /**
   * A null playlist, or a null or empty filename, skips saving and goes straight to ERROR_SAVING
   * with an error broadcast. An IOException from save takes the same path.
   */
  private void savePlaylist(Playlist playlist, String filename)
  {
    if ((playlist != null) && (filename != null) && (!"".equals(filename)))
    {
      setStatus(PlaylistStatus.SAVING);
      this.loader = new Playlist.PlaylistLoader(playlist);
      if (this.loader == null) {
        return;
      }
      try
      {
        this.loader.save(this, filename);
        setStatus(PlaylistStatus.SAVED);
        broadcastPlaylistSaved(filename);
        // The return skips the error status and broadcast below.
        return;
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    setStatus(PlaylistStatus.ERROR_SAVING);
    broadcastError(filename, null);
  }
  
  /**
   * The field and the preference are updated together so that broadcasts and other components see
   * the same status. commit writes synchronously before this returns.
   */
  private void setStatus(PlaylistStatus status)
  {
    this.status = status;
    saveStatus(STATUS_PROPERTY, status);
  }
  
  private void broadcastPlaylistSaved(String filename)
  {
    Intent savedBroadcast = new Intent();
    savedBroadcast.setAction(PLAYLIST_SAVED_BROADCAST);
    savedBroadcast.addCategory("android.intent.category.DEFAULT");
    savedBroadcast.putExtra(FILENAME_EXTRA, filename);
    this.broadcastManager.sendBroadcast(savedBroadcast);
  }
  
  private void saveStatus(String propertyName, PlaylistStatus status)
  {
    SharedPreferences preferences = getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597139185_c5133f35b7.PlaylistManager", 0);
    if (preferences != null)
    {
      SharedPreferences.Editor prefsEdit = preferences.edit();
      if (prefsEdit != null)
      {
        prefsEdit.putString(propertyName, status.name());
        prefsEdit.commit();
      }
    }
  }
  
  /**
   * STATUS_EXTRA comes from the current status, so callers set the error status before calling. A
   * null filename or id is left out of the intent.
   */
  private void broadcastError(String filename, String playlistId)
  {
    Intent errorBroadcast = new Intent();
    errorBroadcast.setAction(ERROR_BROADCAST);
    errorBroadcast.addCategory("android.intent.category.DEFAULT");
    errorBroadcast.putExtra(STATUS_EXTRA, this.status.name());
    if (filename != null) {
      errorBroadcast.putExtra(FILENAME_EXTRA, filename);
    }
    if (playlistId != null) {
      errorBroadcast.putExtra(PLAYLIST_ID_EXTRA, playlistId);
    }
    this.broadcastManager.sendBroadcast(errorBroadcast);
  }
  
  static Playlist getCurrentPlaylist()
  {
    return currentPlaylist;
  }
  
  static boolean isExpanding(ContextWrapper contextWrapper)
  {
    return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
  }
  
  static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)
  {
    PlaylistStatus status = readStatus(contextWrapper);
    return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
  }
  
  static boolean isSavingOrExpanding(ContextWrapper contextWrapper)
  {
    PlaylistStatus status = readStatus(contextWrapper);
    return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    
    // Every broadcast goes through this manager, so it must exist before onHandleIntent runs.
    this.broadcastManager = LocalBroadcastManager.getInstance(this);
  }
  
  @Override
  public void onDestroy()
  {
    // The loader is cancelled only when the status is not SAVING. A pending or running expander is
    // always cancelled.
    if ((this.status != PlaylistStatus.SAVING) && (this.loader != null) && ((this.loader.isRunning()) || (this.loader.isPending()))) {
      this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if ((this.expander != null) && ((this.expander.isRunning()) || (this.expander.isPending()))) {
      this.expander.cancel();
    }
    super.onDestroy();
  }
  
  @Override
  protected void onHandleIntent(Intent intent)
  {
    if (intent != null)
    {
      String action = intent.getAction();
      if (LOAD_ACTION.equals(action))
      {
        setStatus(PlaylistStatus.LOADING);
        String filename = intent.getStringExtra(FILENAME_EXTRA);
        
        // Without the extra, a playlist older than one day (86400000 ms) is treated as stale.
        long maxAgeMillisecs = intent.getLongExtra(MAX_AGE_MILLISECS_EXTRA, 86400000L);
        
        if ((filename != null) && (!"".equals(filename)))
        {
          Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
          // Cancellation is checked first, so a load that was cancelled reports CANCELLED_LOADING
          // even if a playlist came back.
          if ((this.cancelled) || ((this.loader != null) && (this.loader.isCancelled())) || ((this.expander != null) && (this.expander.isCancelled())))
          {
            setStatus(PlaylistStatus.CANCELLED_LOADING);
            broadcastError(filename, null);
          }
          else if (playlist != null)
          {
            if (playlist != null)
            {
              Intent loadedBroadcast = new Intent();
              loadedBroadcast.setAction(PLAYLIST_LOADED_BROADCAST);
              loadedBroadcast.addCategory("android.intent.category.DEFAULT");
              // currentPlaylist is replaced before the broadcast, so receivers that call
              // getCurrentPlaylist get the new playlist.
              currentPlaylist = playlist;
              loadedBroadcast.putExtra(FILENAME_EXTRA, filename);
              loadedBroadcast.putExtra(PLAYLIST_ID_EXTRA, playlist.id);
              
              this.broadcastManager.sendBroadcast(loadedBroadcast);
            }
          }
          else
          {
            Intent notLoadedBroadcast = new Intent();
            notLoadedBroadcast.setAction(PLAYLIST_NOT_LOADED_BROADCAST);
            notLoadedBroadcast.addCategory("android.intent.category.DEFAULT");
            // The status here is STALE, NOT_FOUND, or ERROR_LOADING (also when the loader
            // failed).
            notLoadedBroadcast.putExtra(STATUS_EXTRA, this.status.name());
            notLoadedBroadcast.putExtra(FILENAME_EXTRA, filename);
            
            this.broadcastManager.sendBroadcast(notLoadedBroadcast);
          }
        }
        else
        {
          // A missing or empty filename is reported as ERROR_LOADING without trying to load.
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(filename, null);
        }
      }
      else if (EXPAND_ACTION.equals(action))
      {
        setStatus(PlaylistStatus.EXPANDING);
        Playlist playlistToExpand = currentPlaylist;
        if (playlistToExpand != null)
        {
          String playlistToExpandId = playlistToExpand.id;
          Playlist expandedPlaylist = null;
          
          Resources resources = null;
          int filesResId = intent.getIntExtra(FILES_RES_ID_EXTRA, 0);
          int titlesResId = intent.getIntExtra(TITLES_RES_ID_EXTRA, 0);
          int descriptionsResId = intent.getIntExtra(DESCRIPTIONS_RES_ID_EXTRA, 0);
          int trackTypesResId = intent.getIntExtra(TRACK_TYPES_RES_ID_EXTRA, 0);
          
          String filename = intent.getStringExtra(FILENAME_EXTRA);
          // A null filename passes this check, because null does not equal "". savePlaylist then
          // rejects it with ERROR_SAVING after the expanded broadcast.
          boolean saveAfterExpanding = (!"".equals(filename)) && (intent.getBooleanExtra(SAVE_AFTER_EXPANDING_EXTRA, false));
          // An earlier CANCEL stops the work before any expander is built.
          if (this.cancelled)
          {
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, playlistToExpand.id);
            return;
          }
          else if (playlistToExpand != null)
          {
            resources = getResources();
          }
          if (resources != null)
          {
            // The expander is stored in a field so cancel requests can reach it, and it keeps the
            // source playlist's id, title and metadata.
            this.expander = new Playlist.PlaylistExpander(playlistToExpand.id, playlistToExpand.title);
            if (this.expander != null)
            {
              String[] files = resources.getStringArray(filesResId);
              String[] titles = resources.getStringArray(titlesResId);
              String[] descriptions = resources.getStringArray(descriptionsResId);
              String[] trackTypes = resources.getStringArray(trackTypesResId);
              
              this.expander.description = (playlistToExpand.description);
              this.expander.author = (playlistToExpand.author);
              this.expander.category = (playlistToExpand.category);
              this.expander.artwork = (playlistToExpand.artwork);
              
              // The four resource arrays are handed over together as the track fields.
              expandedPlaylist = this.expander.addTracks(files, titles, descriptions, trackTypes).build();
            }
          }
          // Cancellation wins over a result, in the same way as in the LOAD branch.
          if ((this.expander != null) && (this.expander.isCancelled()))
          {
            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
            broadcastError(null, playlistToExpandId);
          }
          else if (expandedPlaylist != null)
          {
            setStatus(PlaylistStatus.EXPANDED);
            // AudioService receives the expanded playlist. currentPlaylist is
            // replaced just below.
            AudioService.onPlaylistExpanded(expandedPlaylist);
            if (expandedPlaylist != null)
            {
              Intent expandedBroadcast = new Intent();
              expandedBroadcast.setAction(PLAYLIST_EXPANDED_BROADCAST);
              expandedBroadcast.addCategory("android.intent.category.DEFAULT");
              currentPlaylist = expandedPlaylist;
              expandedBroadcast.putExtra(PLAYLIST_ID_EXTRA, expandedPlaylist.id);
              this.broadcastManager.sendBroadcast(expandedBroadcast);
            }
            // The save runs after EXPANDED has been broadcast. A failed save then changes the
            // stored status to ERROR_SAVING and sends an error broadcast.
            if (saveAfterExpanding) {
              savePlaylist(expandedPlaylist, filename);
            }
          }
          else
          {
            setStatus(PlaylistStatus.ERROR_EXPANDING);
            broadcastError(null, playlistToExpandId);
          }
        }
        else
        {
          // With no current playlist there is nothing to expand, so the error broadcast carries no
          // filename or id.
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, null);
        }
      }
      else if (SAVE_ACTION.equals(action))
      {
        // savePlaylist sets SAVING again when its arguments are valid. Invalid ones move the
        // status straight to ERROR_SAVING.
        setStatus(PlaylistStatus.SAVING);
        
        savePlaylist(currentPlaylist, intent.getStringExtra(FILENAME_EXTRA));
      }
    }
  }
  
  // Cancel requests are handled here so they take effect while onHandleIntent is still busy
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    if ((intent != null) && (CANCEL_ACTION.equals(intent.getAction())))
    {
      // The flag stays set for this service instance, so any later LOAD or EXPAND it handles
      // reports a cancelled status.
      this.cancelled = true;
      if (this.loader != null) {
        this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
      }
      if (this.expander != null) {
        this.expander.cancel();
      }
      stopSelf();
    }
    // The cancel intent is still queued, but onHandleIntent has no branch for CANCEL_ACTION and
    // does nothing with it.
    return super.onStartCommand(intent, flags, startId);
  }
}
