/*
 * Handles load, expand and save requests one intent at a time on the IntentService worker thread,
 * and reports each outcome by local broadcast. A load parses a named file, checks its age and
 * stores the result in the static currentPlaylist. An expand builds a new playlist from that one
 * plus four string-array resources and replaces it, optionally saving it afterwards; a save writes
 * currentPlaylist to a file. Every status change goes through setStatus, which also persists it so
 * the static is* helpers can read it from any ContextWrapper. Cancel intents set flags in
 * onStartCommand, on the main thread, so they reach work already running.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background service that loads, expands and saves playlists.
 */
public class Audioplayer_1597133958_a1e050b242_PlaylistManager extends IntentService {
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Volatile because onDestroy and onStartCommand read it on the main thread while
	 * onHandleIntent writes it on the worker thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	public static final String PREFIX = "com.example.playlistapp.Audioplayer_1597133958_a1e050b242.PlaylistManager."; 
	private static final String PREFERENCES_NAME = "com.example.playlistapp.Audioplayer_1597133958_a1e050b242.PlaylistManager";
	private static final String EXTRA_PREFIX = "com.example.playlistapp.PlaylistManager.extra.";
	private static final String STATUS = "STATUS";
	/**
	 * Set only by a cancel intent; checked before expanding and after loading.
	 */
	private volatile boolean cancelled;
	/**
	 * Static, so it outlives one service instance: load and expand set it, and expand and save
	 * read it.
	 */
	private static Playlist currentPlaylist;
	/**
	 * Volatile for the same cross-thread reason as status; savePlaylist also stores its saving
	 * loader here.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	
	private static final String ACTION_LOAD = PREFIX + "action.LOAD";
	private static final String ACTION_EXPAND = PREFIX + "action.EXPAND";
	private static final String ACTION_SAVE = PREFIX + "action.SAVE";
	public static final String ACTION_CANCEL = PREFIX + "action.CANCEL";
	private static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
	private static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING =
		EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
	public static final String BROADCAST_PLAYLIST_EXPANDED =
			PREFIX + "broadcast.PLAYLIST_EXPANDED";
	public static final String BROADCAST_PLAYLIST_LOADED =
			PREFIX + "broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_SAVED =
			PREFIX + "broadcast.PLAYLIST_SAVED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED =
			PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_ERROR = PREFIX + "broadcast.ERROR";

	public Audioplayer_1597133958_a1e050b242_PlaylistManager() {
		// IntentService uses this name for its worker thread.
		super(Audioplayer_1597133958_a1e050b242_PlaylistManager.class.getSimpleName());
	
		
	}
	
	/**
	 * Without the max-age extra, onHandleIntent falls back to one day.
	 */
	static Intent loadIntent(final Context context, final String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597133958_a1e050b242_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// 0 disables the age check
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		
		return intent;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must be set here, because every broadcast path in onHandleIntent uses it and onCreate
		// runs before any intent is handled.
		this.localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * The expander is cancelled even while SAVING; only the loader is spared.
	 */
	@Override
	public void onDestroy() {
		// Never cancel saving
		if (this.status != PlaylistStatus.SAVING) {
			// Tell any loaders/saver to stop
			if (loader != null && (loader.isPending() || loader.isRunning()) ) {
				// Sets the state field directly, as onStartCommand does.
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
			
		if (expander != null && (expander.isPending() || expander.isRunning()) ) {
			expander.cancel();
		}

		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent is ignored.
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);

				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
						DateUtils.DAY_IN_MILLIS);

				// A null or empty name fails with ERROR_LOADING without creating a loader.
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist parsedPlaylist = loadPlaylist(filename, maxAgeMillisecs);
					// Cancellation is checked after loading, so a parsed playlist is dropped and
					// not published if any of the three flags is set.
					if (cancelled || ((loader != null) && loader.isCancelled()) ||
							(expander != null && expander.isCancelled()) ) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (parsedPlaylist != null) {
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Published before the broadcast, so a receiver calling getCurrentPlaylist
						// sees the new playlist.
						Audioplayer_1597133958_a1e050b242_PlaylistManager.currentPlaylist = parsedPlaylist;
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, parsedPlaylist.id);
						localBroadcastManager.sendBroadcast(broadcastIntent);
					} else {
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Carries whatever loadPlaylist left, e.g. STALE or NOT_FOUND. If the
						// loader failed without throwing, status is ERROR_LOADING.
						broadcastIntent.putExtra(EXTRA_STATUS, status.name());
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						localBroadcastManager.sendBroadcast(broadcastIntent);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Takes a local copy of the static, so a setCurrentPlaylist call during expansion
				// does not change the playlist being built.
				final Playlist playlistToExpand = currentPlaylist;

				boolean saveAfterExpanding = false;
				String channelsOutputFilename = null;
				String playlistId = null;
				if (playlistToExpand != null) {
					playlistId = playlistToExpand.id;
					// All four ids must be supplied; a missing one reads as 0, for which
					// getStringArray throws Resources.NotFoundException, and nothing here catches
					// it.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

					channelsOutputFilename = intent.getStringExtra(EXTRA_FILENAME);
					// A null filename passes this test, so with the save flag set, savePlaylist
					// later rejects it and reports ERROR_SAVING.
					if (!("".equals(channelsOutputFilename))) {
						saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					}

					Playlist expandedPlaylist = null;
					// A cancel received before expansion starts ends the request here with no
					// resource reads.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistToExpand.id);
						return;
					} else if (playlistToExpand != null) {
						final Resources resources = this.getResources();
						if (resources != null) {
							// Stored in the field so onStartCommand and onDestroy can cancel it
							// mid-build.
							this.expander = new Playlist.PlaylistExpander(playlistToExpand.id,
								playlistToExpand.title);
							if (expander != null) {
								final String[] files = resources.getStringArray(filesResId);
								final String[] titles = resources.getStringArray(titlesResId);
								final String[] descriptions = resources.getStringArray(descriptionsResId);
								final String[] trackTypes = resources.getStringArray(trackTypesResId);

								
								expander.description = playlistToExpand.description;
								expander.artwork = playlistToExpand.artwork;
								expander.author = playlistToExpand.author;
								expander.category = playlistToExpand.category;
								
								 // Tracks are added from the four arrays and then built into a new
								 // playlist; a null build result ends in ERROR_EXPANDING.
								 expandedPlaylist =
									expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}

					// Check for cancellation again in case cancelled while expanding
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// AudioService is told before the broadcast goes out.
						AudioService.onPlaylistExpanded(expandedPlaylist);

						if (expandedPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Replacing currentPlaylist means a later ACTION_SAVE writes the
							// expanded playlist.
							Audioplayer_1597133958_a1e050b242_PlaylistManager.currentPlaylist = expandedPlaylist;
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
							localBroadcastManager.sendBroadcast(broadcastIntent);
						}
						if (saveAfterExpanding) {
							// Saving runs on this same thread, so status moves from EXPANDED to
							// SAVING and then to SAVED or ERROR_SAVING, and a second broadcast
							// follows.
							savePlaylist(expandedPlaylist, channelsOutputFilename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					// No current playlist, so the error carries no id; a load or
					// setCurrentPlaylist must come first.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				// Null playlist or a missing filename ends in ERROR_SAVING.
				final Playlist playlistToSave = currentPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlistToSave, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Handled in onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, final int flags, final int startId) {
		// Runs on the main thread as each intent arrives, not in queue order, which is what lets
		// cancel reach a load or expand in progress.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true;
			
			if ( loader != null) {
				this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			
			if ( expander != null) {
				this.expander.cancel();
			}
			
			// Ends the service, which then passes through onDestroy.
			stopSelf();
		}


		// The cancel intent is still queued; onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId); 	
	}

	/**
	 * Load and parse a playlist file
	 * 
	 * @param filename
	 * Name of the file to load
	 * @param maxAgeMillisecs
	 * Maximum age in milliseconds; 0 or less disables the check
	 * @return the parsed playlist, or null
	 */
	private Playlist loadPlaylist(final String filename, final long maxAgeMillisecs) {
		// Assume failure; optimism can be foolish
		PlaylistStatus newStatus = null;
		Playlist parsedPlaylist = null;
		
		// Stored in the field before load so a cancel can flag it while load blocks.
		this.loader = new Playlist.PlaylistLoader();
		if (loader != null) {
			try {
				// Taken before loading, so a slow load does not add to the measured age.
				final long beforeLoading = System.currentTimeMillis();
				loader.load(this, filename);
				// If the load was cancelled, newStatus stays null, the status is left
				// unchanged and null is returned. A failed load sets ERROR_LOADING.
				if ( !loader.isCancelled() && !loader.hasFailed() ) {
					// Example: beforeLoading 10,000 and timestamp 4,000 give age 6,000, which is
					// fresh under a one-day limit; a timestamp later than beforeLoading gives a
					// negative age, and that is STALE.
					final long age = beforeLoading - loader.timestamp;
					// Always check age by default, unless explicitly asked not to
					if (maxAgeMillisecs > 0
							&& (age < 0 || age > maxAgeMillisecs)) {
						newStatus = PlaylistStatus.STALE;
					} else {
						// The file is read only once it passes the age test; a STALE result
						// returns null.
						parsedPlaylist = loader.read(this);
						newStatus = PlaylistStatus.FRESH;
						AudioService.onPlaylistLoaded(parsedPlaylist);
					}
				} else if (loader.hasFailed()) {
					newStatus = PlaylistStatus.ERROR_LOADING;
				}
			} catch (FileNotFoundException e) {
				// Give specific explanation
				newStatus = PlaylistStatus.NOT_FOUND;
			} catch (IOException e) {
				// Any other I/O failure is printed and reported as ERROR_LOADING; the playlist
				// stays null.
				e.printStackTrace();
				newStatus = PlaylistStatus.ERROR_LOADING;
			}
		}

		if (newStatus != null) {
			// When newStatus is null, status stays LOADING until onHandleIntent sets
			// CANCELLED_LOADING.
			setStatus(newStatus);
		}
	
		return parsedPlaylist;
	}
	
	/**
	 * Reads the persisted value, so it works without a service instance; a stored string that is
	 * not a constant name makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences preferences = contextWrapper.getSharedPreferences(PREFERENCES_NAME,
				MODE_PRIVATE);
		if (preferences != null && preferences.contains(STATUS)) {
			status = PlaylistStatus.valueOf(preferences.getString(STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		
		return status;
	}

	public static String getPrefix() {
		return PREFIX;
	}

	/**
	 * Lets other code supply the playlist for a later expand or save without a load.
	 */
	static void setCurrentPlaylist(final Playlist playlist) {
		Audioplayer_1597133958_a1e050b242_PlaylistManager.currentPlaylist = playlist;
	}

	/**
	 * Saves the playlist to the given file and broadcasts the result.
	 */
	private void savePlaylist(final Playlist playlist, final String filename) {
		boolean saved = false;
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Replaces the loader field, so a cancel during saving flags this saving loader.
			loader = new Playlist.PlaylistLoader(playlist);
			if (loader != null) {
				try {
					loader.save(this, filename);
					saved = true;

					setStatus(PlaylistStatus.SAVED);
					broadcastSaved(filename);
				} catch(IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Both rejected input and an IOException end here, with the filename, which may be null,
		// in the error.
		if (!saved){
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	private void setStatus(final PlaylistStatus newStatus) {
		this.status = newStatus;
		// commit writes synchronously, so the is* helpers see the new value as soon as this
		// returns.
		putStatus(STATUS, newStatus);
	}

	private void broadcastSaved(final String filename) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		localBroadcastManager.sendBroadcast(broadcastIntent);
	}
	
	static boolean isExpanding(ContextWrapper contextWrapper) {
		// These helpers read the persisted status, not the field, so callers need only a
		// ContextWrapper.
		return getStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus localStatus = getStatus(contextWrapper);
		return localStatus == PlaylistStatus.LOADING || localStatus == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		final PlaylistStatus localStatus = getStatus(contextWrapper);
		return localStatus == PlaylistStatus.SAVING || localStatus == PlaylistStatus.EXPANDING;
	}

	private void putStatus(final String key, final PlaylistStatus status) {
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Sends the current status name, so callers set the status before calling; the filename and id
	 * extras are added only when non-null.
	 */
	private void broadcastError(final String filename, final String playlistId) {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction(Audioplayer_1597133958_a1e050b242_PlaylistManager.BROADCAST_ERROR);
		broadCastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadCastIntent.putExtra(EXTRA_STATUS, status.name());
		
		if (filename != null) {
			broadCastIntent.putExtra(EXTRA_FILENAME, filename);
		}
		
		if (playlistId != null) {
			broadCastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		localBroadcastManager.sendBroadcast(broadCastIntent);
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
}
