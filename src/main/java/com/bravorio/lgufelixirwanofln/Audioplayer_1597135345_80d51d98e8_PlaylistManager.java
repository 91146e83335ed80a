/*
 * Runs playlist jobs on the IntentService worker thread, one at a time. LOAD reads a playlist file
 * through Playlist.PlaylistLoader and checks its age. EXPAND builds a new playlist from the loaded
 * one plus track lists held in string-array resources. SAVE writes the loaded playlist back to a
 * file. Each job updates a status that is kept in a field and also written to shared preferences,
 * so other components can poll it through the static helpers. Results go out as local broadcasts,
 * and the current playlist lives in a static field shared by jobs and callers. CANCEL is handled
 * in onStartCommand on the main thread so it can flag the loader or expander that is already
 * running.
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

public class Audioplayer_1597135345_80d51d98e8_PlaylistManager extends IntentService {

	/**
	 * Prefix for the action and broadcast names; the extras use their own fixed strings instead.
	 */
	static final String MANAGER_PREFIX = "com.example.playlistapp.Audioplayer_1597135345_80d51d98e8.PlaylistManager.";
	
	public static final String ACTION_LOAD = MANAGER_PREFIX + "action.LOAD";
	public static final String ACTION_EXPAND = MANAGER_PREFIX + "action.EXPAND";
	public static final String ACTION_SAVE = MANAGER_PREFIX + "action.SAVE";
	public static final String ACTION_CANCEL = MANAGER_PREFIX + "action.CANCEL";
	public static final String EXTRA_FILENAME = "com.example.playlistapp.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_MAX_AGE_MILLISECONDS =
			"com.example.playlistapp.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_FILES_RES_ID =
			"com.example.playlistapp.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID =
			"com.example.playlistapp.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID =
			"com.example.playlistapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID =
			"com.example.playlistapp.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.example.playlistapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String EXTRA_STATUS = "com.example.playlistapp.PlaylistManager.extra.STATUS";
	public static final String EXTRA_PLAYLIST_ID =
			"com.example.playlistapp.PlaylistManager.extra.PLAYLIST_ID";

	private static final String BROADCAST_PREFIX = MANAGER_PREFIX + "broadcast.";
	public static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX  + "PLAYLIST_EXPANDED";
	public static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED";
	public static final String BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";

	/**
	 * Shared-preferences file that holds only the status key; readStatus reads the same file.
	 */
	static final String PREFS_NAME = "com.example.playlistapp.Audioplayer_1597135345_80d51d98e8.PlaylistManager";
	static final String PREF_KEY_STATUS = "STATUS";
	
	/**
	 * Volatile because the worker thread writes it while onDestroy and onStartCommand read it on
	 * the main thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Kept in fields so the main thread can cancel the job that is currently running.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private LocalBroadcastManager localBroadcaster;
	/**
	 * Static so the playlist outlives this service instance, which stops once its queue is empty;
	 * a later EXPAND or SAVE works on it.
	 */
	private static Playlist loadedPlaylist;
	/**
	 * Set by a CANCEL intent and checked by the LOAD and EXPAND paths; no method here resets it,
	 * so it stays set for the rest of this instance.
	 */
	private volatile boolean cancelled;
	
	public Audioplayer_1597135345_80d51d98e8_PlaylistManager() {
		super("Audioplayer_1597135345_80d51d98e8_PlaylistManager");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		localBroadcaster = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// During SAVING the loader field holds the saving loader from savePlaylist, so it is left
		// alone and the save is not cut short.
		if (status != PlaylistStatus.SAVING && loader != null &&
				(loader.isRunning() || loader.isPending())) {
			loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		if (expander != null && (expander.isRunning() || expander.isPending())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();

			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				final long maxAgeMilliseconds =
						intent.getLongExtra(EXTRA_MAX_AGE_MILLISECONDS, 24 * 60 * 60 * 1000);
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMilliseconds);
					// A cancel that arrives during the load wins even if a playlist came back, so
					// receivers get an error broadcast with CANCELLED_LOADING instead of the
					// playlist.
					if (cancelled
							|| (loader != null && loader.isCancelled())
							|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else {
						if (playlist != null) {
							if (playlist != null) {
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// Stored before the broadcast goes out, so a receiver that calls
								// getLoadedPlaylist sees this playlist.
								loadedPlaylist = playlist;
								broadcastIntent.putExtra(EXTRA_FILENAME, filename);
								broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
								localBroadcaster.sendBroadcast(broadcastIntent);
							}
						} else {
							// Here EXTRA_STATUS gives the reason: STALE, NOT_FOUND or ERROR_LOADING,
							// also when the loader reported failure.
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							broadcastIntent.putExtra(EXTRA_STATUS, status.name());
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							localBroadcaster.sendBroadcast(broadcastIntent);
						}  
					}
				} else {
					// Reached for a missing or empty filename; no loader is created.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// EXPAND needs a playlist from an earlier LOAD or setLoadedPlaylist; without one
				// it ends in ERROR_EXPANDING with neither filename nor id in the broadcast.
				final Playlist playlist = loadedPlaylist;
				if (playlist != null) {
					String playlistId = playlist.id;
					Playlist expandedPlaylist = null;
					// All four resource IDs must be supplied: the default 0 is not a valid
					// resource ID, and getStringArray throws Resources.NotFoundException for an
					// unknown ID.
					final int filesResId =
							intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId =
							intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId =
							intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId =
							intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A missing filename gives null, and "".equals(null) is false, so saving can
					// still be requested; savePlaylist then reports ERROR_SAVING.
					boolean savePlaylist = !"".equals(filename) &&
							intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					// Checked before building, so a CANCEL that came in earlier skips the resource
					// reads entirely.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					} else if (playlist != null) {
						Resources resources = getResources();
						if (resources != null) {
							// Assigned to the field before the slow build so onStartCommand or
							// onDestroy can cancel it.
							expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
							if (expander != null) {
								String[] files = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = 
										resources.getStringArray(descriptionsResId);
								String[] trackTypes = 
										resources.getStringArray(trackTypesResId);
								expander.description = playlist.description;
								expander.author = playlist.author;
								expander.artwork = playlist.artwork;
								expander.category = playlist.category;
								// The four arrays go side by side into addTracks, and the metadata
								// is copied over so the built playlist keeps it.
								expandedPlaylist = expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					// A cancel during the build takes precedence over any result it produced.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// AudioService is told first, then the new playlist replaces the static
						// one and the broadcast carries its id.
						AudioService.onPlaylistExpanded(expandedPlaylist);
						if (expandedPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							loadedPlaylist = expandedPlaylist;
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
							localBroadcaster.sendBroadcast(broadcastIntent);						
						}
					    // Saving runs after the expanded broadcast, so receivers see EXPANDED
					    // before either SAVED or an error.
					    if (savePlaylist) {
					    	savePlaylist(expandedPlaylist, filename);
					    }
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Works on whatever is in the static field; a null playlist or filename ends in
				// ERROR_SAVING.
				savePlaylist(loadedPlaylist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancelling is handled in onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (loader != null) {
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns the playlist only when it loads and is fresh; otherwise it returns null and leaves
	 * the reason in status. Example: with the 86,400,000 ms limit and a timestamp 25 hours old,
	 * the age is 90,000,000 ms, so status becomes STALE and null is returned. A timestamp in the
	 * future gives a negative age, which also counts as STALE.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
		Playlist playlist = null;
		PlaylistStatus newStatus = null;
		loader = new Playlist.PlaylistLoader();
		if (loader != null) {
			// The FileNotFoundException clause must come before the IOException one, its
			// superclass; a missing file gives NOT_FOUND and any other read error gives
			// ERROR_LOADING.
			try {
				// Taken before the load so the time spent reading does not add to the playlist's
				// age.
				final long timeNow = System.currentTimeMillis();
				loader.load(this, filename);
				if (!loader.isCancelled() && !loader.hasFailed()) {
					final long playlistAgeMilliseconds = timeNow - loader.timestamp;
					if (maxAgeMilliseconds > 0 && 
							(playlistAgeMilliseconds < 0 ||
							playlistAgeMilliseconds > maxAgeMilliseconds)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						playlist = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						AudioService.onPlaylistLoaded(playlist);
					}
				} else if (loader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				newStatus = PlaylistStatus.NOT_FOUND;
			} catch (IOException e) {
				e.printStackTrace();
				newStatus = PlaylistStatus.ERROR_LOADING;
			}
		}
		// Statuses from the catch clauses are applied here, after the try, so each failure writes
		// a single status.
		if (newStatus != null) {
			setStatus(newStatus);
		}
		return playlist;
	}

	/**
	 * Replaces the loader field with a saving loader, which is why onDestroy checks for SAVING.
	 * Success broadcasts PLAYLIST_SAVED and returns early; a null playlist, a null or empty
	 * filename, or an IOException falls through to ERROR_SAVING and an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null) {
			if (filename != null && !"".equals(filename)) {
				setStatus(PlaylistStatus.SAVING);
				loader = new Playlist.PlaylistLoader(playlist);
				if (loader != null) {
					try {
						loader.save(this, filename);
						setStatus(PlaylistStatus.SAVED);
						broadcastPlaylistSaved(filename);
						return;
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;

		// commit writes synchronously, so readStatus in another component sees the new value as
		// soon as this returns.
		saveStatus(PREF_KEY_STATUS, status);
	}

	private void saveStatus(String key, PlaylistStatus value) {
		SharedPreferences specifiedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (specifiedPreferences != null) {
			SharedPreferences.Editor editor = specifiedPreferences.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				editor.commit();
			}
		}
	}

	/**
	 * EXTRA_STATUS comes from the current status, so callers set the failure status before calling
	 * this.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		localBroadcaster.sendBroadcast(broadcastIntent);
	}
	
	private void broadcastPlaylistSaved(String filename) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		localBroadcaster.sendBroadcast(broadcastIntent);						
	}
	
	/**
	 * A max age of 0 turns off the age check, so a file loaded through this intent is never
	 * reported STALE.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(Audioplayer_1597135345_80d51d98e8_PlaylistManager.ACTION_LOAD,
				null, context, Audioplayer_1597135345_80d51d98e8_PlaylistManager.class);
		intent.putExtra(Audioplayer_1597135345_80d51d98e8_PlaylistManager.EXTRA_FILENAME, filename);
		intent.putExtra(Audioplayer_1597135345_80d51d98e8_PlaylistManager.EXTRA_MAX_AGE_MILLISECONDS, 0L);
		return intent;
	}
	
	/**
	 * Returns UNKNOWN when no status has ever been written.
	 */
	static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences specifiedPreferences = contextWrapper.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (specifiedPreferences != null && specifiedPreferences.contains(PREF_KEY_STATUS)) {
			status = PlaylistStatus.valueOf(specifiedPreferences.getString(PREF_KEY_STATUS,
					PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	public static String getPrefix() {
		return MANAGER_PREFIX;
	}
	
	static void setLoadedPlaylist(Playlist playlist) {
		loadedPlaylist = playlist;
	}
	
	static Playlist getLoadedPlaylist() {
		return loadedPlaylist;
	}
	
	/**
	 * These checks read the stored status rather than the field, so they reflect the last job of
	 * any service instance, even after the service has stopped.
	 */
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus status = readStatus(contextWrapper);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus status = readStatus(contextWrapper);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
}
