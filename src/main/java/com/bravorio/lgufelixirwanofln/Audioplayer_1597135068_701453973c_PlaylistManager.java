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
 * Handles playlist load, expand and save operations in a background thread
 * and broadcasts status and error information to UI clients.
 */
public class Audioplayer_1597135068_701453973c_PlaylistManager extends IntentService {

	/**
	 * Intent actions the service will respond to.
	 */
	private static final String ACTION =
			getActionPrefix() + "action.";
	/**
	 * Actions share the prefix from getActionPrefix(). An intent whose action matches none of
	 * these falls through every branch in onHandleIntent and does nothing.
	 */
	private static final String ACTION_LOAD = ACTION + "LOAD";
	private static final String ACTION_SAVE = ACTION + "SAVE";
	private static final String ACTION_EXPAND = ACTION + "EXPAND";
	private static final String ACTION_CANCEL = ACTION + "CANCEL";

	/**
	 * Behaviour options for the service when expanding a playlist.
	 */
	private static final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	/**
	 * Intent actions that will be broadcast.
	 */
	private static final String BROADCAST_ACTION =
			getActionPrefix() + "broadcast.";
	/**
	 * Every broadcast adds CATEGORY_DEFAULT. An error broadcast always carries EXTRA_STATUS, and
	 * carries EXTRA_FILENAME or EXTRA_PLAYLIST_ID only when they are non-null.
	 */
	private static final String BROADCAST_ERROR =
			BROADCAST_ACTION + "ERROR";
	private static final String BROADCAST_PLAYLIST_LOADED =
			BROADCAST_ACTION + "PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED =
			BROADCAST_ACTION + "PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_SAVED =
			BROADCAST_ACTION + "PLAYLIST_SAVED";
	private static final String BROADCAST_PLAYLIST_EXPANDED =
			BROADCAST_ACTION + "PLAYLIST_EXPANDED";

	/**
	 * Extras containing the information retrieved from the intents.
	 */
	protected static final String EXTRA = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
	protected static final String EXTRA_FILENAME = EXTRA + "FILENAME";
	protected static final String EXTRA_MAX_AGE_MILLISECS = EXTRA + "MAX_AGE_MILLISECS";
	protected static final String EXTRA_FILES_RES_ID = EXTRA + "FILES_RES_ID";
	protected static final String EXTRA_TITLES_RES_ID = EXTRA + "TITLES_RES_ID";
	protected static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA + "DESCRIPTIONS_RES_ID";
	protected static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA + "TRACK_TYPES_RES_ID";
	protected static final String EXTRA_STATUS = EXTRA + "STATUS";
	protected static final String EXTRA_PLAYLIST_ID = EXTRA + "PLAYLIST_ID";
	
	/**
	 * Playlist cached by the service after loading or expanding.
	 */
	private static Playlist loadedPlaylist = null;
	
	/**
	 * Status of the file operation handled by the service.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Used to refer to a PlaylistLoader instance.
	 */
	private volatile Playlist.PlaylistLoader playlistLoader;
	
	/**
	 * Used to refer to a PlaylistExpander instance.
	 */
	private volatile Playlist.PlaylistExpander expander;
	
	/**
	 * Flag showing if a cancellation has been requested.
	 */
	private volatile boolean cancelled;
	
	/**
	 * Broadcast manager used to send status information to UI clients.
	 */
	private LocalBroadcastManager broadcastManager;
	
	/*
	 * Sets up a service instance.
	 */
	public Audioplayer_1597135068_701453973c_PlaylistManager() {
		// This name is given to the IntentService worker thread, where onHandleIntent handles one
		// intent at a time.
		super("Audioplayer_1597135068_701453973c_PlaylistManager");
	}

