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
 * This class asynchronously loads, expands and saves playlists.
 * A running operation is cancelled when the service is destroyed,
 * or when an intent with the CANCEL action is issued.
 */
public class Audioplayer_1597132536_8e85200acc_PlaylistManager extends IntentService {
  /**
   * getActionPrefix() reads this field while the constants below are initialized, so it has to
   * stay a constant declared above them, or they would start with "null".
   */
  private static final String ACTION_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132536_8e85200acc.PlaylistManager.";
  private static final String PREFERENCES_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132536_8e85200acc.PlaylistManager";
  private static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
  private static final String ACTION_PLAYLIST_LOADED = getActionPrefix() +  "broadcast.PLAYLIST_LOADED";
  private static final String ACTION_PLAYLIST_NOT_LOADED = getActionPrefix() +  "broadcast.PLAYLIST_NOT_LOADED";
  private static final String ACTION_PLAYLIST_EXPANDED = getActionPrefix() +  "broadcast.PLAYLIST_EXPANDED";
  private static final String ACTION_PLAYLIST_SAVED = getActionPrefix() +  "broadcast.PLAYLIST_SAVED";
  private static final String ACTION_ERROR = getActionPrefix() +  "broadcast.ERROR";
  private static final String ACTION_LOAD = getActionPrefix() +  "action.LOAD";
  private static final String ACTION_SAVE = getActionPrefix() +  "action.SAVE";
  private static final String ACTION_EXPAND = getActionPrefix() +  "action.EXPAND";
  private static final String ACTION_CANCEL = getActionPrefix() +  "action.CANCEL";
  private static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
  private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
  private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
  private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
  private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
  private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
  private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
  private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
  private static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
  /**
   * 24 hours (24 * 60 * 60 * 1000). Used only when a LOAD intent has no max-age extra;
   * createLoadIntent always sets 0 instead.
   */
  private static final long MAX_AGE_MILLISECS = 86400000L;
  private LocalBroadcastManager broadcaster;
  /**
   * Written on the worker thread and read in onDestroy and broadcastError; volatile so the main
   * thread sees the latest value.
   */
  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
  private static final String STATUS_KEY = "STATUS";
  /**
   * Replaced for each operation; volatile so onStartCommand and onDestroy, on the main thread,
   * cancel whichever loader or expander is current.
   */
  private volatile Playlist.PlaylistLoader store;
  private volatile Playlist.PlaylistExpander expander;
  /**
   * Nothing here sets this back to false, so later LOAD and EXPAND intents handled by the same
   * instance report cancellation.
   */
  private volatile boolean cancelled;
  /**
   * Static, so it outlives the service instance between intents; LOAD and EXPAND replace it,
   * EXPAND and SAVE read it.
   */
  private static Playlist sharedPlaylist = null;

  /**
   * Creates the service; the given name is used for its worker thread.
   */
  public Audioplayer_1597132536_8e85200acc_PlaylistManager() {
    super("Audioplayer_1597132536_8e85200acc_PlaylistManager");
  }

