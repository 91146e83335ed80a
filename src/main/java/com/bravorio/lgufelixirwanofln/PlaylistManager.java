package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.ArrayRes;
import android.support.v4.content.LocalBroadcastManager;

import com.bravorio.lgufelixirwanofln.Playlist.PlaylistExpander;
import com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader;

import java.io.FileNotFoundException;
import java.io.IOException;

/** A service for asynchronously loading, expanding and saving playlists. */
public class PlaylistManager extends IntentService {

	/**
	 * Shared by all instances and static callers. It is set by setCurrentPlaylist and by the
	 * loaded and expanded broadcasts. EXPAND and SAVE work on it, so a playlist must be loaded or
	 * set first.
	 */
	private static Playlist currentPlaylist;

	private LocalBroadcastManager broadcastManager;
	/**
	 * Volatile because onDestroy reads it on the main thread while onHandleIntent writes it on the
	 * worker thread. It is also persisted so getStatus can read it from outside.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * The loader and expander are written on the worker thread and cancelled from onStartCommand
	 * and onDestroy on the main thread.
	 */
	private volatile PlaylistLoader loader;
	private volatile PlaylistExpander expander;
	/**
	 * Set only by a cancel request and not cleared here. For the rest of this instance's life,
	 * every LOAD and EXPAND ends as cancelled.
	 */
	private volatile boolean cancelled;

	public PlaylistManager() {super("Audioplayer_1597132605_51df9cf5ba_PlaylistManager");}

	// Prefix of the actions and broadcasts, also the name of the status preferences
	private static final String NAME = "com.exampledev.lgufelixirwanofln.Audioplayer_1597132605_51df9cf5ba.PlaylistManager";
	// Prefix of the extras
	private static final String EXTRA_NAME = "com.exampledev.lgufelixirwanofln.PlaylistManager";

	private static final String ACTION_LOAD = NAME + ".action.LOAD";
	private static final String ACTION_EXPAND = NAME + ".action.EXPAND";
	private static final String ACTION_SAVE = NAME + ".action.SAVE";
	private static final String ACTION_CANCEL = NAME + ".action.CANCEL";

	private static final String EXTRA_STATUS = EXTRA_NAME + ".extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_NAME + ".extra.PLAYLIST_ID";
	private static final String EXTRA_FILENAME = EXTRA_NAME + ".extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_NAME + ".extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_NAME + ".extra.SAVE_AFTER_EXPANDING";
	private static final String EXTRA_FILES_RES_ID = EXTRA_NAME + ".extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_NAME + ".extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_NAME + ".extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_NAME + ".extra.TRACK_TYPES_RES_ID";

	private static final String BCAST_ERROR = NAME + ".broadcast.ERROR";
	private static final String BCAST_PLAYLIST_EXPANDED = NAME + ".broadcast.PLAYLIST_EXPANDED";
	private static final String BCAST_PLAYLIST_LOADED = NAME + ".broadcast.PLAYLIST_LOADED";
	private static final String BCAST_PLAYLIST_NOT_LOADED = NAME + ".broadcast.PLAYLIST_NOT_LOADED";
	private static final String BCAST_PLAYLIST_SAVED = NAME + ".broadcast.PLAYLIST_SAVED";

	/**
	 * 1 * 24 * 60 * 60 * 1000 = 86,400,000, which fits in int arithmetic. It is the default only
	 * when an intent lacks EXTRA_MAX_AGE_MILLISECS.
	 */
	private static final long EXPIRE_1_DAY  = 1 * 24 * 60 * 60 * 1000; // millisecs

	/** Invoked (by clients) to create an Intent to asynchronously load a playlist from underlying storage.
	 *
	 * @param  ctx is the client's Context, typically an Activity or a Service
	 * @param  filename is the name of the playlist (file)
	 *
	 * @return an Intent to be passed individually to an invocation of startService()
	 */
	static Intent createLoadIntent(final Context ctx, final String filename) {

		// The explicit component means only this service gets the intent. The action picks the
		// branch in onHandleIntent.
		final Intent si = new Intent(ACTION_LOAD, null, ctx, PlaylistManager.class);
		si.putExtra(EXTRA_FILENAME, filename);
		// a maximum age of 0 disables the age check
		si.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return si;
	}

