/*
 * Runs playlist work one queued intent at a time on the IntentService worker thread: loading a
 * playlist file, expanding the current playlist with tracks from string-array resources, and
 * saving it. Each step records a PlaylistStatus in the volatile field and in shared preferences,
 * so other components can poll it through the static readStatus helpers without binding to the
 * service. Results go out as local broadcasts carrying the filename, playlist id or status name. A
 * successful load or expand also replaces the static current playlist. A cancel intent is caught
 * in onStartCommand before it is queued, and it flags the running loader or expander.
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

public class Audioplayer_1597132472_9427711da3_PlaylistManager extends IntentService {

	/**
	 * Loader and expander are volatile because onStartCommand and onDestroy run on the main thread
	 * and cancel whichever one the worker thread set up last.
	 */
	private volatile Playlist.PlaylistLoader playlistLoader;
	private volatile Playlist.PlaylistExpander playlistExpander;
	/**
	 * Set by a cancel intent and never cleared in this class, so any later load or expand intent
	 * handled by the same instance ends as cancelled.
	 */
	private volatile boolean cancelled;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Static, so it outlives service instances; expand and save work on whatever the last
	 * successful load or expand, or an outside setCurrentPlaylist call, stored here.
	 */
	private static Playlist currentPlaylist;

	public static final String ACTION_LOAD =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.action.LOAD";
	public static final String ACTION_SAVE =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.action.SAVE";
	public static final String ACTION_CANCEL =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.action.CANCEL";
	public static final String ACTION_EXPAND =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.action.EXPAND";

	/**
	 * Holds the last value given to setStatus; broadcasts read it for EXTRA_STATUS.
	 */
	private volatile PlaylistStatus status;

	private static final String PREFS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager";
	private static final String PREFS_KEY_STATUS = "STATUS";
	public static String getPrefix() {
		return PREFS_NAME + ".";
	}

	public static final String EXTRA_FILENAME =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_FILES_RES_ID =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	public static final String EXTRA_MAX_AGE_MILLISECS =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
	public static final String EXTRA_PLAYLIST_ID =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_STATUS =
			"com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";

	/**
	 * Broadcasts are sent through LocalBroadcastManager with the default category, so only
	 * receivers registered in this process get them.
	 */
	public static final String BROADCAST_PLAYLIST_LOADED =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String BROADCAST_ERROR =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.broadcast.ERROR";
	public static final String BROADCAST_PLAYLIST_EXPANDED =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String BROADCAST_PLAYLIST_SAVED =
			"com.bravorio.lgufelixirwanofln.Audioplayer_1597132472_9427711da3.PlaylistManager.broadcast.PLAYLIST_SAVED";

	/**
	 * Reads the persisted status, so it reflects the last value any instance committed, even after
	 * the service has stopped.
	 */
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}

	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		// Mode 0 is MODE_PRIVATE.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		if (settings != null) {
			// With no stored status the result stays UNKNOWN; a stored string that names no
			// PlaylistStatus constant makes valueOf throw IllegalArgumentException.
			if (settings.contains(PREFS_KEY_STATUS)) {
				status = PlaylistStatus.valueOf(settings.getString(
						PREFS_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
			}
		}
		return status;
	}

	public Audioplayer_1597132472_9427711da3_PlaylistManager() {
		super("Audioplayer_1597132472_9427711da3_PlaylistManager");
		// The name passed to IntentService labels its worker thread; preferences keep the previous
		// status until the first setStatus call.
		status = PlaylistStatus.UNKNOWN;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597132472_9427711da3_PlaylistManager.class);
		intent.putExtra(
				Audioplayer_1597132472_9427711da3_PlaylistManager.EXTRA_FILENAME, filename);
		// A maximum age of 0 turns off the staleness check in loadPlaylist, so the file is read
		// whatever its timestamp.
		intent.putExtra(
				Audioplayer_1597132472_9427711da3_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before onHandleIntent runs, since every result path sends through it.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// While saving, the loader is doing the save, so it is left to finish; a pending or
		// running load is marked cancelled instead, and any expander is cancelled either way.
		if (status != PlaylistStatus.SAVING) {
			if (playlistLoader != null) {
				if (playlistLoader.isPending() || playlistLoader.isRunning()) {
					playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
			}
		}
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
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Without the extra the limit is one day.
				final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
						DateUtils.DAY_IN_MILLIS);
				Playlist newPlaylist = null;
				// A null or empty filename skips loading and reports ERROR_LOADING.
				if (filename != null && !"".equals(filename)) {
					newPlaylist = loadPlaylist(filename, maxAge);
					// A cancel from the flag, the loader or an expander left from an earlier
					// intent turns the outcome into CANCELLED_LOADING, even if the playlist was
					// read.
					if (!cancelled && (playlistLoader == null || !playlistLoader.isCancelled()) &&
							(playlistExpander == null || !playlistExpander.isCancelled())) {
						if (newPlaylist != null) {
							if (newPlaylist != null) {
								Intent broadcastIntent = new Intent();
								broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
								broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
								// Replaced before the broadcast goes out, so receivers that call
								// getCurrentPlaylist see the new playlist.
								setCurrentPlaylist(newPlaylist);
								broadcastIntent.putExtra(EXTRA_FILENAME, filename);
								broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.id);
								broadcastManager.sendBroadcast(broadcastIntent);
							}

						}
						else {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// This carries whatever loadPlaylist left: STALE, NOT_FOUND or
							// ERROR_LOADING, also when the header read failed without
							// an exception.
							broadcastIntent.putExtra(EXTRA_STATUS, status.name());
							broadcastIntent.putExtra(EXTRA_FILENAME, filename);
							broadcastManager.sendBroadcast(broadcastIntent);
						}
					}
					else {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
				}
				else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = getCurrentPlaylist();
				boolean saveAfterExpanding = false;
				String playlistID = null;
				if (playlist != null) {
					playlistID = playlist.id;
					// A missing id extra reads as 0, for which getStringArray throws
					// Resources.NotFoundException, so all four ids must be supplied.
					final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					final String filename = intent.getStringExtra(EXTRA_FILENAME);
					// Saving afterwards needs the flag and a filename other than the empty string;
					// a null filename passes this test and savePlaylist then rejects it as
					// ERROR_SAVING.
					saveAfterExpanding = ! "".equals(filename) && intent.getBooleanExtra(
							EXTRA_SAVE_AFTER_EXPANDING, false);
					Playlist newPlaylist = null;
					// A cancel that arrived before this intent ran stops it here, with the
					// playlist id in the error broadcast.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					}
					else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							playlistExpander = new Playlist.PlaylistExpander(
									playlist.id, playlist.title
							);
							if (playlistExpander != null) {
								String[] filesArray = res.getStringArray(filesResId);
								String[] titlesArray = res.getStringArray(titlesResId);
								String[] descriptionsArray = res.getStringArray(descriptionsResId);
								String[] trackTypesArray = res.getStringArray(trackTypesResId);

								// Description, artwork, author and category are copied so the
								// expanded playlist keeps them; id and title went in through the
								// constructor.
								playlistExpander.description = playlist.description;
								playlistExpander.artwork = playlist.artwork;
								playlistExpander.author = playlist.author;
								playlistExpander.category = playlist.category;
								Playlist expandedPlaylistPart =
									playlistExpander.addTracks(filesArray,
										titlesArray,
										descriptionsArray,
										trackTypesArray
									).build();
								newPlaylist = expandedPlaylistPart;
							}
						}
					}

					// The expander can be cancelled from the main thread during addTracks or
					// build; then any built playlist is dropped.
					if (playlistExpander != null && playlistExpander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistID);
					}
					else if (newPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// The audio service is told before the broadcast is sent and before the
						// static playlist is replaced.
						AudioService.onPlaylistExpanded(newPlaylist);
						if (newPlaylist != null) {
							Intent broadcastIntent = new Intent();
							broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
							broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(newPlaylist);
							broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, newPlaylist.id);
							broadcastManager.sendBroadcast(broadcastIntent);
						}
						// A save failure is reported by savePlaylist's own error broadcast, after
						// the expanded broadcast has already gone out.
						if (saveAfterExpanding) {
							savePlaylist(newPlaylist, filename);
						}
					}
					else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistID);
					}
				}
				else {
					// With no current playlist the id stays null, so the error broadcast carries
					// only the status.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistID);
				}
				
			}
			else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				// Saves whatever playlist is current; a null playlist or a null or empty filename
				// ends as ERROR_SAVING.
				Playlist newPlaylist = currentPlaylist;
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(newPlaylist, filename);
			}
			else if (ACTION_CANCEL.equals(action)) {
				// cancelling is handled in onStartCommand
			}
		}
	}

	/**
	 * Returns null whenever the playlist is not read; a loader that was cancelled without failing
	 * leaves status at LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist newPlaylist = null;
		playlistLoader = new Playlist.PlaylistLoader();
		if (playlistLoader != null) {
			try {
				// Taken before load runs, so the age is measured from the start of this call.
				long currentTime = System.currentTimeMillis();
				playlistLoader.load(this, filename);
				if (!playlistLoader.isCancelled() && !playlistLoader.hasFailed()) {
					// Example: with maxAge 86400000 (one day), a timestamp 90000000 ms before
					// currentTime gives an age over the limit and STALE; a timestamp after
					// currentTime gives a negative age and is also STALE.
					long playlistAge = currentTime - playlistLoader.timestamp;
					// with a positive maximum age, an older playlist (or one from the future) is not loaded
					if (! (maxAge > 0 && (playlistAge < 0 || playlistAge > maxAge))) {
						newPlaylist = playlistLoader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// The audio service hears of the load here, before onHandleIntent checks
						// for a cancel.
						AudioService.onPlaylistLoaded(newPlaylist);
					}
					else {
						setStatus(PlaylistStatus.STALE);
					}
				}
				else if (playlistLoader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// A missing file is reported as NOT_FOUND rather than as a general loading error.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return newPlaylist;
	}

	/**
	 * Writes the playlist to the file and broadcasts PLAYLIST_SAVED or an error, each with the
	 * filename.
	 */
	private void savePlaylist(Playlist playlistToSave, String filename) {
		final Playlist playlist = playlistToSave;
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Stored in the shared field, so onDestroy, seeing SAVING, leaves it running, while a
			// cancel intent can still mark it cancelled.
			playlistLoader = new Playlist.PlaylistLoader(playlist);
			if (playlistLoader != null) {
				try {
					playlistLoader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					broadcastPlaylistSaved(filename);
				}
				catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(filename, null);
				}
			}
		}
		else {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (playlistLoader != null) {
					playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				// Stopping leads to onDestroy, which again cancels any loader or expander still
				// pending or running.
				stopSelf();
			}
		}
		// Every intent, including a cancel, is still passed on to IntentService for queuing.
		int ret =  super.onStartCommand(intent, flags, startId);
		return ret;
	}

	/**
	 * Each change is written to preferences with a synchronous commit, so readStatus callers see
	 * it once this returns.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;
		saveStatusPref(PREFS_KEY_STATUS, newStatus);
	}

	private void saveStatusPref(String key, PlaylistStatus value) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				editor.commit();
			}
		}
	}

	private void broadcastPlaylistSaved(String filename) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	/**
	 * The current status name tells receivers which failure or cancel happened; filename and
	 * playlist id are added only when non-null.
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
		broadcastManager.sendBroadcast(broadcastIntent);
	}

}
