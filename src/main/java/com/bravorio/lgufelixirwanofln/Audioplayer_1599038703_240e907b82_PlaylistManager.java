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

/** Service deals with the loading / saving of a playlist, and expanding a basic 
 *  playlist into a full one. Clients need to listen for BroadcastIntents from this
 *  class in order to find out when (and whether) the task has completed.
 *
 */
public class Audioplayer_1599038703_240e907b82_PlaylistManager extends IntentService {
	/**
	 * The broadcast and action strings are built from ACTION_PREFIX, not from PREFIX, so receivers
	 * must match these constants and not getActionPrefix().
	 */
	private static final String ACTION_PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1599038703_240e907b82.";
	private static final String EXTRA_PREFIX = "com.example.lgufelixirwanofln.PlaylistManager.extra.";
	private static final String ACTION_LOAD = ACTION_PREFIX + "PlaylistManager.action.LOAD";
	private static final String ACTION_SAVE = ACTION_PREFIX + "PlaylistManager.action.SAVE";
	private static final String ACTION_CANCEL = ACTION_PREFIX + "PlaylistManager.action.CANCEL";
	private static final String ACTION_EXPAND = ACTION_PREFIX + "PlaylistManager.action.EXPAND";
	private static final String BROADCAST_ERROR = ACTION_PREFIX + "PlaylistManager.broadcast.ERROR";
	private static final String BROADCAST_PLAYLIST_EXPANDED = ACTION_PREFIX + "PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_LOADED = ACTION_PREFIX + "PlaylistManager.broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_SAVED = ACTION_PREFIX + "PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
	private static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
	private static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
	private static final String PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1599038703_240e907b82.PlaylistManager";
	private static final String STATUS = "STATUS";
	/**
	 * Static, so it outlives a single service instance. EXPAND and SAVE work on whatever playlist
	 * was stored here by the last successful LOAD or EXPAND, or by setCurrentPlaylist.
	 */
	private static Playlist currentPlaylist;

	private LocalBroadcastManager broadcastManager;
	/**
	 * These fields are volatile because onStartCommand runs on the main thread while
	 * onHandleIntent runs on the IntentService worker thread. Cancellation set on one thread must
	 * be seen by the other.
	 */
	private volatile boolean cancelled;
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audioplayer_1599038703_240e907b82_PlaylistManager() {
		super("Audioplayer_1599038703_240e907b82_PlaylistManager");
	}