	/** Load a playlist from underlying storage
	 *
	 * @param  filename is the name of the playlist (file)
	 * @param  maxAgeMillis is the maximum age of the track list in milliseconds, returning null if exceeded
	 *
	 * @return a {@link Playlist}, or null if it could not be loaded
	 */
	private Playlist loadPlaylist(final String filename, final long maxAgeMillis) {

		// Returns null when stale, not found, on an I/O error, or when readHeader fails or is
		// cancelled. A failed read sets ERROR_LOADING; a cancelled one leaves LOADING.
		Playlist p = null;
		loader = new PlaylistLoader();
		if (loader != null) {
			try {
				// The time is taken before reading, so the read time is not counted in the age.
				final long millisecs = System.currentTimeMillis();
				loader.load(this, filename);
				if (!loader.isCancelled() && !loader.hasFailed()) {
					final long age = millisecs - loader.timestamp;
					// With the 1-day limit, now = 100,000,000 and timestamp = 10,000,000 give an
					// age of 90,000,000 > 86,400,000, so STALE. A future timestamp (negative age)
					// is also stale. A limit of 0 accepts any age.
					if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis))
						setStatus(PlaylistStatus.STALE);
					else {
						// FRESH is stored and AudioService gets the playlist before onHandleIntent
						// broadcasts it.
						p = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// Hand the loaded playlist to the AudioService
						AudioService.onPlaylistLoaded(p);
					}
				}
				else if (loader.hasFailed() && !loader.isCancelled())
					setStatus(PlaylistStatus.ERROR_LOADING);
			}
			catch (final FileNotFoundException ignore) {setStatus(PlaylistStatus.NOT_FOUND);}
			catch (final IOException ioe) {
				// FileNotFoundException is caught first as the narrower case. Any other I/O
				// failure ends as ERROR_LOADING.
				ioe.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return p;
	}

	public static String getKeyPrefix() {return NAME + ".";}