	/**
	 * Static helper method to create an Intent for starting the service.
	 * Provides means for the client to create a valid and compliant Intent
	 * without having to worry about setting the correct parameters directly.
	 * 
	 * @param context context used to address the service
	 * @param filename name of the playlist file to load
	 * @return intent requesting the service to load the playlist
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597135068_701453973c_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);

		/*
		 * Use 0 so the playlist is always loaded regardless of its age.
		 */
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}
	
	/**
	 * Loads a given playlist.
	 * 
	 * @param filename path and filename of the playlist file to load.
	 * @param maxAgeMilliSecs maximum age of file on disk since last modification.
	 * @return Playlist instance
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {

		Playlist playlist = null;
		// Kept in the field rather than a local so onStartCommand and onDestroy, on the main
		// thread, can mark it CANCELLED while it loads.
		playlistLoader = new Playlist.PlaylistLoader();
		
		if (playlistLoader != null) {
			try {
				// The time is taken before open(), so a slow open does not count toward the file's
				// age.
				long timestamp = System.currentTimeMillis();
				// If the loader ends up cancelled without throwing, status stays as the caller set
				// it and null is returned. If it failed without throwing, status is ERROR_LOADING.
				playlistLoader.load(this, filename);
				/*
				 * Only load the playlist if its file on disk is not
				 * older than maxAgeMilliSecs (a value of 0 disables the check).
				 */
				if (playlistLoader.isCancelled() == false && playlistLoader.hasFailed() == false) {
					long lastModified = playlistLoader.timestamp;
					long age = (timestamp - lastModified);
					// Example: with maxAge 86,400,000 (one day), a file modified 172,800,000 ms
					// before timestamp is STALE and is not loaded. A negative age, meaning a
					// modification time after timestamp, also counts as stale when the check is
					// on.
					if (maxAgeMilliSecs > 0L && (age < 0L || age > maxAgeMilliSecs)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = playlistLoader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// Hand the loaded playlist to the audio service.
						AudioService.onPlaylistLoaded(playlist);
					}
				} else if (playlistLoader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// A missing file gets its own status, so clients can tell it apart from a read
				// error.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}
	
	/**
	 * Retrieves the last know playlist file operation status from the
	 * service's shared preferences.
	 * 
	 * @param context context used to access the shared preferences
	 * @return current or last known status of the service
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		String statusName = null;
		// This preferences name must match the one in putStatus, or this method always returns
		// UNKNOWN.
		String className = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135068_701453973c.PlaylistManager";
		SharedPreferences settings = context.getSharedPreferences(className, MODE_PRIVATE);
		if (settings != null && settings.contains("STATUS")) {
			statusName = settings.getString("STATUS", PlaylistStatus.UNKNOWN.name()); 
			// valueOf throws IllegalArgumentException if the stored name is not a PlaylistStatus
			// constant, for example after a constant is renamed.
			result = PlaylistStatus.valueOf(PlaylistStatus.class, statusName);
		}
		return result;
	}
	
	/**
	 * Retrieves the prefix used for the service's intent actions.
	 * 
	 * @return service-specific prefix for intent actions.
	 */
	public static String getActionPrefix() {
		return "com.bravorio.lgufelixirwanofln.Audioplayer_1597135068_701453973c.PlaylistManager.";
	}
	
	/**
	 * Replaces the playlist cached by the service.
	 * 
	 * @param playlist playlist to cache
	 */
	static void setLoadedPlaylist(Playlist playlist) {
		// Static, so the cache outlives each service instance, which IntentService stops once its
		// queue is empty.
		loadedPlaylist = playlist;
	}

	/**
	 * Saves a playlist to disk.
	 * 
	 * @param playlist playlist to save
	 * @param targetFilePath path and filename to save the playlist to.
	 */
	private void savePlaylist(Playlist playlist, String targetFilePath) {
		// A null or empty path reports ERROR_SAVING and sends an error broadcast instead of
		// attempting a write.
		if (playlist != null && targetFilePath != null && !"".equals(targetFilePath)) {
			setStatus(PlaylistStatus.SAVING);
			// Replaces the field with a saving loader. onDestroy does not mark it cancelled while
			// status is SAVING.
			playlistLoader = new Playlist.PlaylistLoader(playlist);
			if (playlistLoader != null) {
				try {
					playlistLoader.save(this, targetFilePath);
				} catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(targetFilePath, null);
					// The early return keeps SAVED and its broadcast from following a failed
					// write.
					return;
				}
				setStatus(PlaylistStatus.SAVED);
				broadcastSaved(targetFilePath);
			}
		} else {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(targetFilePath, null);
		}
	}

	/**
	 * Updates status and writes it to shared preferences.
	 * 
	 * @param status new status
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		// commit() writes synchronously, so getStatus() on any thread sees the new value once this
		// returns. Status must be set before broadcastError, which reports it.
		putStatus("STATUS", this.status);
	}
	
	/**
	 * Sends a saved event using the filename.
	 * 
	 * @param filename current playlist saved
	 */
	private void broadcastSaved(String filename) {
		Intent statusIntent = new Intent();
		statusIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
		statusIntent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(statusIntent);		
	}

	/**
	 * Stores the current status as a shared preference.
	 * 
	 * @param key preference key
	 * @param status status to store
	 */
	private void putStatus(String key, PlaylistStatus status) {
		String className = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135068_701453973c.PlaylistManager";
		SharedPreferences settings = getSharedPreferences(className, MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Sends an error event using current status, filename and playlist id.
	 * 
	 * @param filename filename to report, or null
	 * @param playlistId playlist id to report, or null
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent statusIntent = new Intent();
		statusIntent.setAction(BROADCAST_ERROR);
		statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
		statusIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			statusIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			statusIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}		
		broadcastManager.sendBroadcast(statusIntent);
	}
	
	/**
	 * Returns the last cached Playlist that was loaded or expanded.
	 * 
	 * @return the last loaded Playlist instance or null if no playlist is loaded
	 */
	static Playlist getLoadedPlaylist() {
		return loadedPlaylist;
	}
	
	/**
	 * Checks if the service is expanding a playlist.
	 * 
	 * @param context context used to access the shared preferences
	 * @return true if a playlist is being expanded, otherwise false.
	 */
	static boolean isExpanding(ContextWrapper context) {
		// These static checks read the last persisted status, so they work without a reference to
		// a service instance.
		return getStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Checks if the service is loading or expanding a playlist.
	 * 
	 * @param context context used to access the shared preferences
	 * @return true if a file is being loaded, otherwise false. 
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		// EXPANDING counts as both loading and saving, because an expand can end with an automatic
		// save.
		return (status == PlaylistStatus.LOADING || 
				status == PlaylistStatus.EXPANDING);
	}
	
	/**
	 * Checks if the service is saving or expanding a playlist.
	 * 
	 * @param context context used to access the shared preferences
	 * @return true if a file is being written, otherwise false.
	 */
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return (status == PlaylistStatus.SAVING ||
				status == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// All broadcast helpers use this manager, so it has to be set before any intent is
		// handled.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// A save in progress is not interrupted on destroy; only a pending or running load is
		// marked CANCELLED.
		if (status != PlaylistStatus.SAVING) {
			// The volatile fields are copied to locals so the check and the update act on the same
			// object.
			Playlist.PlaylistLoader loader = playlistLoader;
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		Playlist.PlaylistExpander expander = this.expander;
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			this.expander.cancel();
		}
		super.onDestroy();
	}	


	/**
	 * Processes the operation's parameters and calls the
	 * appropriate action for the request specified by the intent.
	 * 
	 * @param intent request to perform on a playlist file
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			// Status is persisted before each operation, so the static queries reflect work in
			// progress.
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// defaults to one day
				long maxMilliSecs = intent.getLongExtra(
						EXTRA_MAX_AGE_MILLISECS, 86400000L);
				// The one-day default, 86,400,000 = 24 × 60 × 60 × 1000 ms, applies only when the
				// extra is absent; createLoadIntent always sends 0. A null or empty filename fails
				// before any file access.
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist playlist = loadPlaylist(filename, maxMilliSecs);
					/*
					 * The operation might have been cancelled
					 * while the loader was busy loading the file.
					 */
					if (cancelled == true || (playlistLoader != null && playlistLoader.isCancelled()) || 
							(this.expander != null) && this.expander.isCancelled()) {
						// Cancellation is checked before the result, so a cancelled load reports
						// CANCELLED_LOADING and leaves the cache unchanged even if a playlist was
						// returned.
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist != null) {
						broadcastPlaylistLoaded(filename, playlist);
					} else {
						// broadcast the status if the loading process failed.
						Intent statusIntent = new Intent();
						statusIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// EXTRA_STATUS holds whatever loadPlaylist left: STALE, NOT_FOUND or
						// ERROR_LOADING.
						statusIntent.putExtra(EXTRA_STATUS, status.name());
						statusIntent.putExtra(EXTRA_FILENAME, filename);
						broadcastManager.sendBroadcast(statusIntent);
					}
				}
			}
			else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Expands the playlist cached by an earlier load or expand. With nothing cached,
				// ERROR_EXPANDING is broadcast without an id.
				Playlist playlist = loadedPlaylist;
				Playlist expanded = null;
				String playlistId = null;
				if (playlist != null) {
					playlistId = playlist.id;
					// Each id must name a string array resource. An absent extra yields 0, for
					// which getStringArray throws Resources.NotFoundException.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);					
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// "".equals(null) is false, so a missing filename still enables autoSave when
					// the flag is set; savePlaylist then reports ERROR_SAVING.
					boolean autoSave = "".equals(filename) == false && 
							intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					if (cancelled == true) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					}
					else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
							if (this.expander != null) {
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								// Metadata is copied onto the expander before build(), so the
								// expanded playlist keeps it.
								this.expander.author = playlist.author;
								this.expander.category = playlist.category;
								this.expander.description = playlist.description;
								this.expander.artwork = playlist.artwork;
								expanded = this.expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					
					if (this.expander != null && this.expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expanded != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// Notify the audio service about the expanded playlist.
						AudioService.onPlaylistExpanded(expanded);
						if (expanded != null) {
							// Broadcasting first replaces the cached playlist, and the auto-save
							// that follows writes the expanded one. Status then moves from
							// EXPANDED to SAVING.
							broadcastPlaylistExpanded(expanded);
						}
						if (autoSave) {
							savePlaylist(expanded, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} 
			else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				// With nothing cached, savePlaylist receives null and reports ERROR_SAVING.
				savePlaylist(loadedPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			}
			else if (ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand().
			}
		}
	}

	/**
	 * Updates and broadcasts the newly-created Playlist instance.
	 * 
	 * @param filename name of the loaded playlist file
	 * @param playlist loaded playlist
	 */
	private void broadcastPlaylistLoaded(String filename, Playlist playlist) {
		if (playlist != null) {
			Intent statusIntent = new Intent();
			statusIntent.setAction(BROADCAST_PLAYLIST_LOADED);
			statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// The cache is replaced before sending, so a receiver calling getLoadedPlaylist() gets
			// this playlist.
			setLoadedPlaylist(playlist);
			statusIntent.putExtra(EXTRA_FILENAME, filename);
			statusIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			broadcastManager.sendBroadcast(statusIntent);
		}
	}

	/**
	 * Updates and broadcasts an expanded Playlist instance.
	 * 
	 * @param expanded expanded playlist
	 */
	private void broadcastPlaylistExpanded(Playlist expanded) {
		if (expanded != null) {
			/*
			 * Replace the cached Playlist instance in memory and broadcast its ID.
			 */
			Intent statusIntent = new Intent();
			statusIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
			statusIntent.addCategory(Intent.CATEGORY_DEFAULT);
			setLoadedPlaylist(expanded);
			statusIntent.putExtra(EXTRA_PLAYLIST_ID, expanded.id);
			broadcastManager.sendBroadcast(statusIntent);
		}
	}	

	/**
	 * Handles cancellation requests as soon as they arrive,
	 * before queued intents are processed.
	 */
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		
		// If cancellation requested, force cancellation of long-running processes.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			// onStartCommand runs on the main thread as each start arrives, while onHandleIntent
			// waits in the queue. The flag is set only here and is never reset for this instance.
			cancelled = true;

			// Set the signal in case the service has been busy loading files.
			Playlist.PlaylistLoader loader = playlistLoader;
			if (loader != null) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			// Tell the PlaylistExpander it needs to abort the playlist processing.
			if (expander != null) {
				expander.cancel();
			}
			
			// Stop the service once the cancellation has been signalled.
			stopSelf();
		}
		// The cancel intent is still passed to super and queued; onHandleIntent does nothing for
		// it.
		return super.onStartCommand(intent, flags, startId);
	}
}
