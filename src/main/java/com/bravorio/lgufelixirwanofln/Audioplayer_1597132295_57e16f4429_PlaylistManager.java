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
 * Handles I/O operations with playlists.
 */
public class Audioplayer_1597132295_57e16f4429_PlaylistManager extends IntentService {

	/**
	 * Initializes a new instance of the PlaylistManager class.
	 */
	public Audioplayer_1597132295_57e16f4429_PlaylistManager() {
		// The name passed to IntentService labels its worker thread; every intent runs there one
		// at a time, in arrival order.
		super("Audioplayer_1597132295_57e16f4429_PlaylistManager");
	}

	/**
	 * Returns an intent that can be used to load a playlist.
	 * 
	 * @param ctx
	 *            the parent context
	 * @param filename
	 *            the playlist file name
	 * @return the load intent
	 */
	static Intent createLoadIntent(Context ctx, String filename) {
		// An explicit component, so only this service receives the intent.
		Intent intent = new Intent(
				ACTION_LOAD,
				null,
				ctx,
				Audioplayer_1597132295_57e16f4429_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// A max age of 0 turns off the staleness check in loadPlaylist. The one-day default
		// applies only when this extra is absent.
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	/**
	 * Gets the action prefix.
	 * 
	 * @return the action prefix
	 */
	public static String getActionPrefix() {
		return "com.example.lgufelixirwanofln.Audioplayer_1597132295_57e16f4429.PlaylistManager.";
	}

	/**
	 * Gets the status of the last operation.
	 * 
	 * @param ctx
	 *            the parent context
	 * @return the status of the last operation or {@code PlaylistStatus.UNKNOWN} if the status was
	 *         not saved.
	 */
	static PlaylistStatus readStatus(ContextWrapper ctx) {
		// Status is read back from shared preferences, so it can be read from a static context
		// without a running service instance.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs =
				ctx.getSharedPreferences(
						"com.example.lgufelixirwanofln.Audioplayer_1597132295_57e16f4429.PlaylistManager",
						Context.MODE_PRIVATE);
		if (prefs == null)
			return status;
		if (!prefs.contains(KEY_STATUS))
			return status;
		String statusName = prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name());
		// valueOf throws IllegalArgumentException if the stored string is not a PlaylistStatus
		// constant name.
		status = PlaylistStatus.valueOf(statusName);
		return status;
	}

	/**
	 * Sets the last playlist.
	 * 
	 * @param playlist
	 *            the playlist
	 */
	static void setLastPlaylist(Playlist playlist) {
		lastPlaylist = playlist;
	}

	/**
	 * Determines whether the specified context is expanding.
	 * 
	 * @param ctx
	 *            the reference context
	 * @return true if the specified context is expanding; otherwise, false.
	 */
	static boolean isExpanding(ContextWrapper ctx) {
		PlaylistStatus status = readStatus(ctx);
		return status == PlaylistStatus.EXPANDING;
	}

	/**
	 * Determines whether the specified context is either loading or expanding a playlist.
	 * 
	 * @param ctx
	 *            the reference context
	 * @return true if the specified context is either loading or expanding a playlist; otherwise,
	 *         false.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper ctx) {
		PlaylistStatus status = readStatus(ctx);
		boolean isLoading =
				(status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
		return isLoading;
	}

	/**
	 * Determines whether the specified context is either saving or expanding a playlist.
	 * 
	 * @param ctx
	 *            the reference context
	 * @return true if the specified context is either saving or expanding a playlist; otherwise,
	 *         false.
	 */
	static boolean isSavingOrExpanding(ContextWrapper ctx) {
		PlaylistStatus status = readStatus(ctx);
		boolean isSaving =
				(status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
		return isSaving;
	}

	/**
	 * Gets the last playlist.
	 * 
	 * @return the last loaded or expanded playlist.
	 */
	static Playlist getLastPlaylist() {
		return lastPlaylist;
	}

	private static final String KEY_STATUS = "STATUS";

	private static Playlist lastPlaylist;

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// A save in progress is not marked cancelled on destroy, so a started write is not
		// abandoned.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning())
				expander.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		final String action = intent.getAction();
		if (ACTION_LOAD.equals(action)) {

			// Copy playlist source to a local file and convert it to a Playlist instance

			setStatus(PlaylistStatus.LOADING);
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			long maxAgeMillis =
					intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);

			if (filename == null || "".equals(filename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
				return;
			}
			Playlist playlist = loadPlaylist(filename, maxAgeMillis);

			// The cancel flag and the cancelled loader state are set on the main thread in
			// onStartCommand. They are checked only after the blocking load returns.
			boolean cancelled =
					(this.cancelled
							|| (loader != null && loader.isCancelled()) || (expander != null && expander
							.isCancelled()));
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(filename, null);
				return;
			}

			// Route the loaded (or not loaded) playlist to the appropriate destination

			if (playlist == null) {
				// The status extra may be STALE, NOT_FOUND or ERROR_LOADING. It is ERROR_LOADING too
				// when the loader reports failure without throwing.
				Intent broadcast = new Intent();
				broadcast
						.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
				broadcast.addCategory(Intent.CATEGORY_DEFAULT);
				broadcast.putExtra(EXTRA_STATUS, status.name());
				broadcast.putExtra(EXTRA_FILENAME, filename);
				broadcastManager.sendBroadcast(broadcast);
				return;
			}
			if (playlist != null) {
				Intent broadcast = new Intent();
				broadcast
						.setAction(BROADCAST_PLAYLIST_LOADED);
				broadcast.addCategory(Intent.CATEGORY_DEFAULT);
				// lastPlaylist is set before broadcasting, so receivers that call getLastPlaylist
				// see this playlist.
				lastPlaylist = playlist;
				broadcast.putExtra(EXTRA_FILENAME, filename);
				broadcast.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
				broadcastManager.sendBroadcast(broadcast);
				return;
			}

		} else if (ACTION_EXPAND.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);

			// Expand an previously-loaded playlist

			Playlist playlist = lastPlaylist;
			if (playlist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}

			String playlistId = playlist.id;
			// Callers must supply all four array ids. The default of 0 names no resource.
			int resFilesId =
					intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
			int resTitlesId =
					intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
			int resDescriptionsId =
					intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
			int resTrackTypesId =
					intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
			String filename =
					intent.getStringExtra(EXTRA_FILENAME);
			// An empty filename disables saving. A null filename with the flag set still reaches
			// savePlaylist, which reports ERROR_SAVING.
			boolean saveAfterExpanding =
					("".equals(filename))
							? false :
							intent.getBooleanExtra(
									EXTRA_SAVE_AFTER_EXPANDING, false);

			Playlist expandedPlaylist = null;
			boolean cancelled = this.cancelled;
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlist.id);
				return;
			} else if (playlist != null) {
				Resources res = getResources();
				if (res != null) {
					expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
					if (expander != null) {
						String[] files = res.getStringArray(resFilesId);
						String[] titles = res.getStringArray(resTitlesId);
						String[] descriptions = res.getStringArray(resDescriptionsId);
						String[] trackTypes = res.getStringArray(resTrackTypesId);
						expander.author = playlist.author;
						expander.description = playlist.description;
						expander.category = playlist.category;
						expander.artwork = playlist.artwork;
						expandedPlaylist =
								expander.addTracks(files, titles, descriptions, trackTypes).build();
					}
				}
			}
			// Checked again because a cancel can arrive while addTracks is running.
			cancelled = (expander != null && expander.isCancelled());
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
				return;
			}
			if (expandedPlaylist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, playlistId);
				return;
			}

			// Route the loaded (or not loaded) playlist to the appropriate destination

			if (expandedPlaylist != null) {
				setStatus(PlaylistStatus.EXPANDED);
				AudioService.onPlaylistExpanded(expandedPlaylist);
				if (expandedPlaylist != null) {
					Intent broadcast = new Intent();
					broadcast
							.setAction(BROADCAST_PLAYLIST_EXPANDED);
					broadcast.addCategory(Intent.CATEGORY_DEFAULT);
					// Replacing lastPlaylist means a later SAVE writes the expanded playlist.
					lastPlaylist = expandedPlaylist;
					broadcast.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
					broadcastManager.sendBroadcast(broadcast);
				}
				if (saveAfterExpanding)
					savePlaylist(expandedPlaylist, filename);
				return;
			}

		} else if (ACTION_SAVE.equals(action)) {
			setStatus(PlaylistStatus.SAVING);

			// Save the last-loaded or expanded playlist

			Playlist playlist = lastPlaylist;
			String filename = intent.getStringExtra(EXTRA_FILENAME);

			savePlaylist(playlist, filename);

		} else if (ACTION_CANCEL.equals(action)) {
			// Cancellation is handled in onStartCommand()
		}
	}

	/**
	 * This runs on the main thread, while onHandleIntent runs on the worker thread. A CANCEL
	 * queued behind a long load would only be handled after that load ends, so the flag is set
	 * here immediately. super still queues the intent, and onHandleIntent treats it as a no-op.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Perform the normal onStartCommand behavior so that the framework can deliver intents
		// to onHandleIntent()
		
		// Note: do not execute onHandleIntent() here
		
		final String action = (intent == null) ? null : intent.getAction();

		// Set the canceled flag here
		// This error-safe measure will ensure that the cancel signal will be received, even if 
		// onHandleIntent() is blocked
		
		if (intent != null && ACTION_CANCEL.equals(action)) {
			cancelled = true;
			if (loader != null)
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			if (expander != null)
				expander.cancel();
			stopSelf();
		}

		// Deliver the intent as usual
		
		return super.onStartCommand(intent, flags, startId);
	}

	private LocalBroadcastManager broadcastManager;
	/**
	 * These fields are volatile because the worker thread writes them and the main thread reads
	 * them in onStartCommand and onDestroy.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private volatile boolean cancelled;

	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		loader = new Playlist.PlaylistLoader();
		if (loader != null) {
			try {
				// The time is taken before loading, so age is measured from the start of the load.
				long now = System.currentTimeMillis();
				loader.load(this, filename);
				// When the load is cancelled, null is returned and the status is left as the caller
				// set it. A failed load sets ERROR_LOADING.
				boolean cancelled = (loader.isCancelled() || loader.hasFailed());
				if (!cancelled) {
					// Example with maxAge 86,400,000 (one day): a file saved 90,000,000 ms ago is
					// STALE. A negative age, meaning the saved time is in the future, is also
					// STALE.
					long age = now - loader.timestamp;
					if (maxAgeMillis > 0L && (age < 0 || age > maxAgeMillis)) {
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
				// This catch must stay before IOException because FileNotFoundException is a
				// subclass of it.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	private void savePlaylist(Playlist playlist, String filename) {
		boolean failed = false;
		if (playlist == null) {
			failed = true;
		} else if (filename == null || "".equals(filename)) {
			failed = true;
		} else {
			setStatus(PlaylistStatus.SAVING);
			// Replacing loader lets a CANCEL from onStartCommand reach the save. onDestroy skips
			// it while status is SAVING.
			loader = new Playlist.PlaylistLoader(playlist);
			if (loader != null) {
				try {
					loader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					broadcastPlaylistSaved(filename);
					// Returning here skips the shared failure path below.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
			}
		}
		if (failed) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}
	}

	/**
	 * The field feeds the status extra in broadcasts, and the preference feeds the static readers.
	 * Call this before broadcastError so the extra matches.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		writeStatus(KEY_STATUS, status);
	}

	private void writeStatus(String key, PlaylistStatus value) {
		SharedPreferences prefs =
				getSharedPreferences(
						"com.example.lgufelixirwanofln.Audioplayer_1597132295_57e16f4429.PlaylistManager",
						Context.MODE_PRIVATE);
		if (prefs == null)
			return;
		SharedPreferences.Editor editor = prefs.edit();
		if (editor == null)
			return;
		editor.putString(key, value.name());
		// commit writes synchronously, so readStatus sees the new value as soon as this returns.
		editor.commit();
	}

	private void broadcastError(String filename, String playlistId) {
		Intent broadcast = new Intent();
		broadcast
				.setAction(BROADCAST_ERROR);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		// The extra is the current status, so callers set the error status first.
		broadcast.putExtra(EXTRA_STATUS, status.name());
		if (filename != null)
			broadcast.putExtra(EXTRA_FILENAME, filename);
		if (playlistId != null)
			broadcast.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		broadcastManager.sendBroadcast(broadcast);
	}

	private void broadcastPlaylistSaved(String filename) {
		Intent broadcast = new Intent();
		broadcast
				.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(broadcast);
	}

	private static final String ACTION_LOAD =
			getActionPrefix() + "action.LOAD";
	private static final String ACTION_SAVE =
			getActionPrefix() + "action.SAVE";
	private static final String ACTION_EXPAND =
			getActionPrefix() + "action.EXPAND";
	private static final String ACTION_CANCEL =
			getActionPrefix() + "action.CANCEL";
	private static final String BROADCAST_PLAYLIST_LOADED =
			getActionPrefix() + "broadcast.PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED =
			getActionPrefix() + "broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_SAVED =
			getActionPrefix() + "broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_PLAYLIST_EXPANDED =
			getActionPrefix() + "broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_ERROR =
			getActionPrefix() + "broadcast.ERROR";
	private static final String EXTRA_FILENAME =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_STATUS =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS";
	private static final String EXTRA_MAX_AGE_MILLISECS =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
	static final String EXTRA_PLAYLIST_ID =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_TITLES_RES_ID =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_FILES_RES_ID =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING =
			"com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	/**
	 * 1000 × 60 × 60 × 24 = 86,400,000 ms.
	 */
	private static final long DEFAULT_MAX_AGE_MILLISECS = 1000L * 60L * 60L * 24L; // 1 day
	
}