  /**
   * Creates an Intent to be used when file is to be loaded
   * @param context  the android context to use
   * @param fileName  the name of the file to load the playlist from
   * @return  the Intent to be used when file is to be loaded
   */
  static Intent createLoadIntent(final Context context,
                                 final String fileName) {
    final Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597132536_8e85200acc_PlaylistManager.class);
    intent.putExtra(EXTRA_FILENAME, fileName);
    // A max age of 0 switches the age check in loadPlaylist off, so a file of any age is accepted.
    intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
    return intent;
  }

  /**
   * Reads the playlist from the file with the given name.
   *
   * @param fileName      The name of the file from which to read the playlist.
   * @param maxAgeMillis  The maximum age of the file to read from, in milliseconds.
   * @return              The playlist, or null if none could be loaded.
   */
  private Playlist loadPlaylist(
      final String fileName,
      final long maxAgeMillis) {

    Playlist playlist = null;
    // Stored in the field before opening so a CANCEL arriving during open or read can reach it.
    store = new Playlist.PlaylistLoader();
    if (store != null) {
      try {
        // Taken before open, so the time spent opening does not count toward the file's age.
        final long nowMillis = System.currentTimeMillis();
        store.load(this, fileName);
        // Returns null; a failed open sets ERROR_LOADING, a cancelled one leaves LOADING and the
        // caller then checks store.isCancelled().
        if (store.isCancelled() || store.hasFailed()) {
          if (!store.isCancelled()) {
            updateStatus(PlaylistStatus.ERROR_LOADING);
          }
          return playlist;
        }
        final long ageMillis = nowMillis - store.timestamp;
        // If max age is given, return null if playlist is too old
        if ((maxAgeMillis <= 0L) || ((ageMillis >= 0L) && (ageMillis <= maxAgeMillis))) {
          playlist = store.read(this);
          // Set only after readPlaylist returns, so a read IOException ends as ERROR_LOADING, not
          // FRESH.
          updateStatus(PlaylistStatus.FRESH);
          // make playlist available for audio service
          AudioService.onPlaylistLoaded(playlist);
        }
        else {
          // Playlist has expired
          updateStatus(PlaylistStatus.STALE);
        }
      }
      catch (final FileNotFoundException e) {
        // No error broadcast here; the caller sends PLAYLIST_NOT_LOADED carrying this status.
        updateStatus(PlaylistStatus.NOT_FOUND);
      }
      catch (final IOException e) {
        e.printStackTrace();
        updateStatus(PlaylistStatus.ERROR_LOADING);
      }
    }
    return playlist;
  }

  /**
   * Returns the status of this playlist manager.
   * @param context  the Android context to use
   * @return  the status of this playlist manager
   */
  static PlaylistStatus readStatus(final ContextWrapper context) {
    final SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, 0);
    final PlaylistStatus status;
    if ((settings != null) && settings.contains(STATUS_KEY)) {
      // Stored names must match current enum constants; valueOf throws IllegalArgumentException
      // for a name that is not one.
      status = PlaylistStatus.valueOf(settings.getString(STATUS_KEY, PlaylistStatus.UNKNOWN.name()));
    }
    else {
      status = PlaylistStatus.UNKNOWN;
    }
    return status;
  }

  /**
   * Prefix to use for all actions in this service.
   * @return  the prefix to use for all actions in this service
   */
  public static String getActionPrefix() {
    return ACTION_PREFIX;
  }

  /**
   * Associates the given playlist with this service. If this playlist manager expands
   * a playlist, this playlist will be the basis of expansion.
   * If this playlist manager saves a playlist, this playlist will be used to save.
   * @param playlist  the playlist to share with this service
   */
  static void setSharedPlaylist(Playlist playlist) {
    sharedPlaylist = playlist;
  }

  /**
   * Saves the given playlist to the given file.
   * @param playlist  the playlist to save
   * @param fileName  the file to save to
   */
  private void savePlaylist(final Playlist playlist, final String fileName) {
    // A null or empty file name, or no playlist, reports ERROR_SAVING; the broadcast carries that
    // status.
    if (playlist == null || fileName == null || "".equals(fileName)) {
      updateStatus(PlaylistStatus.ERROR_SAVING);
      broadcastError(fileName, null);
      return;
    }
    // SAVING is set before the save starts so onDestroy leaves the store running.
    updateStatus(PlaylistStatus.SAVING);
    store = new Playlist.PlaylistLoader(playlist);
    if (store == null) {
      return;
    }
    try {
      store.save(this, fileName);
      updateStatus(PlaylistStatus.SAVED);
      // announce ending saving
      broadcastSaved(fileName);
      return;
    }
    catch (final IOException e) {
      e.printStackTrace();
    }
    // Reached only when save threw an IOException.
    updateStatus(PlaylistStatus.ERROR_SAVING);
    broadcastError(fileName, null);
  }

  /**
   * Writes the current status to the resp. preference.
   * @param status  status to write to preference
   */
  private void updateStatus(final PlaylistStatus status) {
    // The field is set first so a following broadcastError sends this status.
    this.status = status;
    persistStatus(STATUS_KEY, status);
  }

  /**
   * Broadcasts a message to all listeners that the given playlist has been saved.
   * @param fileName  name of playlist that has been saved
   */
  private void broadcastSaved(final String fileName) {
      final Intent intent = new Intent();
      intent.setAction(ACTION_PLAYLIST_SAVED);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      intent.putExtra(EXTRA_FILENAME, fileName);
      broadcaster.sendBroadcast(intent);
  }

  /**
   * Persists the current status in the resp. preference, under the given key.
   * @param key   preference key to persist status under
   * @param status  the current status of this playlist manager
   */
  private void persistStatus(final String key, final PlaylistStatus status) {
    final SharedPreferences settings = getSharedPreferences(PREFERENCES_NAME, 0);
    SharedPreferences.Editor editor = null;
    if (settings != null) {
      editor = settings.edit();
      if (editor != null) {
        editor.putString(key, status.name());
        // commit() writes synchronously, so readStatus in other components sees the new value once
        // this returns.
        editor.commit();
      }
    }
  }

  /**
   * Sends out an error broadcast containing the given values.
   * @param fileName  the file name relating to the problem
   * @param playlistId  the playlist ID relating to the problem
   */
  private void broadcastError(final String fileName,
                              final String playlistId) {
    final Intent intent = new Intent();
    intent.setAction(ACTION_ERROR);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra(EXTRA_STATUS, status.name());
    if (fileName != null) {
      intent.putExtra(EXTRA_FILENAME, fileName);
    }
    if (playlistId != null) {
      intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
    }
    broadcaster.sendBroadcast(intent);
  }

  /**
   * Returns the playlist that is currently shared by this service.
   * This is the playlist that has been loaded or expanded last, or set via setSharedPlaylist.
   * @return  the playlist that is currently shared by this service
   */
  static Playlist getSharedPlaylist() {
    return sharedPlaylist;
  }
  
  /**
   * These read the persisted status, so they work from any component without a reference to the
   * service.
   */
  static boolean isExpanding(final ContextWrapper context) {
    return (readStatus(context) == PlaylistStatus.EXPANDING);
  }

  static boolean isLoadingOrExpanding(final ContextWrapper context) {
    final PlaylistStatus status = readStatus(context);
    return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
  }

  static boolean isSavingOrExpanding(final ContextWrapper context) {
      final PlaylistStatus status = readStatus(context);
      return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    broadcaster = LocalBroadcastManager.getInstance(this);
  }
  
  @Override
  public void onDestroy() {
    // A running save is never cancelled here, only loads.
    if ((status != PlaylistStatus.SAVING) && (store != null) && (store.isPending() || store.isRunning())) {
      store.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    }
    if ((expander != null) && (expander.isPending() || expander.isRunning())) {
      expander.cancel();
    }
    super.onDestroy();
  }

  /**
   * Depending on the intent's action, load, expand, or save a playlist.
   */
  @Override
  protected void onHandleIntent(Intent workIntent) {
    if (workIntent == null) {
      return;
    }
    final String action = workIntent.getAction();

    // Load the requested playlist.
    if (ACTION_LOAD.equals(action)) {
      updateStatus(PlaylistStatus.LOADING);
      final String fileName = workIntent.getStringExtra(EXTRA_FILENAME);
      // A missing extra falls back to 24 hours.
      final long maxAgeMillis = workIntent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, MAX_AGE_MILLISECS);
      if (fileName == null || "".equals(fileName)) {
        updateStatus(PlaylistStatus.ERROR_LOADING);
        broadcastError(fileName, null);
        return;
      }
      final Playlist playlist = loadPlaylist(fileName, maxAgeMillis);
      // Checked after loading because a CANCEL can arrive on the main thread while loadPlaylist
      // runs. A cancelled expander left over from an earlier EXPAND also makes this load report
      // cancellation.
      if (cancelled || ((store != null) && store.isCancelled()) || ((expander != null) && expander.isCancelled())) {
        updateStatus(PlaylistStatus.CANCELLED_LOADING);
        broadcastError(fileName, null);
        return;
      }
      if (playlist != null) {
        if (playlist != null) {
          final Intent intent = new Intent();
          intent.setAction(ACTION_PLAYLIST_LOADED);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          // Replaced before the broadcast so receivers calling getSharedPlaylist get this
          // playlist.
          setSharedPlaylist(playlist);
          intent.putExtra(EXTRA_FILENAME, fileName);
          intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
          broadcaster.sendBroadcast(intent);
        }
      }
      else {
        final Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Tells receivers why: NOT_FOUND, STALE, ERROR_LOADING, or still LOADING when open was
        // cancelled.
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILENAME, fileName);
        broadcaster.sendBroadcast(intent);
      }
      return;
    }
    
    // Expand the currently shared playlist.
    if (ACTION_EXPAND.equals(action)) {
      updateStatus(PlaylistStatus.EXPANDING);
      final Playlist playlist = getSharedPlaylist();
      if (playlist == null) {
        updateStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, null);
        return;
      }
      final String playlistId = playlist.id;
      // Resource id 0 is never valid and getStringArray(0) throws, so all four ids must be given.
      final int filesResId = workIntent.getIntExtra(EXTRA_FILES_RES_ID, 0);
      final int titlesResId = workIntent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
      final int descriptionsResId = workIntent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
      final int trackTypesResId = workIntent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
      final String fileName = workIntent.getStringExtra(EXTRA_FILENAME);
      // An empty file name turns saving off. A null name with the flag set reaches savePlaylist,
      // which reports ERROR_SAVING.
      final boolean savePlaylist = "".equals(fileName) ? false : workIntent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
      Playlist expandedPlaylist = null;
      // Returns without expanding.
      if (cancelled) {
        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
        broadcastError(null, playlist.id);
        return;
      }
      else if (playlist != null) {
        // Expand playlist from the track resources given in the intent.
        final Resources resources = getResources();
        if (resources != null) {
          // Stored in the field before expand() so onStartCommand can cancel it.
          expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
          if (expander != null) {
            final String[] files = resources.getStringArray(filesResId);
            final String[] titles = resources.getStringArray(titlesResId);
            final String[] descriptions = resources.getStringArray(descriptionsResId);
            final String[] trackTypes = resources.getStringArray(trackTypesResId);
            // Only id and title go through the constructor; the other metadata is copied from the
            // shared playlist.
            expander.description = playlist.description;
            expander.author = playlist.author;
            expander.category = playlist.category;
            expander.artwork = playlist.artwork;
            expandedPlaylist = expander.addTracks(files, titles, descriptions, trackTypes).build();
          }
        }
      }
      // A cancelled expander wins even when expand() returned a playlist.
      if ((expander != null) && expander.isCancelled()) {
        updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
        broadcastError(null, playlistId);
      }
      else if (expandedPlaylist != null) {
        updateStatus(PlaylistStatus.EXPANDED);
        // make playlist available for audio service
        AudioService.onPlaylistExpanded(expandedPlaylist);
        if (expandedPlaylist != null) {
          final Intent intent = new Intent();
          intent.setAction(ACTION_PLAYLIST_EXPANDED);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          // Replaced before the broadcast so receivers reading the shared playlist get the
          // expanded one.
          setSharedPlaylist(expandedPlaylist);
          intent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
          broadcaster.sendBroadcast(intent);
        }
        if (savePlaylist) {
          // Runs after the EXPANDED broadcast; the status then moves on to SAVING and SAVED or
          // ERROR_SAVING.
          savePlaylist(expandedPlaylist, fileName);
        }
      }
      else {
        updateStatus(PlaylistStatus.ERROR_EXPANDING);
        broadcastError(null, playlistId);
      }
      return;
    }
    
    if (ACTION_SAVE.equals(action)) {
      updateStatus(PlaylistStatus.SAVING);
      // Saves whatever was last loaded, expanded or set; with none shared, ERROR_SAVING is
      // reported.
      final Playlist playlist = getSharedPlaylist();
      final String fileName = workIntent.getStringExtra(EXTRA_FILENAME);
      savePlaylist(playlist, fileName);
      return;
    }
    
    // onHandleIntent runs only after earlier queued intents finish, too late to stop them.
    if (ACTION_CANCEL.equals(action)) {
      // cancelling is handled in onStartCommand()
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // This runs on the main thread as soon as the intent arrives, ahead of the queue, so it
    // reaches the operation in progress. The intent is still queued by super but does nothing
    // there.
    if ((intent != null) && ACTION_CANCEL.equals(intent.getAction())) {
      cancelled = true;
      if (store != null) {
        store.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
      }
      if (expander != null) {
        expander.cancel();
      }
      // Stops the service, and intents still queued behind the current one are not handled.
      stopSelf();
    }
    return super.onStartCommand(intent, flags, startId);
  }

}