	/**
	 * Generate an intent that can be used to load the playlist contained in the
	 * file with the name given by the parameter <code>filename</code>.
	 * @param context the context used to address this service
	 * @param filename the name of the playlist file
	 * @return the load intent
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(Audioplayer_1599038703_240e907b82_PlaylistManager.ACTION_LOAD, null, context, Audioplayer_1599038703_240e907b82_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// Tell the loading process to load the playlist regardless of its age
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	/**
	 * Load the playlist contained in the file given by <code>filename</code>.
	 * @param filename the name of the playlist file
	 * @param maxAgeMillisecs the maximum accepted age of the playlist; zero or less accepts any age
	 * @return the loaded playlist, or null if it was not loaded
	 */
	private Playlist loadPlaylist(final String filename, final long maxAgeMillisecs) {
		Playlist playlist = null;
		// Each load replaces the loader, so onDestroy and a cancel request reach only the most
		// recent one.
		loader = new Playlist.PlaylistLoader();
		if (loader != null) {
			try {
				long currentTime = System.currentTimeMillis();
				// The header is read first so that a stale file is rejected by its timestamp
				// without the whole playlist being read.
				loader.load(this, filename);
				if (!loader.isCancelled() && !loader.hasFailed()) {
					long lastModifiedMillisecs = loader.timestamp;
					long age = currentTime - lastModifiedMillisecs;
					// Zero or less accepts any age. Otherwise the age must fall between 0 and the
					// limit. A timestamp in the future gives a negative age and is treated as
					// stale. Example: with a limit of 86,400,000 ms, a file 90,000,000 ms old is
					// STALE and null is returned.
					if (maxAgeMillisecs <= 0L || (age >= 0L && age <= maxAgeMillisecs)) {
						playlist = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// A STALE result still returns null, so the caller sends the NOT_LOADED
						// broadcast.
						AudioService.onPlaylistLoaded(playlist);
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
		return playlist;
	}

	/**
	 * Read status information about the state of the PlaylistManager when the 
	 * app was last run, or from the current application.
	 * @param instance the context whose shared preferences are read
	 * @return PlaylistStatus giving the status of the PlaylistManager.
	 */
	static PlaylistStatus readStatus(ContextWrapper instance) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// The status is persisted, so after a restart it may still show a state left by a previous
		// run.
		SharedPreferences prefs = instance.getSharedPreferences(PREFIX, MODE_PRIVATE);
		if (prefs != null && prefs.contains(STATUS)) {
			// valueOf throws IllegalArgumentException if the stored string is not a PlaylistStatus
			// name.
			status = PlaylistStatus.valueOf(prefs.getString(
					STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}

	/**
	 * Determine whether the services is currently expanding.
	 * @param instance the context whose shared preferences are read
	 * @return true if the service is expanding, otherwise returns false
	 */
	static boolean isExpanding(ContextWrapper instance) {
		return readStatus(instance) == PlaylistStatus.EXPANDING;
	}

	/**
	 * Determine whether the services is currently loading or expanding.
	 * @param instance the context whose shared preferences are read
	 * @return true if the service is loading or expanding, otherwise returns false
	 */
	static boolean isLoadingOrExpanding(ContextWrapper instance) {
		PlaylistStatus status = readStatus(instance);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	/**
	 * Determine whether the services is currently saving or expanding.
	 * @param instance the context whose shared preferences are read
	 * @return true if the service is saving or expanding, otherwise returns false
	 */
	static boolean isSavingOrExpanding(ContextWrapper instance) {
		PlaylistStatus status = readStatus(instance);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	/**
	 * The prefix of all of the actions broadcast by this service's
	 * BroadcastReceiver.
	 * 
	 * @return the action prefix
	 */
	public static String getActionPrefix() {
		return PREFIX + ".";
	}

	/**
	 * @param value playlist to set
	 */
	static void setCurrentPlaylist(Playlist value) {
		currentPlaylist = value;
	}

	/**
	 * Save the playlist to the file with the given filename.
	 * @param playlist The playlist that is to be saved.
	 * @param filename The name of the file to save it to.
	 */
	private void savePlaylist(final Playlist playlist, final String filename) {
		boolean playlistSaved = false;
		// A null playlist, or a null or empty filename, skips the write and ends in ERROR_SAVING
		// plus an error broadcast.
		if (playlist != null && filename != null && !"".equals(filename)) {
			// Setting SAVING before the write stops onDestroy from cancelling the loader in the
			// middle of a save.
			setStatus(PlaylistStatus.SAVING);
			loader = new Playlist.PlaylistLoader(playlist);
			if (loader == null) {
				return;
			}
			try {
				loader.save(this, filename);
				playlistSaved = true;
			} catch (IOException ioe) {
				playlistSaved = false;
				ioe.printStackTrace();
			}
		}
		if (playlistSaved) {
			setStatus(PlaylistStatus.SAVED);
			broadcastPlaylistSaved(filename);
		} else {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/**
	 * Sets the playlist manager's status. The new status is saved to the shared 
	 * preferences.
	 * @param newStatus The new status value for the PlaylistManager.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;
		// commit() writes synchronously, so static readers such as isExpanding see the new value
		// as soon as this returns. That is acceptable here because callers run on the worker
		// thread.
		saveStatus(STATUS, status);
	}

	/**
	 * Sends a broadcast notifcation that the playlist specified by the
	 * specified filename has been saved.
	 * 
	 * @param filename The name of the playlist file that has been saved.
	 */
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Saves out the current status of the PlaylistManager.
	 * @param label the preference key
	 * @param status the new status value
	 */
	private void saveStatus(String label, PlaylistStatus status) {
		SharedPreferences prefs = getSharedPreferences(PREFIX, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(label, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Broadcast an error event. Data is included which will enable the
	 * recipient to decide whether or not to take action in the particular
	 * case.
	 * 
	 * @param filename The name of the file being loaded, saved or expanded.
	 * @param playlistID The the ID of the playlist being loaded, saved 
	 * or expanded.
	 */
	private void broadcastError(final String filename, final String playlistID) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The broadcast carries the current status as the reason. Every caller must call setStatus
		// before broadcastError, or receivers get the previous state.
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			intent.putExtra(EXTRA_FILENAME, filename);
		} 
		if (playlistID != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistID);
		}
		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * @return the current playlist
	 */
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
		// A save in progress is left to finish. Only pending or running loaders are cancelled, and
		// only when the status is not SAVING.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null) {
				if (loader.isPending() || loader.isRunning()) {
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (Audioplayer_1599038703_240e907b82_PlaylistManager.ACTION_LOAD.equals(action)) {
				// LOADING is recorded before any work so that isLoadingOrExpanding reports true
				// for the whole load.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(Audioplayer_1599038703_240e907b82_PlaylistManager.EXTRA_FILENAME);
				// If the extra is absent, the default is 24 hours (24 × 60 × 60 × 1000 =
				// 86,400,000 ms). createLoadIntent always supplies 0, which accepts any age.
				final long maxAgeMillisecs = intent.getLongExtra(Audioplayer_1599038703_240e907b82_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
				Playlist playlist = null;
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, maxAgeMillisecs);
					// Cancellation is checked after the load returns. A cancel that arrived during
					// the load turns the result into CANCELLED_LOADING, even if a playlist was
					// read.
					if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
						return;
					}
				} else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}

				if (playlist != null) {
					if (playlist != null) {
						Intent intentToSend = new Intent();
						intentToSend.setAction(BROADCAST_PLAYLIST_LOADED);
						intentToSend.addCategory(Intent.CATEGORY_DEFAULT);
						// currentPlaylist is assigned before the broadcast so that receivers
						// calling getCurrentPlaylist get the new playlist.
						currentPlaylist = playlist;
						intentToSend.putExtra(EXTRA_FILENAME, filename);
						intentToSend.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
						broadcastManager.sendBroadcast(intentToSend);
					}
				} else {
					Intent intentToSend = new Intent();
					intentToSend.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
					intentToSend.addCategory(Intent.CATEGORY_DEFAULT);
					// The status sent is the one loadPlaylist left behind, such as STALE or
					// NOT_FOUND, so receivers can tell why nothing was loaded.
					intentToSend.putExtra(EXTRA_STATUS, status.name());
					intentToSend.putExtra(EXTRA_FILENAME, filename);
					broadcastManager.sendBroadcast(intentToSend);
				}
			} else if (Audioplayer_1599038703_240e907b82_PlaylistManager.ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Expanding needs a playlist already in currentPlaylist. Without one, the result
				// is ERROR_EXPANDING with no playlist ID.
				Playlist playlist = currentPlaylist;
				if (playlist != null) {
					Playlist expandedPlaylist = null;
					String playlistID = playlist.id;
					// An absent resource ID extra reads as 0, which names no resource. In that
					// case getStringArray throws Resources.NotFoundException.
					int filesResourceID = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResourceID = intent.getIntExtra(Audioplayer_1599038703_240e907b82_PlaylistManager.EXTRA_TITLES_RES_ID, 0);
					int descriptionsResourceID = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResourceID = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(Audioplayer_1599038703_240e907b82_PlaylistManager.EXTRA_FILENAME);
					// An empty filename disables saving even when SAVE_AFTER_EXPANDING is true.
					boolean saveExpandedPlaylistAfterExpanding = 
							!"".equals(filename)
							&& intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					} else if (playlist != null) {
						Resources resources = this.getResources();
						if (resources != null) {
							expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
							if (expander != null) {
								String[] files = resources.getStringArray(filesResourceID);
								String[] titles = resources.getStringArray(titlesResourceID);
								String[] descriptions = resources.getStringArray(descriptionsResourceID);
								String[] trackTypes = resources.getStringArray(trackTypesResourceID);
								// Carry the basic playlist's attributes over to the expanded one
								expander.author = playlist.author;
								expander.description = playlist.description;
								expander.category = playlist.category;
								expander.artwork = playlist.artwork;
								expandedPlaylist = expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					// Checked after build() so that a cancel arriving during expansion wins over a
					// built playlist.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistID);
						return;
					}
					
					if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						AudioService.onPlaylistExpanded(expandedPlaylist);
						if (expandedPlaylist != null) {
							Intent intentToSend = new Intent();
							intentToSend.setAction(BROADCAST_PLAYLIST_EXPANDED);
							intentToSend.addCategory(Intent.CATEGORY_DEFAULT);
							// The expanded playlist replaces the basic one before the broadcast,
							// so a later SAVE writes the expanded form.
							currentPlaylist = expandedPlaylist;
							intentToSend.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
							broadcastManager.sendBroadcast(intentToSend);
						}
						// Saving happens after the EXPANDED broadcast. The status then moves on to
						// SAVED or ERROR_SAVING.
						if (saveExpandedPlaylistAfterExpanding) {
							savePlaylist(expandedPlaylist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistID);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (Audioplayer_1599038703_240e907b82_PlaylistManager.ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				Playlist playlist = currentPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (Audioplayer_1599038703_240e907b82_PlaylistManager.ACTION_CANCEL.equals(action)) {
				// Cancellation is handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				// onStartCommand runs on the main thread before the intent is queued, so this flag
				// and the loader and expander states change while the worker is still busy. The
				// flag is never cleared on this instance.
				cancelled = true;
				if (loader != null) {
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				// Stopping the service runs onDestroy, which cancels any loader or expander still
				// pending or running.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
