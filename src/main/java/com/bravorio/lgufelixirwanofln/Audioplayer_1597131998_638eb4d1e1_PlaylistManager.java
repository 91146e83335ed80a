/*
 * Runs playlist load, expand and save jobs as a background IntentService: each start intent
 * carries an action built from getActionPrefix, and onHandleIntent dispatches it on the service's
 * worker thread one intent at a time. Every step records a PlaylistStatus both in a volatile field
 * and in private SharedPreferences, so the static status helpers can query progress from any
 * ContextWrapper. Outcomes go out as local broadcasts (loaded, not loaded, expanded, saved, error)
 * whose extras carry the file name, playlist id or status name. The loaded or expanded playlist is
 * kept in the static currentPlaylist, which EXPAND and SAVE then work on, so a successful LOAD or
 * a setCurrentPlaylist call must come first. A CANCEL intent is acted on in onStartCommand, before
 * queuing, by flagging and cancelling the active loader or expander.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597131998_638eb4d1e1_PlaylistManager extends IntentService
{
  /**
   * Key under which setStatus stores and getStatus reads the status name, in the preferences file
   * named in both methods.
   */
  private static final String STATUS = "STATUS";
  private static final String TAG = "Audioplayer_1597131998_638eb4d1e1_PlaylistManager";
  /**
   * Written by onStartCommand on the main thread for a CANCEL intent and checked by onHandleIntent
   * on the worker thread, so it is volatile.
   */
  private volatile boolean cancelled;
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  /**
   * Static, so it outlives a service instance and is shared with getCurrentPlaylist and
   * setCurrentPlaylist callers; replaced on a successful load or expand.
   */
  private static Playlist currentPlaylist;
  private android.support.v4.content.LocalBroadcastManager broadcastManager;
  /**
   * Hold the job in progress so onStartCommand and onDestroy can cancel it from the main thread;
   * during a save, loader holds the saving loader.
   */
  private volatile Playlist.PlaylistLoader loader;
  private volatile Playlist.PlaylistExpander builder;

  public Audioplayer_1597131998_638eb4d1e1_PlaylistManager()
  {
    super(TAG);
  }

  /**
   * A max age of 0 makes loadPlaylist skip its staleness check, so any saved file is accepted.
   */
  static Intent createLoadIntent(Context context, String filename) {
    Intent launchIntent = new Intent(getActionPrefix() + "action.LOAD", null, context, Audioplayer_1597131998_638eb4d1e1_PlaylistManager.class);
    launchIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
    launchIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
    return launchIntent;
  }

  /**
   * Prefix shared by every action and broadcast name, e.g. a LOAD action is this prefix plus
   * "action.LOAD".
   */
  public static String getActionPrefix() {
     return "com.example.lgufelixirwanofln.Audioplayer_1597131998_638eb4d1e1.PlaylistManager.";
  }

  /**
   * These helpers read the persisted status rather than the field, so they work without a running
   * service instance and report the last status written.
   */
  static boolean isLoadingOrExcuting(ContextWrapper context) {
     PlaylistStatus status = getStatus(context);
     return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
  }

  static boolean isExpanding(ContextWrapper cw) {
        PlaylistStatus s = getStatus(cw);
        return (s == PlaylistStatus.EXPANDING);
    }
  static boolean isSavingOrExpanding(ContextWrapper req)
    {
        PlaylistStatus status =   getStatus(req);
        return (status == PlaylistStatus.SAVING                || status == PlaylistStatus.EXPANDING);
    }  static Playlist getCurrentPlaylist()
  {
    return currentPlaylist;
  }

 /**
   * Sets the current playlist.
   *
    * @param aCurrentPlaylist The new current playlist.
    */
 static void setCurrentPlaylist(Playlist aCurrentPlaylist)
  {
    currentPlaylist = aCurrentPlaylist;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
  }

  @Override
  public void onDestroy() {
    // While status is SAVING the loader field holds the saving loader, so it is left alone;
    // otherwise a pending or running load is marked CANCELLED directly.
    if (status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning())) {
      loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if (builder != null && (builder.isPending() || builder.isRunning())) {
      builder.cancel();
    }
    super.onDestroy();
  }

  /**
   * A null playlist or a null or empty filename skips straight to ERROR_SAVING; an IOException
   * from save also ends there after printing its trace.
   */
  private void savePlaylist(Playlist playlist, String filename) {
    if (playlist != null && filename != null && !"".equals(filename)) {
      setStatus(PlaylistStatus.SAVING);
      loader = new Playlist.PlaylistLoader(playlist);
      if (loader == null) {
        return;
      }
      try {
        loader.save(this, filename);
        setStatus(PlaylistStatus.SAVED);
        broadcastPlaylistSaved(filename);
        return;
      } catch (IOException IOE) {
        IOE.printStackTrace();
      }
    }
    setStatus(PlaylistStatus.ERROR_SAVING);
    broadcastError(filename, null);
  }

  private void setStatus(PlaylistStatus status) {
    // The field serves in-process reads; the commit makes the status visible to getStatus right
    // away, since commit writes synchronously.
    this.status = status;
    persistStatus(STATUS, status);
  }

  /**
   * Returns null on cancellation, failure, staleness or I/O error. The caller's LOADING status is
   * changed for staleness, a missing file, an I/O error or a failure, which gives ERROR_LOADING.
   */
  private Playlist loadPlaylist(String playlistFilename, long maxAgeMilliSecs) {
    Playlist playlist = null;
    loader = new Playlist.PlaylistLoader();
    if (loader == null) {
      return null;
    }
    try {
      // Taken before the load, so the age is measured from when loading began.
      long now = System.currentTimeMillis();
      loader.load(this, playlistFilename);
      // On cancellation the status stays LOADING here; onHandleIntent then replaces it with
      // CANCELLED_LOADING.
      if (loader.isCancelled() || loader.hasFailed()) {
        if (loader.hasFailed()) {
          setStatus(PlaylistStatus.ERROR_LOADING);
        }
        return playlist;
      }
      long lastModifiedMSec = now - loader.timestamp;
      // With maxAge 86400000 and a timestamp 90000000 ms before now, the age 90000000 exceeds the
      // limit, giving STALE and null; a negative age is stale too, and a maxAge of 0 or less
      // disables the check.
      if (maxAgeMilliSecs > 0 && (lastModifiedMSec < 0 || lastModifiedMSec > maxAgeMilliSecs)) {
        setStatus(PlaylistStatus.STALE);
        return playlist;
      }
      // The only path that returns a playlist; AudioService is told before the caller broadcasts.
      playlist = loader.read(this);
      setStatus(PlaylistStatus.FRESH);
      AudioService.onPlaylistLoaded(playlist);
    } catch (FileNotFoundException fnfe) {
      setStatus(PlaylistStatus.NOT_FOUND);
      return playlist;
    } catch (IOException IOE) {
      IOE.printStackTrace();
      setStatus(PlaylistStatus.ERROR_LOADING);
      return playlist;
    }
    return playlist;
  }

  private void broadcastPlaylistSaved(String filename) {
    Intent broadcastIntent = new Intent();
    broadcastIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_SAVED");
    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
    broadcastManager.sendBroadcast(broadcastIntent);
  }

  private void broadcastError(String filename, String playlistId) {
    Intent broadcastIntent = new Intent();
    broadcastIntent.setAction(getActionPrefix() + "broadcast.ERROR");
    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // The status extra is read from the field, so callers set the status before calling this.
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
    if (filename != null) {
      broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
    }
    if (playlistId != null) {
      broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
    }
    broadcastManager.sendBroadcast(broadcastIntent);
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    Playlist playlist;
    if (intent == null) {
      return;
    }
    // Intents arrive here one at a time, so LOAD, EXPAND and SAVE never overlap; an unmatched
    // action does nothing.
    final String action = intent.getAction();
    if ((getActionPrefix() + "action.LOAD").equals(action)) {
      setStatus(PlaylistStatus.LOADING);
      String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
      // Without the extra the limit is 86400000 ms, one day; createLoadIntent passes 0 instead.
      long maxAgeMilliSecs = intent.getLongExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS",
      86400000L);
      if (filename == null || "".equals(filename)) {
        setStatus(PlaylistStatus.ERROR_LOADING);
        broadcastError(filename, null);
        return;
      }

      playlist = loadPlaylist(filename, maxAgeMilliSecs);
      // Cancellation wins even when a playlist was read, turning the result into
      // CANCELLED_LOADING.
      if (cancelled || (loader != null && loader.isCancelled()) || (builder != null && builder.isCancelled())) {
        setStatus(PlaylistStatus.CANCELLED_LOADING);
        broadcastError(filename, null);
        return;
      }
      // loadFailed reports the status loadPlaylist left, such as STALE, NOT_FOUND or
      // ERROR_LOADING.
      if (playlist != null) {
        // Send broadcast PLAYLIST_LOADED
        loadDone(filename, playlist);
      } else {
        // Send broadcast PLAYLIST_NOT_LOADED
        loadFailed(filename, status);
      }
      return;
    }
    if ((getActionPrefix() + "action.EXPAND").equals(action)) {
      setStatus(PlaylistStatus.EXPANDING);
      if (currentPlaylist == null) {
        setStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, null);
        return;
      }
      // Captured before expansion so error broadcasts name the playlist that was being expanded.
      String playlistId = currentPlaylist.id;
      // Each resource id defaults to 0 when the extra is absent; the four arrays are handed to
      // addTracks together.
      int filesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
      int titlesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
      int descriptionsResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
      int trackTypesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
      String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
      boolean savePlaylistAfterExpanding = intent.getBooleanExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
      // An empty file name turns saving off; a null one keeps the flag, and savePlaylist then
      // reports ERROR_SAVING.
      if ("".equals(filename)) savePlaylistAfterExpanding = false;

      if (cancelled) {
        playlist = null;
        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
        broadcastError(null, currentPlaylist.id);
        return;
      } else if (currentPlaylist == null) {
        playlist = null;
      } else {
        Resources res = getResources();
        if (res != null) {
          builder = new Playlist.PlaylistExpander(currentPlaylist.id,currentPlaylist.title);
          if (builder != null) {
            String[] files = res.getStringArray(filesResId);
            String[] titles = res.getStringArray(titlesResId);
            String[] descriptions = res.getStringArray(descriptionsResId);
            String[] trackTypes = res.getStringArray(trackTypesResId);
            // Carries the source playlist's metadata over to the expanded one.
            builder.description = currentPlaylist.description;
            builder.artwork = currentPlaylist.artwork;
            builder.author = currentPlaylist.author;
            builder.category = currentPlaylist.category;
            playlist = builder.addTracks(files, titles,descriptions, trackTypes).build();
          }
          else playlist = null;
        }
        else playlist = null;
      }

      // A builder.cancel() from onStartCommand can land while tracks are added; this check reports
      // CANCELLED_EXPANDING instead of success.
      if (builder != null && builder.isCancelled()) {
        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
        broadcastError(null, playlistId);
        return;
      }
      if (playlist != null) {
        setStatus(PlaylistStatus.EXPANDED);
        AudioService.onPlaylistExpanded(playlist);
        // Send broadcast PLAYLIST_EXPANDED
        if (playlist != null) {
          Intent broadcastIntent = new Intent();
          broadcastIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_EXPANDED");
          broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
          // Replaced before the broadcast, so receivers calling getCurrentPlaylist get the
          // expanded playlist.
          currentPlaylist = playlist;
          broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
          broadcastManager.sendBroadcast(broadcastIntent);
        }
        // Runs after the EXPANDED broadcast, moving the status on to SAVING and then SAVED or
        // ERROR_SAVING.
        if (savePlaylistAfterExpanding) savePlaylist(playlist, filename);
      } else {
        setStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, playlistId);
      }
      return;
    }
    if ((getActionPrefix() + "action.SAVE").equals(action)) {
      // savePlaylist sets SAVING again; a null currentPlaylist ends in ERROR_SAVING with an error
      // broadcast.
      setStatus(PlaylistStatus.SAVING);
      playlist = currentPlaylist;
      String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
      savePlaylist(playlist, filename);
      return;
    }
    if ((getActionPrefix() + "action.CANCEL").equals(action)) {
      // Cancellation is handled in onStartCommand.
      return;
    }
  }

  private void loadDone(String filename, Playlist playlist)
  {
    Intent broadcastIntent = new Intent();
    broadcastIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_LOADED");
    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    // Stored before its id is read for the broadcast, so receivers see the same playlist through
    // getCurrentPlaylist.
    currentPlaylist = playlist;
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", currentPlaylist.id);
    broadcastManager.sendBroadcast(broadcastIntent);
  }

  private void loadFailed(String filename, PlaylistStatus status)
  {
    Intent broadcastIntent = new Intent();
    broadcastIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_NOT_LOADED");
    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
    broadcastIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
    broadcastManager.sendBroadcast(broadcastIntent);
  }

  static PlaylistStatus getStatus(ContextWrapper contextWrapper)
  {
    // UNKNOWN when nothing is stored; Enum.valueOf throws IllegalArgumentException for a stored
    // name that is no PlaylistStatus constant.
    PlaylistStatus status = PlaylistStatus.UNKNOWN;
    SharedPreferences sharedPrefs = contextWrapper.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597131998_638eb4d1e1.PlaylistManager", MODE_PRIVATE);
    if (sharedPrefs != null && sharedPrefs.contains(STATUS)) {
      status = PlaylistStatus.valueOf(sharedPrefs.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
    }
    return status;
  }

  private void persistStatus(String key, PlaylistStatus anStatus) {
    SharedPreferences sharedPrefs = getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597131998_638eb4d1e1.PlaylistManager", MODE_PRIVATE);
    if (sharedPrefs != null) {
      SharedPreferences.Editor editor = sharedPrefs.edit();
      if (editor != null) {
        editor.putString(key, anStatus.name());
        editor.commit();
      }
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Runs on the main thread as each intent arrives, before queuing, so cancellation reaches a
    // job onHandleIntent is still running; super still queues the CANCEL intent, which
    // onHandleIntent then ignores.
    if (intent != null && (getActionPrefix() + "action.CANCEL").equals(intent.getAction())) {
      cancelled = true;
      if (loader != null) loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
      if (builder != null) builder.cancel();
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
