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
 * Intents are handled one at a time on a worker thread. The status is mirrored to
 * SharedPreferences so the static getters can read it without a service instance.
 */
public class Audioplayer_1597132664_0db7d9ab7a_PlaylistManager extends IntentService{

  private static final String ACTION_CANCEL = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.action.CANCEL";
  private static final String ACTION_EXPAND = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.action.EXPAND";
  private static final String ACTION_LOAD = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.action.LOAD";
  private static final String ACTION_SAVE = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.action.SAVE";

  /**
   * Written on the main thread in onStartCommand and read on the worker thread, hence volatile. It
   * is only ever set to true.
   */
  private volatile boolean cancelled;
  /**
   * Static, so it outlives any single service instance in the process.
   */
  private static Playlist currentPlaylist = null;
  private volatile Playlist.PlaylistExpander playlistExpander;
  private volatile Playlist.PlaylistLoader playlistLoader;
  private LocalBroadcastManager broadcastManager;

  private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

  public Audioplayer_1597132664_0db7d9ab7a_PlaylistManager(){
    super("Audioplayer_1597132664_0db7d9ab7a_PlaylistManager");
  }
  
  // CONSTANTS
  
  // INTENT ACTIONS
  public static final String BROADCAST_PLAYLIST_SAVED 		=   "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.broadcast.PLAYLIST_SAVED";
  public static final String BROADCAST_PLAYLIST_LOADED 		=   "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.broadcast.PLAYLIST_LOADED";
  public static final String BROADCAST_PLAYLIST_NOT_LOADED	=   "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
  public static final String BROADCAST_PLAYLIST_EXPANDED 	=   "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
  public static final String BROADCAST_ERROR 			 		=   "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.broadcast.ERROR";

  // VALID INTENT EXTRAS PASSED IN TO THE INTENT
  public static final String EXTRA_FILENAME            = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "FILENAME";
  public static final String EXTRA_MAX_AGE_MILLISECS   = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "MAX_AGE_MILLISECS";

  public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "DESCRIPTIONS_RES_ID";
  public static final String EXTRA_FILES_RES_ID        = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "FILES_RES_ID";
  public static final String EXTRA_TITLES_RES_ID       = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "TITLES_RES_ID";
  public static final String EXTRA_TRACK_TYPES_RES_ID  = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "TRACK_TYPES_RES_ID";

  public static final String EXTRA_SAVE_AFTER_EXPANDING    = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "SAVE_AFTER_EXPANDING";

  // VALID INTENT EXTRAS PASSED OUT OF THE INTENT
  public static final String EXTRA_PLAYLIST_ID         = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "PLAYLIST_ID";
  public static final String EXTRA_STATUS              = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager." + "extra." + "STATUS";
  