	/** Reads the last status saved by the service */
	static PlaylistStatus getStatus(final ContextWrapper caller) {
		// Reads the persisted value, so it works without a running service. valueOf throws
		// IllegalArgumentException if the stored name matches no PlaylistStatus.
		PlaylistStatus ts = PlaylistStatus.UNKNOWN;
		final SharedPreferences prefs = caller.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains("STATUS"))
			ts = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		return ts;
	}

	static void setCurrentPlaylist(final Playlist p) {currentPlaylist = p;}

	/**
	 * The field is set before persisting because the broadcasts that follow put this field into
	 * EXTRA_STATUS.
	 */
	private void setStatus(final PlaylistStatus status) {
		this.status = status;
		saveStatus("STATUS", status);
	}

	private void saveStatus(final String key, final PlaylistStatus value) {

		final SharedPreferences prefs = this.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			final SharedPreferences.Editor ed = prefs.edit();
			if (ed != null) {
				ed.putString(key, value.name());
				// commit() writes synchronously, so a getStatus call right after sees the new
				// value. This runs on the worker thread.
				ed.commit();
			}
		}
	}

	private void savePlaylist(final Playlist p, final String filename) {

		// A null playlist, or a null or empty filename, falls through to ERROR_SAVING and an error
		// broadcast. That broadcast may carry no filename.
		if (p != null && filename != null && ! "".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			loader = new PlaylistLoader(p);
			if (loader == null)
				return;
			try {
				loader.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSaved(filename);
				// Skips the error path below.
				return;
			}
			catch (final IOException ioe) {ioe.printStackTrace();}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	static Playlist getCurrentPlaylist() {return currentPlaylist;}

	/** Convenience method to see if the service is busy expanding a playlist for the specified ContextWrapper */
	static boolean isExpanding(final ContextWrapper caller) {return getStatus(caller) == PlaylistStatus.EXPANDING;}

	/** Convenience method to see if the service is busy loading or expanding a playlist for the specified ContextWrapper */
	static boolean isLoadingOrExpanding(final ContextWrapper caller) {
		final PlaylistStatus status = getStatus(caller);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	/** Convenience method to see if the service is busy saving or expanding a playlist for the specified ContextWrapper */
	static boolean isSavingOrExpanding(final ContextWrapper caller) {
		final PlaylistStatus status = getStatus(caller);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// A loader used for writing (status SAVING) is not marked cancelled here.
		if (status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning()))
			loader.state = PlaylistLoader.LoaderState.CANCELLED;
		if (expander != null && (expander.isPending() || expander.isRunning()))
			expander.cancel();
		super.onDestroy();
	}

	/** Broadcast an error during playlist loading, expanding or saving
	 *
	 * @param  filename is the name of the playlist (file), used by EXTRA_FILENAME
	 * @param  playlistId is the ID of the playlist, used by EXTRA_PLAYLIST_ID
	 */
	private void broadcastError(final String filename, final String playlistId) {

		final Intent intent = new Intent();
		intent.setAction(BCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Carries the current status field, so callers set the failure status before broadcasting.
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null)
			intent.putExtra(EXTRA_FILENAME, filename);
		if (playlistId != null)
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		broadcastManager.sendBroadcast(intent);
	}

	/** Broadcast a playlist saved event
	 *
	 * @param  filename is the name of the playlist (file), used by EXTRA_FILENAME
	 */
	private void broadcastPlaylistSaved(final String filename) {

		final Intent intent = new Intent();
		intent.setAction(BCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}

	/** Broadcast a playlist not loaded event.
	 *
	 * @param  filename is the name of the playlist (file), used by EXTRA_FILENAME
	 */
	private void broadcastPlaylistNotLoaded(final String filename) {

		final Intent intent = new Intent();
		intent.setAction(BCAST_PLAYLIST_NOT_LOADED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}

	/** Broadcast a playlist loaded event
	 *
	 * @param  playlist is the playlist
	 * @param  filename is the name of the playlist (file), used by EXTRA_FILENAME
	 */
	private void broadcastPlaylistLoaded(final Playlist playlist, final String filename) {

		if (playlist != null) {
			final Intent intent = new Intent();
			intent.setAction(BCAST_PLAYLIST_LOADED);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Set before sending, so a receiver calling getCurrentPlaylist() sees this playlist.
			PlaylistManager.currentPlaylist = playlist;
			intent.putExtra(EXTRA_FILENAME, filename);
			intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			broadcastManager.sendBroadcast(intent);
		}
	}

	/** Broadcast a playlist expanded event
	 *
	 * @param  playlist is the playlist
	 */
	private void broadcastPlaylistExpanded(final Playlist playlist) {

		if (playlist != null) {
			final Intent intent = new Intent();
			intent.setAction(BCAST_PLAYLIST_EXPANDED);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			PlaylistManager.currentPlaylist = playlist;
			intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			broadcastManager.sendBroadcast(intent);
		}
	}

	@Override
	protected void onHandleIntent(final Intent intent) {

		if (intent == null)
			return;
		final String action = intent.getAction();

		if (ACTION_LOAD.equals(action)) {
			setStatus(PlaylistStatus.LOADING);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// createLoadIntent always passes 0, which disables the check. The 1-day default
			// applies only to intents built without it.
			final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, EXPIRE_1_DAY);
			if (filename == null || "".equals(filename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
			}
			else {
				final Playlist p = loadPlaylist(filename, maxAge);
				// A cancel can arrive from the main thread during loading. It overrides the result
				// even when a playlist was read.
				if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
				}
				else
					if (p != null)
						broadcastPlaylistLoaded(p, filename);
					else
						broadcastPlaylistNotLoaded(filename);
			}
			return;
		}

		if (ACTION_EXPAND.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);
			// Needs a prior load or setCurrentPlaylist. Without one it ends as ERROR_EXPANDING
			// with no playlist ID.
			Playlist p = currentPlaylist;
			if (p != null) {
				final Playlist original = p;
				final String playlistId = p.id;
				// All four extras must name string-array resources. 0 is not a valid resource ID,
				// and getStringArray throws Resources.NotFoundException for it.
				final @ArrayRes int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
				final @ArrayRes int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
				final @ArrayRes int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
				final @ArrayRes int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// A null filename passes this test. savePlaylist then rejects it with
				// ERROR_SAVING.
				final boolean saveAfterExpanding = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
				// Runs once; a successful expansion breaks out before p is cleared
				do {
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, p.id);
						p = null;
						return;
					}
					else {
						if (p != null) {
							final Resources res = getResources();
							if (res != null) {
								expander = new PlaylistExpander(p.id, p.title);
								if (expander != null) {
									final String[] files = res.getStringArray(filesResId);
									final String[] titles = res.getStringArray(titlesResId);
									final String[] descriptions = res.getStringArray(descriptionsResId);
									final String[] trackTypes = res.getStringArray(trackTypesResId);
									expander.description = p.description;
									expander.artwork = p.artwork;
									expander.author = p.author;
									expander.category = p.category;
									// The original's metadata is copied first, so the expanded
									// playlist keeps it.
									p = expander.addTracks(files, titles, descriptions, trackTypes).build();
									break;
								}
							}
						}
						p = null;
					}
					break;
				} while (true);

				// A cancelled expander overrides any result.
				if (expander != null && expander.isCancelled()) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
				}
				else
					if (p != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// AudioService gets the expanded playlist, as does the broadcast.
						AudioService.onPlaylistExpanded(p);
						// The broadcast also makes the expanded playlist current, so later SAVE
						// and EXPAND use it.
						broadcastPlaylistExpanded(p);
						// Runs on the same worker thread, so the status goes EXPANDED, then
						// SAVING, then SAVED or ERROR_SAVING.
						if (saveAfterExpanding)
							savePlaylist(p, filename);
					}
					else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
			}
			else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
			}
			return;
		}

		if (ACTION_SAVE.equals(action)) {
			// Persisted before savePlaylist checks its arguments. A null current playlist ends as
			// ERROR_SAVING.
			setStatus(PlaylistStatus.SAVING);
			savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			return;
		}

		// Cancelling is handled in onStartCommand()
		if (ACTION_CANCEL.equals(action)) {
			return;
		}
	}

	/** Handles a cancel request as soon as it arrives, before the queued intents */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {

		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				// This runs on the main thread while onHandleIntent may be busy on the worker
				// thread, so flags are set for it to see.
				cancelled = true;
				if (loader != null)
					loader.state = PlaylistLoader.LoaderState.CANCELLED;
				if (expander != null)
					expander.cancel();
				// stopSelf() without a start ID stops the service even with intents still queued.
				// The cancel intent itself is still queued below, and onHandleIntent ignores it.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
