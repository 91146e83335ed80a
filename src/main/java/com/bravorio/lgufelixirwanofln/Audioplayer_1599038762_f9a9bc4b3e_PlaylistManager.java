/*
 * Runs playlist loading, expanding and saving as queued background jobs on an IntentService worker
 * thread, and reports each outcome as a local broadcast. LOAD reads a saved playlist and keeps it
 * only if it is recent enough. EXPAND builds a new playlist from the current one plus tracks taken
 * from string-array resources. SAVE writes the current playlist to a file. Every status change is
 * kept in a volatile field and also written to private SharedPreferences, so other components can
 * query it through readStatus and the is* helpers. The loaded or expanded playlist is held in a
 * static field that all instances share, and later EXPAND and SAVE requests read it from there.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager extends IntentService
{
 public static String getPrefix()
 {
  return "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.";
 }

 private static final String ACTION_LOAD = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.action.LOAD";

 private static final String ACTION_EXPAND = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.action.EXPAND";

 private static final String ACTION_SAVE = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.action.SAVE";

 private static final String ACTION_CANCEL = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.action.CANCEL";

 /**
  * Extra keys use a shorter prefix than the action and broadcast names, and senders and receivers
  * must use these exact strings.
  */
 private static final String FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";

 private static final String MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";

 private static final String SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

 private static final String FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";

 private static final String TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";

 private static final String DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

 private static final String TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";

 private static final String PLAYLIST_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";

 private static final String STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";

 /**
  * Broadcast actions are sent through LocalBroadcastManager, so only receivers in this process get
  * them.
  */
 private static final String PLAYLIST_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.broadcast.PLAYLIST_LOADED";

 private static final String PLAYLIST_NOT_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

 private static final String PLAYLIST_EXPANDED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

 private static final String PLAYLIST_SAVED = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.broadcast.PLAYLIST_SAVED";

 private static final String ERROR = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager.broadcast.ERROR";

 private LocalBroadcastManager broadcastManager;

 /**
  * Written by the worker thread and read on the main thread in onDestroy, which is why it is
  * volatile.
  */
 private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

 /**
  * One field holds both the loading loader and the saving loader, because savePlaylist replaces it
  * with a new one.
  */
 private volatile Playlist.PlaylistLoader loader;

 private volatile Playlist.PlaylistExpander expander;

 /**
  * Set only by CANCEL, and nothing in this class clears it, so every later LOAD or EXPAND handled
  * by the same instance reports cancellation.
  */
 private volatile boolean cancelled;

 private static Playlist currentPlaylist;

 public Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager()
 {
  super("Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager");
 }

 @Override
 public void onCreate()
 {
  super.onCreate();
  broadcastManager = LocalBroadcastManager.getInstance(this);
 }

 @Override
 public int onStartCommand(android.content.Intent intent, int flags, int startId)
 {
  // This runs on the main thread before the intent is queued, so CANCEL can reach a loader or
  // expander that is busy on the worker thread.
  if (intent != null) {
   String action = intent.getAction();
   if (ACTION_CANCEL.equals(action)) {
    cancelled = true;
    if (loader != null) {
     loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if (expander != null) {
     expander.cancel();
    }
    // Stopping the service leads to onDestroy, which repeats the cancellation for any work still
    // pending or running.
    stopSelf();
   }
  }
  // The CANCEL intent is still queued by the superclass, and onHandleIntent ignores it when it
  // arrives.
  return super.onStartCommand(intent, flags, startId);
 }

 @Override
 public void onDestroy()
 {
  // A save in progress is left alone, because during SAVING this field holds the saving loader.
  if ((status != PlaylistStatus.SAVING) && (loader != null) && (loader.isPending() || loader.isRunning())) {
   loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
  }

  if ((expander != null) && (expander.isPending() || expander.isRunning())) {
   expander.cancel();
  }
  super.onDestroy();
 }

 @Override
 protected void onHandleIntent(android.content.Intent intent)
 {
  if (intent != null) {
   final String action = intent.getAction();
   if (ACTION_LOAD.equals(action)) {
    setStatus(PlaylistStatus.LOADING);
    final String filename = intent.getStringExtra(FILENAME);
    // defaults to one day
    final long maxAgeMillis = intent.getLongExtra(MAX_AGE_MILLISECS, 86400000L);
    // A null or empty filename fails at once with ERROR_LOADING, and broadcastError leaves the
    // null filename out of the broadcast.
    if ((filename == null) || "".equals(filename)) {
     setStatus(PlaylistStatus.ERROR_LOADING);
     broadcastError(filename, null);
    } else {
     Playlist result = loadPlaylist(filename, maxAgeMillis);
     // Cancellation takes priority over any result. The expander test also catches an expander
     // left cancelled by an earlier EXPAND in this instance.
     if (cancelled || ((loader != null) && loader.isCancelled()) || ((expander != null) && expander.isCancelled())) {
      setStatus(PlaylistStatus.CANCELLED_LOADING);
      broadcastError(filename, null);
     } else if (result == null) {
      android.content.Intent broadcast = new android.content.Intent();
      broadcast.setAction(PLAYLIST_NOT_LOADED);
      broadcast.addCategory(android.content.Intent.CATEGORY_DEFAULT);
      broadcast.putExtra(STATUS, status.name());
      broadcast.putExtra(FILENAME, filename);
      broadcastManager.sendBroadcast(broadcast);
     } else if (result != null) {
      android.content.Intent broadcast = new android.content.Intent();
      broadcast.setAction(PLAYLIST_LOADED);
      broadcast.addCategory(android.content.Intent.CATEGORY_DEFAULT);
      // The playlist is stored before the broadcast, so a receiver that calls getCurrentPlaylist
      // sees the new one.
      setCurrentPlaylist(result);
      broadcast.putExtra(FILENAME, filename);
      broadcast.putExtra(PLAYLIST_ID, result.id);
      broadcastManager.sendBroadcast(broadcast);
     }
    }
   } else
   if (ACTION_EXPAND.equals(action)) {
    setStatus(PlaylistStatus.EXPANDING);
    Playlist result = null;
    Playlist basePlaylist = getCurrentPlaylist();
    if (basePlaylist != null) {
     String basePlaylistId = basePlaylist.id;
     // A missing resource id falls back to 0.
     int filesResId = intent.getIntExtra(FILES_RES_ID, 0);
     int titlesResId = intent.getIntExtra(TITLES_RES_ID, 0);
     int descriptionsResId = intent.getIntExtra(DESCRIPTIONS_RES_ID, 0);
     int trackTypesResId = intent.getIntExtra(TRACK_TYPES_RES_ID, 0);
     final String filename2 = intent.getStringExtra(FILENAME);
     // Saving needs both the flag and a filename that is not empty. A null filename passes this
     // test, and savePlaylist then rejects it and reports ERROR_SAVING.
     final boolean doSave = (! "".equals(filename2)) && intent.getBooleanExtra(SAVE_AFTER_EXPANDING, false);
     if (cancelled) {
      setStatus(PlaylistStatus.CANCELLED_EXPANDING);
      broadcastError(null, basePlaylist.id);
      return;
     } else {
      if (basePlaylist != null) {
       Resources res = getResources();
       if (res != null) {
        // The new playlist keeps the base playlist's id and title, and the next lines copy its
        // other metadata.
        expander = new Playlist.PlaylistExpander(basePlaylist.id, basePlaylist.title);
        if (expander != null) {
         String[] files = res.getStringArray(filesResId);
         String[] titles = res.getStringArray(titlesResId);
         String[] descriptions = res.getStringArray(descriptionsResId);
         String[] trackTypes = res.getStringArray(trackTypesResId);
         expander.description = basePlaylist.description;
         expander.author = basePlaylist.author;
         expander.artwork = basePlaylist.artwork;
         expander.category = basePlaylist.category;
         // Tracks from the four arrays are added to the copied metadata, and build() produces the
         // expanded playlist.
         result = expander.addTracks(files, titles, descriptions, trackTypes).build();
        }
       }
      }
     }

     // As with loading, a cancelled expander wins over a result that was already built.
     if ((expander != null) && expander.isCancelled()) {
      setStatus(PlaylistStatus.CANCELLED_EXPANDING);
      broadcastError(null, basePlaylistId);
     } else if (result != null) {
      setStatus(PlaylistStatus.EXPANDED);
      // AudioService is given the expanded playlist.
      AudioService.onPlaylistExpanded(result);
      if (result != null) {
       android.content.Intent broadcast = new android.content.Intent();
       broadcast.setAction(PLAYLIST_EXPANDED);
       broadcast.addCategory(android.content.Intent.CATEGORY_DEFAULT);
       // The expanded playlist replaces the current one, so a later SAVE writes the expanded
       // version.
       setCurrentPlaylist(result);
       broadcast.putExtra(PLAYLIST_ID, result.id);
       broadcastManager.sendBroadcast(broadcast);
      }

      // The save runs after the EXPANDED broadcast, so listeners get EXPANDED first and then SAVED
      // or ERROR.
      if (doSave) {
       savePlaylist(result, filename2);
      }
     } else {
      setStatus(PlaylistStatus.ERROR_EXPANDING);
      broadcastError(null, basePlaylistId);
     }
    } else {
     // With no current playlist there is nothing to expand, and the error broadcast carries
     // neither a filename nor a playlist id.
     setStatus(PlaylistStatus.ERROR_EXPANDING);
     broadcastError(null, null);
    }
   } else
   if (ACTION_SAVE.equals(action)) {
    setStatus(PlaylistStatus.SAVING);
    final String filename = intent.getStringExtra(FILENAME);
    // Saves whatever playlist is current. If none is set, savePlaylist reports ERROR_SAVING.
    savePlaylist(Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.getCurrentPlaylist(), filename);
   } else
   if (ACTION_CANCEL.equals(action)) {
    // cancelling is handled in onStartCommand
   }
  }
 }

 /**
  * Returns the playlist only when loading succeeds and it passes the age check, and returns null
  * in every other case, with the status set to the reason.
  */
 private Playlist loadPlaylist(final String filename, final long maxAgeMillis)
 {
  Playlist result = null;
  long now = 0;
  loader = new Playlist.PlaylistLoader();
  if (loader != null) {
   try {
    // The current time is taken before the load, so the age does not include the time spent
    // loading.
    now = System.currentTimeMillis();
    loader.load(this, filename);
    // If the loader was cancelled but did not fail, the status is left as it was and null is
    // returned.
    if (! (loader.isCancelled() || loader.hasFailed())) {
     long age = now - loader.timestamp;
     // A maxAgeMillis of 0 or less turns the age check off. Example: with a one-day limit of
     // 86400000 and a timestamp one hour old, the age is 3600000 and the playlist is FRESH. A
     // timestamp in the future gives a negative age, which counts as STALE.
     if ((maxAgeMillis <= 0) || ((age >= 0) && (age <= maxAgeMillis))) {
      result = loader.read(this);
      setStatus(PlaylistStatus.FRESH);
      // AudioService is told about the playlist before the caller sends its broadcast.
      AudioService.onPlaylistLoaded(result);
     } else {
      setStatus(PlaylistStatus.STALE);
     }
    } else if (loader.hasFailed()) {
     setStatus(PlaylistStatus.ERROR_LOADING);
    }
   } catch (FileNotFoundException e) {
    setStatus(PlaylistStatus.NOT_FOUND);
   } catch (IOException e) {
    e.printStackTrace();
    setStatus(PlaylistStatus.ERROR_LOADING);
   }
  }
  return result;
 }

 /**
  * Success sets SAVED and sends PLAYLIST_SAVED. A null playlist, a null or empty filename, or an
  * IOException sets ERROR_SAVING and sends ERROR with the filename.
  */
 private void savePlaylist(Playlist playlist, final String filename)
 {
  boolean ok = false;
  if ((playlist != null) && (filename != null) && (! "".equals(filename))) {
   setStatus(PlaylistStatus.SAVING);
   loader = new Playlist.PlaylistLoader(playlist);
   if (loader != null) {
    try {
     loader.save(this, filename);
     ok = true;
     setStatus(PlaylistStatus.SAVED);
     broadcastSaved(filename);
    } catch (IOException e) {
     e.printStackTrace();
    }
   }
  }

  if (! ok) {
   setStatus(PlaylistStatus.ERROR_SAVING);
   broadcastError(filename, null);
  }
 }

 /**
  * Every status change is written both to memory and to preferences, so readStatus sees the same
  * value from outside this service.
  */
 private void setStatus(PlaylistStatus newStatus)
 {
  status = newStatus;
  putStatus("STATUS", newStatus);
 }

 private void broadcastSaved(final String filename)
 {
  android.content.Intent broadcast = new android.content.Intent();
  broadcast.setAction(PLAYLIST_SAVED);
  broadcast.addCategory(android.content.Intent.CATEGORY_DEFAULT);
  broadcast.putExtra(FILENAME, filename);
  broadcastManager.sendBroadcast(broadcast);
 }

 private void broadcastError(final String filename, final String playlistId)
 {
  android.content.Intent broadcast = new android.content.Intent();
  broadcast.setAction(ERROR);
  broadcast.addCategory(android.content.Intent.CATEGORY_DEFAULT);
  broadcast.putExtra(STATUS, status.name());
  if (filename != null) {
   broadcast.putExtra(FILENAME, filename);
  }
  if (playlistId != null) {
   broadcast.putExtra(PLAYLIST_ID, playlistId);
  }
  broadcastManager.sendBroadcast(broadcast);
 }

 private static final String PREFERENCES = "com.bravorio.lgufelixirwanofln.Audioplayer_1599038762_f9a9bc4b3e.PlaylistManager";

 private void putStatus(final String key, final PlaylistStatus value)
 {
  SharedPreferences preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
  if (preferences != null) {
   SharedPreferences.Editor editor = preferences.edit();
   if (editor != null) {
    editor.putString(key, value.name());
    // commit() writes synchronously, which blocks only the worker thread that calls setStatus.
    editor.commit();
   }
  }
 }

 /**
  * Returns UNKNOWN when no status has been stored. A stored name that matches no constant makes
  * valueOf throw IllegalArgumentException.
  */
 static PlaylistStatus readStatus(android.content.ContextWrapper c)
 {
  PlaylistStatus status = PlaylistStatus.UNKNOWN;
  SharedPreferences preferences = c.getSharedPreferences(PREFERENCES, MODE_PRIVATE);
  if ((preferences != null) && preferences.contains("STATUS")) {
   status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
  }
  return status;
 }

 static boolean isLoading(android.content.ContextWrapper context)
 {
  PlaylistStatus status = readStatus(context);
  // EXPANDING counts as loading here.
  return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
 }

 static boolean isExpanding(android.content.ContextWrapper context)
 {
  PlaylistStatus status = readStatus(context);
  return status == PlaylistStatus.EXPANDING;
 }

 static boolean isSaving(android.content.ContextWrapper context)
 {
  PlaylistStatus status = readStatus(context);
  // EXPANDING counts as saving as well, because an expand can end with a save.
  return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
 }

 static Playlist getCurrentPlaylist()
 {
  return currentPlaylist;
 }

 static void setCurrentPlaylist(Playlist newPlaylist)
 {
  currentPlaylist = newPlaylist;
 }

 /**
  * The max age is set to 0, so the age check is off and a saved playlist is accepted whatever its
  * timestamp.
  */
 static Intent createLoadIntent(android.content.Context context, final String filename)
 {
  Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038762_f9a9bc4b3e_PlaylistManager.class);
  intent.putExtra(FILENAME, filename);
  intent.putExtra(MAX_AGE_MILLISECS, 0l);
  return intent;
 }
}
