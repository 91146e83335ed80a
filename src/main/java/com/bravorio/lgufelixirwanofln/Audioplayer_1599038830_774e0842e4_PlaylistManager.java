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
 * Handles all time consuming activities related to loading, saving and expanding playlists.
 */
public class Audioplayer_1599038830_774e0842e4_PlaylistManager extends IntentService {

	/**
	 * Static so the playlist outlives this service instance, which IntentService stops once its
	 * queue is empty.
	 */
	private static Playlist currentPlaylist;
	
	/* Local Broadcast Manager */
	private LocalBroadcastManager broadcastManager;
	
	/* Current Status - managed by updateStatus */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/* Current Loader */
	private volatile Playlist.PlaylistLoader loader;

	/* Current Expander */
	private volatile Playlist.PlaylistExpander expander;
	
	/* Set once a cancel request has been received */
	private volatile boolean cancelled;

	/**
	 * getActionPrefix exposes this prefix, and actions, broadcasts and extras are matched by exact
	 * string, so changing any prefix breaks every sender and receiver built on the old strings.
	 */
	private static final String ACTION_PREFIX = "com.samplestudio.lgufelixirwanofln.Audioplayer_1599038830_774e0842e4.PlaylistManager.";
	private static final String BROADCAST_PREFIX = ACTION_PREFIX + "broadcast.";
	private static final String EXTRA_PREFIX = "com.samplestudio.lgufelixirwanofln.PlaylistManager.";
	
	private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
	private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
	private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
	private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";
	
	private static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX + "PLAYLIST_EXPANDED";
	private static final String BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";
	
	private static final String EXTRA_FILENAME = EXTRA_PREFIX + "extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "extra.PLAYLIST_ID";
	private static final String EXTRA_STATUS = EXTRA_PREFIX + "extra.STATUS";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "extra.SAVE_AFTER_EXPANDING";
	
	/**
	 * One preferences file, shared by persistStatus and readStatus. The STATUS key holds a
	 * PlaylistStatus constant name.
	 */
	private static final String STATUS_PERSISTENCE_NAME = "com.samplestudio.lgufelixirwanofln.Audioplayer_1599038830_774e0842e4.PlaylistManager";
	private static final String STATUS_PERSISTENCE_KEY = "STATUS";
	
	public Audioplayer_1599038830_774e0842e4_PlaylistManager() {
		super("Audioplayer_1599038830_774e0842e4_PlaylistManager");
	}
	
	/**
	 * Creates an intent to start loading a playlist file.
	 * 
	 * @param context The context.
	 * @param filename Fully qualified filename of the playlist file.
	 * @return an Intent the caller to start loading a playlist.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038830_774e0842e4_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// A max age of 0 turns off the staleness check in loadPlaylist, so this intent accepts a
		// file of any age.
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}
	
	/**
	 * Loads a playlist file.
	 * 
	 * @param filename Fully qualified filename of the playlist file.
	 * @param maxAgeMillisecs The maximum age of the playlist file age in milliseconds.
	 * @return a playlist definition or null if not loaded or too old.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
		
		Playlist result = null;
		
		loader = new Playlist.PlaylistLoader();
		if (loader == null) {
			return result;
		}
		try {
			// started is taken before loading, so the time spent reading the file does not count
			// toward the age.
			long started = System.currentTimeMillis();
			loader.load(this, filename);
			// On cancel or failure, null is returned. A failure sets ERROR_LOADING; a cancel
			// leaves the status to the caller.
			if (loader.isCancelled() || loader.hasFailed()) {
				if (loader.hasFailed()) {
					updateStatus(PlaylistStatus.ERROR_LOADING);
				}
				return result;
			}
			// Example: maxAgeMillisecs 60000, started 1000000 and loadTime 900000 give an age of
			// 100000, which is stale. A negative age, meaning loadTime is later than started, is
			// also stale.
			long age = started - loader.timestamp;
			if ((maxAgeMillisecs > 0) && ((age < 0) || (age > maxAgeMillisecs))) {
				updateStatus(PlaylistStatus.STALE);
				return result;
			}
			result = loader.read(this);
			updateStatus(PlaylistStatus.FRESH);
			AudioService.onPlaylistLoaded(result);
		}
		catch (FileNotFoundException e) {
			// A missing file gets its own status, NOT_FOUND, distinct from ERROR_LOADING.
			updateStatus(PlaylistStatus.NOT_FOUND);
		}
		catch (IOException e) {
			e.printStackTrace();
			updateStatus(PlaylistStatus.ERROR_LOADING);
		}
		return result;
	}
	
	/**
	 * Reads the persisted status.
	 * 
	 * @param context The context.
	 * @return the persisted status.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		
		PlaylistStatus result = PlaylistStatus.UNKNOWN;

		/* Internal persistence */
		SharedPreferences sp = context.getSharedPreferences(STATUS_PERSISTENCE_NAME, 0);
		if ((sp != null) && sp.contains(STATUS_PERSISTENCE_KEY)) {
			// The stored string must be a PlaylistStatus constant name. valueOf throws
			// IllegalArgumentException for any other.
			result = PlaylistStatus.valueOf(sp.getString(STATUS_PERSISTENCE_KEY, PlaylistStatus.UNKNOWN.name()));
		}
		
