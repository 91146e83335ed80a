/*
 * Runs playlist work on the IntentService worker thread: a load intent reads a saved playlist
 * file, an expand intent rebuilds the last playlist from four string-array resources, and a save
 * intent writes the last playlist back to a file. Each step records a PlaylistStatus both in the
 * status field and in private SharedPreferences, so static helpers such as readStatus and
 * isExpanding can query progress from any Context without an instance. Results go out as local
 * broadcasts carrying the filename, the playlist id or both. The static lastPlaylist hands a
 * loaded playlist on to a later expand or save. Cancel intents are caught in onStartCommand on the
 * main thread, which flags the loader and expander that the worker thread checks.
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

public class Audioplayer_1597139304_f98eac0416_PlaylistManager extends IntentService {

	//
	// Constants.
	//

	private static final String APP_PACKAGE_NAME = "com.example.lgufelixirwanofln",
			                    PACKAGE_NAME     = APP_PACKAGE_NAME + ".Audioplayer_1597139304_f98eac0416",
			                    PREFIX           = PACKAGE_NAME + ".PlaylistManager.",
			                    ACTION_PREFIX    = PREFIX + "action.",
			                    BROADCAST_PREFIX = PREFIX + "broadcast.",
			                    EXTRA_PREFIX     = APP_PACKAGE_NAME + ".PlaylistManager.extra.";

	/**
	 * Package-private so other classes in the package build intents and match broadcasts against
	 * exactly these strings.
	 */
	static final String PREFERENCES_FILENAME    = "" + PACKAGE_NAME + ".PlaylistManager",
						FILENAME_EXTRA          = EXTRA_PREFIX + "FILENAME",
						STATUS_EXTRA            = EXTRA_PREFIX + "STATUS",
						PLAYLIST_ID_EXTRA       = EXTRA_PREFIX + "PLAYLIST_ID",
						MAX_AGE_MILLISECS_EXTRA = EXTRA_PREFIX + "MAX_AGE_MILLISECS",
						FILES_RES_ID_EXTRA      = EXTRA_PREFIX + "FILES_RES_ID",
						TITLES_RES_ID_EXTRA     = EXTRA_PREFIX + "TITLES_RES_ID",
						DESCRIPTIONS_RES_ID_EXTRA = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID",
						TRACK_TYPES_RES_ID_EXTRA  = EXTRA_PREFIX + "TRACK_TYPES_RES_ID",
						SAVE_AFTER_EXPANDING_EXTRA = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING",
						ACTION_LOAD             = ACTION_PREFIX + "LOAD",
						ACTION_EXPAND           = ACTION_PREFIX + "EXPAND",
						ACTION_CANCEL           = ACTION_PREFIX + "CANCEL",
	    				ACTION_SAVE             = ACTION_PREFIX + "SAVE",
	    				BROADCAST_PLAYLIST_LOADED     = BROADCAST_PREFIX + "PLAYLIST_LOADED",
	    				BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED",
	    				BROADCAST_PLAYLIST_EXPANDED   = BROADCAST_PREFIX + "PLAYLIST_EXPANDED",
	    				BROADCAST_PLAYLIST_SAVED      = BROADCAST_PREFIX + "PLAYLIST_SAVED",
	    				BROADCAST_ERROR               = BROADCAST_PREFIX + "ERROR";
	
	//
	// Static variables.
	//
	
	private static Playlist lastPlaylist;

	//
	// Member variables.
	//

	private LocalBroadcastManager                  broadcastManager;
	/**
	 * These fields are volatile because onStartCommand and onDestroy read or write them on the
	 * main thread while onHandleIntent writes them on the worker thread; status also feeds the
	 * STATUS_EXTRA of error and not-loaded broadcasts.
	 */
	private volatile PlaylistStatus                status = PlaylistStatus.UNKNOWN;
	private volatile Playlist.PlaylistExpander     expander;
	private volatile Playlist.PlaylistLoader       loader;
	/**
	 * Set only by a cancel intent in onStartCommand and never reset within this instance.
	 */
	private volatile boolean                       cancelled;

	//
	// Constructors.
	//

	public Audioplayer_1597139304_f98eac0416_PlaylistManager() {
		// The name passed to super names the IntentService worker thread.
		super("Audioplayer_1597139304_f98eac0416_PlaylistManager");
	}

	//
	// Static methods.
	//

	static Intent createLoadIntent(final Context context, final String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597139304_f98eac0416_PlaylistManager.class);
		intent.putExtra(FILENAME_EXTRA, filename);
		// A max age of 0 turns off the staleness check in loadPlaylist, so a load from this intent
		// accepts the file however old it is; without this extra, onHandleIntent would apply a
		// 24-hour limit.
		intent.putExtra(MAX_AGE_MILLISECS_EXTRA, (long)0);
		return intent;
	}

	/**
	 * Returns the playlist only when the loader finished and the data is fresh; every other path
	 * returns null and leaves the reason in status (NOT_FOUND, STALE or ERROR_LOADING), except a
	 * plain cancel, which leaves status for onHandleIntent to report. The loader is kept in a
	 * field so onStartCommand and onDestroy can cancel it while it runs.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisec) {
		loader = new Playlist.PlaylistLoader();
		boolean stale = false;
		if (loader != null) {
			try {
				// The current time is taken before load, so the age is measured from when this
				// load began.
				long timestamp = System.currentTimeMillis();
				loader.load(this, filename);
				if (loader.isCancelled() || loader.hasFailed()) {
					if (loader.hasFailed()) {
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
					return null;
				}

				// Example: with maxAgeMillisec 3600000 and loader.timestamp 10000 ms before the
				// recorded time, the age is 10000, which is fresh; a loader timestamp later than
				// the recorded time gives a negative age and counts as stale.
				long ageMillisec = timestamp - loader.timestamp;
				if (maxAgeMillisec > 0L && (ageMillisec < 0L || ageMillisec > maxAgeMillisec)) {
					stale = true;
				}
				
				if (!stale) {
					Playlist playlist = loader.read(this);
					setStatus(PlaylistStatus.FRESH);
					// AudioService gets the playlist here; the loaded broadcast and the
					// lastPlaylist update follow later in onHandleIntent.
					AudioService.onPlaylistLoaded(playlist);
					
					return playlist;
				} else {
					setStatus(PlaylistStatus.STALE);
					return null;
				}
			} catch (FileNotFoundException e) {
				// File not found, nothing to do.
				setStatus(PlaylistStatus.NOT_FOUND);
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Reads the status persisted by setStatus, so it reflects the service's last step even when
	 * called from another component; returns UNKNOWN when nothing has been written yet.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
		if (preferences != null && preferences.contains("STATUS")) {
			status = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}

	public static String getActionPrefix() {
		return PREFIX;
	}

	/**
	 * Lets other code supply the playlist that a later expand or save intent works on.
	 */
	static void setLastPlaylist(Playlist playlist) {
		lastPlaylist = playlist;
	}
	
	/**
	 * Rejects a null playlist or a null or empty filename with ERROR_SAVING and an error broadcast
	 * before any loader is created. SAVING is set before the loader is replaced so onDestroy will
	 * not cancel the save; success gives SAVED plus a saved broadcast, and an IOException gives
	 * ERROR_SAVING plus an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			sendErrorBroadcast(filename, null);
			return;
		}
		setStatus(PlaylistStatus.SAVING);
		loader = new Playlist.PlaylistLoader(playlist);
		if (loader == null) {
			return;
		}
		
		try {
			loader.save(this, filename);
			setStatus(PlaylistStatus.SAVED);
			sendSavedBroadcast(filename);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			sendErrorBroadcast(filename, null);
		}
	}

	//
	// Member methods.
	//

	private void setStatus(PlaylistStatus newStatus) {
		// Keeps the in-memory and the persisted status in step; every status change in this class
		// goes through here.
		status = newStatus;
		saveStatus("STATUS", newStatus);
	}

	private void saveStatus(String name, PlaylistStatus status) {
		SharedPreferences.Editor editor = null;
		SharedPreferences preferences = getSharedPreferences(PREFERENCES_FILENAME, Context.MODE_PRIVATE);
		if (preferences != null) {
			editor = preferences.edit();
			if (editor != null) {
				editor.putString(name, status.name());
				// commit writes synchronously, so a readStatus right after this call sees the new
				// value.
				editor.commit();
			}
		}
	}
	
	private void sendSavedBroadcast(String filenameSaved) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(FILENAME_EXTRA, filenameSaved);
		broadcastManager.sendBroadcast(broadcastIntent);
	}
	
	/**
	 * Callers set status first, because the STATUS_EXTRA is read from the field at send time;
	 * filename and playlist id are added only when non-null.
	 */
	private void sendErrorBroadcast(String filenameSaved, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(STATUS_EXTRA, status.name());
		if (filenameSaved != null) {
			broadcastIntent.putExtra(FILENAME_EXTRA, filenameSaved);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(PLAYLIST_ID_EXTRA, playlistId);
		}
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	static Playlist getLastPlaylist() {
		return lastPlaylist;
	}

	/**
	 * These three helpers read only the persisted status, so they work without a running service
	 * instance.
	 */
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}


	//
	// Android lifecycle methods.
	//

	@Override
	public void onCreate() {
		super.onCreate();
		// Obtained here, before any intent is handled, since every broadcast in this class goes
		// through it.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// Unless saving, cancel a pending or running load. A pending or running expansion is
		// always cancelled.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	//
	// IntentService methods.
	//

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// LOADING is persisted before any checks, so isLoadingOrExpanding reports true for
				// the whole load.
				setStatus(PlaylistStatus.LOADING);

				// Read from intent extras all parameters that we need.
				final String filename = intent.getStringExtra(FILENAME_EXTRA);
				// The 24-hour default applies only when the intent carries no max-age extra;
				// createLoadIntent always supplies 0.
				final long maxAgeMillisec = intent.getLongExtra(MAX_AGE_MILLISECS_EXTRA, 1000*60*60*24); // 24 hours

				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					sendErrorBroadcast(filename, null);
				} else {
					final Playlist loadedPlaylist = loadPlaylist(filename, maxAgeMillisec);
					// A cancel may arrive from onStartCommand while loadPlaylist runs; checking
					// the flags here reports CANCELLED_LOADING through an error broadcast instead
					// of a not-loaded broadcast.
					if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						sendErrorBroadcast(filename, null);
					} else if (loadedPlaylist != null) {

						// Once we are done loading playlist we broadcast an intent back to main activity.
						if (loadedPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// lastPlaylist is set before sending, so a receiver calling
							// getLastPlaylist gets this playlist.
							lastPlaylist = loadedPlaylist;
							broadcastIntent.putExtra(FILENAME_EXTRA, filename);
							broadcastIntent.putExtra(PLAYLIST_ID_EXTRA, loadedPlaylist.id);
							broadcastManager.sendBroadcast(broadcastIntent);
						}
					} else {
						// The playlist could not be loaded. Send the status back to the calling activity.
						Intent broadcastIntent = new Intent();
						broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The status carries the reason set in loadPlaylist, such as NOT_FOUND,
						// STALE or ERROR_LOADING.
						broadcastIntent.putExtra(STATUS_EXTRA, status.name());
						broadcastIntent.putExtra(FILENAME_EXTRA, filename);
						broadcastManager.sendBroadcast(broadcastIntent);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				Playlist fullPlaylist = null;
				// When expanding we use the playlist loaded earlier.
				Playlist loadedPlaylist = lastPlaylist;
				if (loadedPlaylist != null) { 
					String loadedPlaylistId = loadedPlaylist.id;

					// Read the different extras we need to be able to expand this playlist.
					int filesResId =
							intent.getIntExtra(FILES_RES_ID_EXTRA, 0);
					int titlesResId =
							intent.getIntExtra(TITLES_RES_ID_EXTRA, 0);
					int descriptionsResId =
							intent.getIntExtra(DESCRIPTIONS_RES_ID_EXTRA, 0);
					int trackTypesResId =
							intent.getIntExtra(TRACK_TYPES_RES_ID_EXTRA, 0);

					boolean saveFilenameFound = false;
					boolean saveAfterExpanding = false;
					String filename = intent.getStringExtra(FILENAME_EXTRA);
					if (!"".equals(filename)) {
						saveFilenameFound = true;
					}
					// A save after expanding also needs SAVE_AFTER_EXPANDING_EXTRA set to true;
					// savePlaylist makes its own null and empty checks on the filename.
					saveAfterExpanding = saveFilenameFound && intent.getBooleanExtra(SAVE_AFTER_EXPANDING_EXTRA, false);

					// A cancel that arrived before expansion starts returns here without building
					// anything.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendErrorBroadcast(null, loadedPlaylistId);
						fullPlaylist = null;
						return;
					} else if (loadedPlaylist != null) {
						Resources resources = getResources();
						if (resources != null) {
							// Expand now.
							expander =
									new Playlist.PlaylistExpander(loadedPlaylist.id, loadedPlaylist.title);
							if (expander != null) {
								String[] files = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] trackTypes = resources.getStringArray(trackTypesResId);
								// Pass some information we already have from the partial (loaded) playlist to the
								// full (expanded) one.
								expander.author = loadedPlaylist.author;
								expander.artwork = loadedPlaylist.artwork;
								expander.description = loadedPlaylist.description;
								expander.category = loadedPlaylist.category;
								// The four arrays are passed together to addTracks, and the
								// metadata copied above goes into the built playlist.
								fullPlaylist = expander.addTracks(files, titles, descriptions, trackTypes).build();
							}
						}
					}
					// A cancel during addTracks or build is detected here after the expander
					// returns.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendErrorBroadcast(null, loadedPlaylistId);
					} else if (fullPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// AudioService receives the expanded playlist, and lastPlaylist becomes
						// the expanded one below.
						AudioService.onPlaylistExpanded(fullPlaylist);

						// Keep the expanded (full) playlist and broadcast its id.
						if (fullPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// Replacing lastPlaylist with the expanded playlist means a later
							// ACTION_SAVE writes the full playlist.
							lastPlaylist = fullPlaylist;
							broadcastIntent.putExtra(PLAYLIST_ID_EXTRA, fullPlaylist.id);
							broadcastManager.sendBroadcast(broadcastIntent);
						}

						// The save runs inside this intent, so status moves from EXPANDED to
						// SAVING and then to SAVED or ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(fullPlaylist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						sendErrorBroadcast(null, loadedPlaylistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					sendErrorBroadcast(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra(FILENAME_EXTRA);
				// savePlaylist sets SAVING again and reports a null lastPlaylist or a missing
				// filename as ERROR_SAVING.
				savePlaylist(lastPlaylist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Nothing to do here, cancelling is handled in onStartCommand().
			}
		}
	}

	/**
	 * Runs on the main thread as each intent arrives, before the worker thread reaches queued
	 * intents, so a cancel takes effect while a load or expand is still running. The cancel intent
	 * is still passed to super and queued, where onHandleIntent does nothing with it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Hitting cancel and thereby sending an intent with ACTION_CANCEL should cause the
		// service to terminate.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true;
			if (loader != null) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			// stopSelf asks the service to stop; onDestroy then makes its own cancel checks.
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