  /**
   * 1000 * 60 * 60 * 24 = 86,400,000 ms, one day. The product fits in an int before it is widened
   * to long.
   */
  static final long DEFAULT_MAX_AGE_MS = 1000 * 60 * 60 * 24;
  
  
  /**
   * Creates an intent to be used for starting this service
   * @param context
   * @param playlistFilename
   * @return Intent
   */
  static Intent createLoadIntent(Context context, String playlistFilename) {
    Intent playlistLoadIntent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597132664_0db7d9ab7a_PlaylistManager.class);
    playlistLoadIntent.putExtra(EXTRA_FILENAME, playlistFilename);
    // A max age of 0 turns off the staleness check in loadPlaylist. DEFAULT_MAX_AGE_MS applies
    // only when this extra is absent.
    playlistLoadIntent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
    return playlistLoadIntent;
  }

  /**
   * Loads the playlist from the given filename
   * @param playlistFilename
   * @return
   */
  private Playlist loadPlaylist(String playlistFilename, long maxAgeMillis) {

    // Kept in a field so onStartCommand and onDestroy can cancel it.
    playlistLoader = new Playlist.PlaylistLoader();
    Playlist result = null;

    if (playlistLoader != null) {
      try {

        // Save the current time to determine the age of this playlist
        long now = System.currentTimeMillis();

        // Load the playlist from the filename
        playlistLoader.load(this, playlistFilename);

        if (playlistLoader.isCancelled() || playlistLoader.hasFailed()) {
          // The loading was cancelled or failed, so there is no playlist
          if (playlistLoader.hasFailed()) {
            setStatus(PlaylistStatus.ERROR_LOADING);
          }
        }
        else {

          // The loading was not cancelled or stopped
          // Determine the age of the playlist
          long playlistAge = now - playlistLoader.timestamp;

          // Reject the playlist if it too old
          if ((maxAgeMillis > 0) && ((playlistAge < 0) || (playlistAge > maxAgeMillis))) {
            setStatus(PlaylistStatus.STALE);
          }
          else {

            // The playlist is fresh so return it
            // set the result to the loaded playlist
            result = playlistLoader.read(this);

            // set the status to fresh
            setStatus(PlaylistStatus.FRESH);
            // AudioService is told before onHandleIntent makes this the current playlist.
            AudioService.onPlaylistLoaded(result);
          }
        }

      }
      catch (FileNotFoundException fileNotFoundException) {
        // The file was not found
        setStatus(PlaylistStatus.NOT_FOUND);
      }

      catch (IOException ioe) {
        // FileNotFoundException is caught above, so only other I/O errors reach here.
        ioe.printStackTrace();
        setStatus(PlaylistStatus.ERROR_LOADING);
      }
    }

    return result;
  }

  /**
   * Gets the current status of the PlaylistManager service from the given context
   * @param contextWrapper
   * @return
   */
  static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
    PlaylistStatus result = PlaylistStatus.UNKNOWN;

    // Must match the preference file name in writePreference, or the status written there is never
    // read here.
    SharedPreferences sharedPreferences = contextWrapper.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager", Context.MODE_PRIVATE);

    if (sharedPreferences != null) {

      final String STATUS_KEY = "STATUS";

      if (sharedPreferences.contains(STATUS_KEY)) {

        String defaultValue = PlaylistStatus.UNKNOWN.name();
        String value = sharedPreferences.getString(STATUS_KEY, defaultValue);
        // valueOf throws IllegalArgumentException if the stored string is not the name of a
        // current PlaylistStatus constant.
        result = PlaylistStatus.valueOf(value);
      }

    }

    return result;
  }

  /**
   * Gets the name prefix of this service
   * @return
   */
  public static String getPreferenceName() {
    // Ends with a dot, so it is not the same string as the preference file name used by getStatus
    // and writePreference.
    return "com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager.";
  }

  /**
   * Sets the given playlist as the current playlist
   * @param playlist
   */
  static void setCurrentPlaylist(Playlist playlist) {
    currentPlaylist = playlist;
  }

  /**
   * Saved the given playlist to the given filename. If the params are invalid, sets the status to ERROR_SAVING.
   * @param playlist
   * @param playlistFilename
   */
  private void savePlaylist(Playlist playlist, String playlistFilename) {
    if ((playlist == null) || (playlistFilename == null) || ("".equals(playlistFilename))) {
      // The playlist and file cannot be null or empty
      setStatus(PlaylistStatus.ERROR_SAVING);
      broadcastError(playlistFilename, null);
    }
    else {

      // While the status is SAVING, onDestroy does not cancel the loader.
      setStatus(PlaylistStatus.SAVING);

      playlistLoader = new Playlist.PlaylistLoader(playlist);

      if (playlistLoader == null) {
        return ;
      }
      else {

        try {

          // Try to save the playlist now
          playlistLoader.save(this, playlistFilename);

          // Set the status to SAVED if there is no exception
          setStatus(PlaylistStatus.SAVED);

          // Sent after SAVED is committed, so receivers that call getStatus see SAVED.
          broadcastPlaylistSaved(playlistFilename);

        }
        catch (IOException e) {
          e.printStackTrace();
          // Set the status to ERROR_SAVING if there is an exception
          setStatus(PlaylistStatus.ERROR_SAVING);
          broadcastError(playlistFilename, null);
        }

      }

    }

  }

  /**
   * Sets the status, and updates the preference
   * @param status
   */
  private void setStatus(PlaylistStatus status) {
    this.status = status;
    // commit writes synchronously, so once this returns, the static status getters in any context
    // see the new value.
    writePreference("STATUS", status);
  }

  /**
   * Broadcasts that this playlist was saved
   * @param playlistFilename
   */
  private void broadcastPlaylistSaved(String playlistFilename) {
    Intent intent = new Intent();
    intent.setAction(BROADCAST_PLAYLIST_SAVED);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.putExtra(EXTRA_FILENAME, playlistFilename);
    broadcastManager.sendBroadcast(intent);
  }

  /**
   * Writes the given status to a preference
   * @param key
   * @param playlistStatus
   */
  private void writePreference(String key, PlaylistStatus playlistStatus) {
    SharedPreferences sharedPreferences = getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597132664_0db7d9ab7a.PlaylistManager", Context.MODE_PRIVATE);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      if (editor != null) {
        editor.putString(key, playlistStatus.name());
        editor.commit();
      }
    }
  }

  /**
   * Broadcasts that an error occurred while expanding, loading, or saving a playlist
   * @param playlistFilename
   * @param playlistId
   */
  private void broadcastError(String playlistFilename, String playlistId) {
    Intent intent = new Intent();
    intent.setAction(BROADCAST_ERROR);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    // Sends whatever status was set last, so callers set the status before calling this.
    intent.putExtra(EXTRA_STATUS, status.name());
    if (playlistFilename != null) {
      intent.putExtra(EXTRA_FILENAME, playlistFilename);
    }
    if (playlistId != null) {
      intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
    }
    broadcastManager.sendBroadcast(intent);
  }

  /**
   * Returns the current playlist
   * @return
   */
  static Playlist getCurrentPlaylist() {
    return currentPlaylist;
  }

  /**
   * Determines if the PlaylistManager is expanding
   * @param contextWrapper
   * @return a boolean value indicating true if the PlaylistManager is busy expanding
   */
  static boolean isExpanding(ContextWrapper contextWrapper) {
    PlaylistStatus status = getStatus(contextWrapper);
    // Reads the stored preference, which persists across service runs, not the live field.
    return (status == PlaylistStatus.EXPANDING);
  }

  /**
   * Determines if the PlaylistManager is expanding or loading
   * @param contextWrapper
   * @return a boolean value indicating true if the PlaylistManager is busy loading or expanding
   */
  static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
    PlaylistStatus status = getStatus(contextWrapper);
    return (status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING);
  }

  /**
   * Determines if the PlaylistManager is expanding or saving
   * @param contextWrapper
   * @return a boolean value indicating true if the PlaylistManager is busy saving or expanding
   */
  static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
    PlaylistStatus status = getStatus(contextWrapper);
    return (status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Must run before any broadcast method, all of which use this field.
    this.broadcastManager = LocalBroadcastManager.getInstance(this);
  }

  @Override
  public void onDestroy() {

    // If the PlaylistLoader is trying to load or save, cancel it
    if (status != PlaylistStatus.SAVING) {
      if (playlistLoader != null) {
        if (playlistLoader.isPending() || playlistLoader.isRunning()) {
          playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }
      }
    }

    // If the PlaylistExpander is still running, try to stop it
    if (playlistExpander != null) {
      if (playlistExpander.isPending() || playlistExpander.isRunning()) {
        playlistExpander.cancel();
      }
    }

    super.onDestroy();
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    if (intent != null) {

      final String action = intent.getAction();

      // If this is intent was called to load the playlist, then load the
      // playlist
      if (ACTION_LOAD.equals(action)) {

        // Set before validation so the busy getters report LOADING at once.
        setStatus(PlaylistStatus.LOADING);

        // Get the filename of the playlist to load
        final String playlistFilename = intent.getStringExtra(EXTRA_FILENAME);

        // Get the number of milliseconds this playlist can be old before it should be considered STALE
        final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MS);

        // The filename cannot be null or empty
        if ((playlistFilename == null) || ("".equals(playlistFilename))) {
          setStatus(PlaylistStatus.ERROR_LOADING);
          broadcastError(playlistFilename, null);
          return ;
        }

        // Try to load the playlist
        Playlist playlist = loadPlaylist(playlistFilename, maxAgeMillis);

        // Check if the playlist was cancelled or is being stopped
        if (cancelled
            || ((playlistLoader != null) && playlistLoader.isCancelled())
            || ((playlistExpander != null) && playlistExpander.isCancelled())) {
          // The playlist loading or expanding was cancelled or stopped, so set the status and do nothing
          setStatus(PlaylistStatus.CANCELLED_LOADING);
          broadcastError(playlistFilename, null);
          return ;
        }

        // If the playlist is null, the playlist could not be loaded for some
        // reason
        if (playlist == null) {
          // If the loader failed without throwing, the status sent here is ERROR_LOADING.
          Intent playlistNotLoadedIntent = new Intent();
          playlistNotLoadedIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
          playlistNotLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
          playlistNotLoadedIntent.putExtra(EXTRA_STATUS, status.name());
          playlistNotLoadedIntent.putExtra(EXTRA_FILENAME, playlistFilename);
          broadcastManager.sendBroadcast(playlistNotLoadedIntent);
        }

        if (playlist != null) {
          Intent playlistLoadedIntent = new Intent();
          playlistLoadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
          playlistLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);

          // Set the current playlist first since the broadcast might invoke something that requires the current playlist
          setCurrentPlaylist(playlist);

          playlistLoadedIntent.putExtra(EXTRA_FILENAME, playlistFilename);
          playlistLoadedIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
          broadcastManager.sendBroadcast(playlistLoadedIntent);
        }

      }

      // If this intent was called to expand the playlist, then expand the
      // playlist
      else if (ACTION_EXPAND.equals(action)) {

        setStatus(PlaylistStatus.EXPANDING);

        // Expands the static current playlist, so a LOAD must have succeeded first.
        final Playlist playlist = currentPlaylist;

        // There is no current playlist to expand
        if (playlist == null) {
          setStatus(PlaylistStatus.ERROR_EXPANDING);
          broadcastError(null, null);
          return ;
        }

        String playlistId = playlist.id;
        final int filesResId, titlesResId, descriptionsResId, trackTypesResId;

        // All four ids must be supplied. With the default 0, getStringArray throws
        // Resources.NotFoundException, which is not caught here.
        filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);

        titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);

        descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);

        trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

        // Get the filename to save to
        final String saveToFilename = intent.getStringExtra(EXTRA_FILENAME);

        // See if the playlist will be saved after being expanded
        boolean shouldSavePlaylistAfterExpanding = false;

        // If the filename isn't empty and the boolean value to be saved is true, then save the playlist after expanding
        if ((!("".equals(saveToFilename))) && (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false))) {
          shouldSavePlaylistAfterExpanding = true;
        }

        // Create a new playlist variable that will indicate whether the playlist is loaded or not
        Playlist newPlaylist;

        // Check if the expanding has been cancelled...
        if (cancelled) {

          setStatus(PlaylistStatus.CANCELLED_EXPANDING);

          // Broadcast that the expanding status is cancelled...
          broadcastError(null, playlist.id);

          // No playlist since the expanding was cancelled
          newPlaylist = null;
          return ;
        }
        else if (playlist != null) {

          // Get the resources
          final Resources resources = getResources();

          if (resources != null) {

            // Create a new PlaylistExpander and use it to get the playlist items
            playlistExpander = new Playlist.PlaylistExpander(playlist.id, playlist.title);

            if (playlistExpander != null) {

              // Initialize variables for the playlist items
              String[] files = null;
              String[] titles = null;
              String[] descriptions = null;
              String[] trackTypes = null;

              files = resources.getStringArray(filesResId);
              titles = resources.getStringArray(titlesResId);
              descriptions = resources.getStringArray(descriptionsResId);
              trackTypes = resources.getStringArray(trackTypesResId);

              // Copies metadata across so the built playlist keeps it.
              playlistExpander.description = playlist.description;
              playlistExpander.category = playlist.category;
              playlistExpander.author = playlist.author;
              playlistExpander.artwork = playlist.artwork;

              // Use the playlist expander to expand the playlist with the given
              // items
              newPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
            }
            else {
              // unable to construct a new playlist expander
              newPlaylist = null;
            }
          }
          else {
            // unable to get the resources
            newPlaylist = null;
          }
        }
        else {
          // unable to get the current playlist into the PlaylistManager
          newPlaylist = null;
        }

        // Check if the playlist expanding has been stopped...
        if ((playlistExpander != null) && (playlistExpander.isCancelled())) {

          // The playlist loading or expanding was cancelled or stopped, so set
          // the status and do nothing
          setStatus(PlaylistStatus.CANCELLED_EXPANDING);
          broadcastError(null, playlistId);
          return ;
        }

        if (newPlaylist != null) {

          // Set the status to EXPANDED
          setStatus(PlaylistStatus.EXPANDED);

          // Receives the expanded playlist. currentPlaylist is replaced with the expanded one only
          // below.
          AudioService.onPlaylistExpanded(newPlaylist);

          // If newPlaylist is not null, broadcast that the playlist was expanded
          if (newPlaylist != null) {

            Intent playlistExpandedIntent = new Intent();
            playlistExpandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
            playlistExpandedIntent.addCategory(Intent.CATEGORY_DEFAULT);

            // Set the current playlist first since the broadcast might invoke something that requires the current playlist
            setCurrentPlaylist(newPlaylist);

            playlistExpandedIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.id);
            broadcastManager.sendBroadcast(playlistExpandedIntent);

          }

          // Check if the expanded playlist should be saved
          if (shouldSavePlaylistAfterExpanding) {
            // Runs after the EXPANDED broadcast, so the status then moves on to SAVING and ends as
            // SAVED or ERROR_SAVING.
            savePlaylist(newPlaylist, saveToFilename);
          }
        }
        else {

          // The playlist was not expanded correctly, so set the status to fail to expand...
          setStatus(PlaylistStatus.ERROR_EXPANDING);

          // Broadcast that the playlist was not expanded correctly...
          broadcastError(null, playlistId);
        }

      }

      // If this intent was called to save the playlist, then save the playlist
      else if (ACTION_SAVE.equals(action)) {
        // If currentPlaylist is null, savePlaylist replaces this status with ERROR_SAVING.
        setStatus(PlaylistStatus.SAVING);

        // Save the current playlist to the given file
        savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));

      }

      // Otherwise if this intent was called to cancel the playlist
      else if (ACTION_CANCEL.equals(action)) {

        // Cancelling is handled in onStartCommand

      }

    }

  }

  /**
   * Runs on the main thread as soon as the intent arrives, before it is queued for the worker.
   * This lets a cancel reach a load or expand that is still running in onHandleIntent.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    if (intent != null) {

      final String action = intent.getAction();

      if (ACTION_CANCEL.equals(action)) {
        this.cancelled = true;

        if (playlistLoader != null) {
          playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        }

        if (playlistExpander != null) {
          playlistExpander.cancel();
        }

        // Called before super below queues the cancel intent. onHandleIntent ignores that intent.
        stopSelf();
      }

    }

    return super.onStartCommand(intent, flags, startId);
  }
}