		return result;
	}
	
	/**
	 * Determines whether the current playlist is expanding.
	 * 
	 * @param context The context.
	 * @return true is expanding, false otherwise.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return PlaylistStatus.EXPANDING.equals(readStatus(context));
	}

	/**
	 * Determines whether the current playlist is loading.
	 * 
	 * @param context The context.
	 * @return true is loading or expanding, false otherwise.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		// EXPANDING counts as loading here and as saving in isSaving, since an expand can end in a
		// save.
		return (PlaylistStatus.LOADING.equals(status) || PlaylistStatus.EXPANDING.equals(status));
	}

	/**
	 * Determines whether the current playlist is saving.
	 * 
	 * @param context The context.
	 * @return true is saving or expanding, false otherwise.
	 */
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return (PlaylistStatus.SAVING.equals(status) || PlaylistStatus.EXPANDING.equals(status));
	}
	
	/**
	 * Accessor for the action prefix.
	 * 
	 * @return the prefix for all Intent actions.
	 */
	public static String getActionPrefix() {
		return ACTION_PREFIX;
	}
	
	/**
	 * Mutator for the current playlist (static).
	 * 
	 * @param playlist The new current playlist.
	 */
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * Saves a playlist file.
	 * 
	 * @param playlist The playlist to be saved.
	 * @param filename The fully qualified filename for the playlist file.
	 */
	private void savePlaylist(Playlist playlist, String filename) {

		// Null or empty input is reported before any loader is created, so loader still refers to
		// the previous one.
		if ((playlist == null) || (filename == null) || "".equals(filename)) {
			updateStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}
		updateStatus(PlaylistStatus.SAVING);
		loader = new Playlist.PlaylistLoader(playlist);
		if (loader == null) {
			return;
		}
		try {
			loader.save(this, filename);
			updateStatus(PlaylistStatus.SAVED);
			broadcastPlaylistSaved(filename);
		}
		catch (IOException e) {
			e.printStackTrace();
			updateStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/**
	 * Updates and persists new status value.
	 * 
	 * @param newStatus The status to set and persist.
	 */
	private void updateStatus(PlaylistStatus newStatus) {
		this.status = newStatus;
		persistStatus(STATUS_PERSISTENCE_KEY, this.status);
	}
	
	/* Broadcast for PLAYLIST_SAVED event. */
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}
	
	/* Persists a status value under the given key. */
	private void persistStatus(String key, PlaylistStatus value) {
		SharedPreferences sp = this.getSharedPreferences(STATUS_PERSISTENCE_NAME, 0);
		if (sp != null) {
			SharedPreferences.Editor ed = sp.edit();
			if (ed != null) {
				ed.putString(key, value.name());
				// commit writes before returning, so a readStatus right after sees the new value.
				ed.commit();
			}
		}
	}

	/* Broadcasts errors. */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers get the current status, so every caller runs updateStatus before
		// broadcastError. Reversing that order would broadcast the previous status.
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			intent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcastManager.sendBroadcast(intent);
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// A loader is not marked CANCELLED while the service status is SAVING.
		if (!PlaylistStatus.SAVING.equals(status) && (loader != null) && (loader.isPending() || loader.isRunning())) {
			loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		if ((expander != null) && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				updateStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra, the max age is 24 hours: 1000 * 60 * 60 * 24 = 86,400,000 ms.
				// createLoadIntent always sets 0 instead.
				final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 1000 * 60 * 60 * 24L);
				if ((filename == null) || "".equals(filename)) {
					updateStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}
				Playlist playlist = loadPlaylist(filename, maxAge);
				// Checked only after loading ends, so a cancel that arrives mid-load still gives
				// CANCELLED_LOADING even if a playlist was read. cancelled is never reset, so
				// every later LOAD on this instance ends here too.
				if (this.cancelled || ((loader != null) && loader.isCancelled()) || ((expander != null) && expander.isCancelled())) {
					updateStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
					return;
				}
				if (playlist != null) {
					if (playlist != null) {
						Intent newIntent = new Intent();
						newIntent.setAction(BROADCAST_PLAYLIST_LOADED);
						newIntent.addCategory(Intent.CATEGORY_DEFAULT);
						currentPlaylist = playlist;
						newIntent.putExtra(EXTRA_FILENAME, filename);
						newIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
						broadcastManager.sendBroadcast(newIntent);
					}
				}
				else {
					// status is STALE, NOT_FOUND or ERROR_LOADING here.
					Intent newIntent = new Intent();
					newIntent.setAction(Audioplayer_1599038830_774e0842e4_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
					newIntent.addCategory(Intent.CATEGORY_DEFAULT);
					newIntent.putExtra(EXTRA_STATUS, status.name());
					newIntent.putExtra(EXTRA_FILENAME, filename);
					broadcastManager.sendBroadcast(newIntent);
				}
			}
			else if (ACTION_EXPAND.equals(action)) {
				updateStatus(PlaylistStatus.EXPANDING);
				Playlist current = currentPlaylist;
				if (current != null) {
					String playlistId = current.id;
					Playlist result = null;
					// Missing ids default to 0, and getStringArray(0) throws
					// Resources.NotFoundException, so all four array ids must be supplied.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String destinationFilename = intent.getStringExtra(EXTRA_FILENAME);
					boolean saveAfterExpand = false;
					// An empty destination disables saving. A null one does not, and savePlaylist
					// then reports ERROR_SAVING.
					if ("".equals(destinationFilename)) {
						saveAfterExpand = false;
					}
					else {
						saveAfterExpand = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					if (cancelled) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, current.id);
						return;
					}
					else if (current != null) {
						Resources resources = this.getResources();
						if (resources != null) {
							// The expander takes its metadata from the current playlist. Only the
							// track lists come from resources.
							expander = new Playlist.PlaylistExpander(current.id, current.title);
							if (expander != null) {
								String[] files = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] trackTypes = resources.getStringArray(trackTypesResId);
								expander.author = current.author;
								expander.description = current.description;
								expander.category = current.category;
								expander.artwork = current.artwork;
								result = expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					// Checked after expand returns, so a cancel during expansion discards the
					// result.
					if ((expander != null) && expander.isCancelled()) {
						updateStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
						return;
					}
					if (result != null) {
						updateStatus(PlaylistStatus.EXPANDED);
						// AudioService receives the expanded playlist.
						// currentPlaylist is replaced by the result just below.
						AudioService.onPlaylistExpanded(result);
						if (result != null) {
							Intent newIntent = new Intent();
							newIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							newIntent.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = result;
							newIntent.putExtra(EXTRA_PLAYLIST_ID, result.id);
							broadcastManager.sendBroadcast(newIntent);
						}
					} 
					else {
						updateStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
						return;
					}
					// The save runs only after EXPANDED has been persisted and broadcast, so a
					// failed save leaves the expanded playlist current.
					if (saveAfterExpand) {
						savePlaylist(result, destinationFilename);
					}
				}
				else {
					updateStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
					return;
				}
			}
			else if (ACTION_SAVE.equals(action)) {
				updateStatus(PlaylistStatus.SAVING);
				// With no current playlist, savePlaylist reports ERROR_SAVING.
				savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			}
			else if (ACTION_CANCEL.equals(action)) {
				/* Cancel is intercepted by onStartCommand */
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancel is handled here, on the main thread, because onHandleIntent would only see it
		// after the running request finishes.
		if ((intent != null) && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true;
			if (loader != null) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			// stopSelf leads to onDestroy.
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
