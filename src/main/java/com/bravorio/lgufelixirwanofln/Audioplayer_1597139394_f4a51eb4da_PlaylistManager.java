/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome through local broadcasts. onHandleIntent picks loadPlaylist,
 * expandPlaylist or savePlaylist by action. Each step records a PlaylistStatus in the volatile
 * status field and in private SharedPreferences, so readStatus and the static isLoading, isSaving
 * and isExpanding checks can follow progress from any ContextWrapper. The in-memory playlist sits
 * in the static sharedPlaylist, which the loaded and expanded broadcasts set; an expand or save
 * needs it set first. Cancellation arrives on the main thread through onStartCommand, which flags
 * the volatile cancelled field and the current loader or expander for the worker to see.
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

/**
 * IntentService for loading, expanding and saving Playlists on a background
 * thread.
 * 
 * To load a Playlist, pass the Intent from
 * {@link #createLoadIntent(Context, String)} to <code>startService</code> and
 * register to receive {@link #BROADCAST_PLAYLIST_LOADED} and
 * {@link #BROADCAST_PLAYLIST_NOT_LOADED} local broadcasts.
 * 
 * To save a Playlist, make sure it is in memory (i.e. it has been loaded or
 * expanded), then start the service with {@link #ACTION_SAVE}. A
 * {@link #BROADCAST_PLAYLIST_SAVED} local broadcast follows a successful save.
 * 
 * To expand the Playlist in memory with tracks from string array resources,
 * start the service with {@link #ACTION_EXPAND}. A
 * {@link #BROADCAST_PLAYLIST_EXPANDED} local broadcast follows a successful
 * expansion. Failures are reported with {@link #BROADCAST_ERROR}.
 */
public class Audioplayer_1597139394_f4a51eb4da_PlaylistManager extends IntentService {
	
	/**
	 * Every action and broadcast name below is built from this prefix, so senders and receivers
	 * must use the constants rather than retyped strings.
	 */
	public static final String ACTION_PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1597139394_f4a51eb4da.PlaylistManager.";

	public static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";

	public static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
	
	public static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
	
	public static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

	public static final String BROADCAST_ACTION_PREFIX = ACTION_PREFIX + "broadcast.";

	public static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_ACTION_PREFIX + "PLAYLIST_LOADED";

	public static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_ACTION_PREFIX + "PLAYLIST_EXPANDED";

	public static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_ACTION_PREFIX + "PLAYLIST_NOT_LOADED";

	public static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_ACTION_PREFIX + "PLAYLIST_SAVED";

	public static final String BROADCAST_ERROR = BROADCAST_ACTION_PREFIX + "ERROR";
	
	/**
	 * Extra keys use their own prefix, not ACTION_PREFIX, so they cannot be derived from the
	 * action names.
	 */
	private static final String EXTRA_PREFIX = "com.example.lgufelixirwanofln.PlaylistManager.extra.";
	
	public static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";
	
	public static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
	
	public static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
	
	public static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
	
	public static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
	
	public static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";
	
	public static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
	
	/**
	 * Read as a long. A value of 0 or less turns off the age check in loadPlaylist. A missing
	 * extra defaults to 24 hours in the load branch.
	 */
	public static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
	
	/**
	 * Only takes effect when EXTRA_FILENAME is not empty. savePlaylist still rejects a null
	 * filename with ERROR_SAVING.
	 */
	public static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
	
	/**
	 * SharedPreferences file that holds the last status under the key STATUS. It keeps that value
	 * after the service instance is destroyed.
	 */
	private static final String PREFS_NAME = "com.example.lgufelixirwanofln.Audioplayer_1597139394_f4a51eb4da.PlaylistManager";
	
	/**
	 * Static, so every service instance and the static accessors share it. The broadcast helpers
	 * write it on the worker thread and setSharedPlaylist writes it from callers, with no locking.
	 */
	private static Playlist sharedPlaylist;
	
	/**
	 * Starts as UNKNOWN for each new instance, while the persisted value may still hold an older
	 * status. The broadcast helpers put this field's name into EXTRA_STATUS.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public static String getActionPrefix() {
		return ACTION_PREFIX;
	}

	/**
	 * Volatile because onStartCommand and onDestroy read it on the main thread while the worker
	 * replaces it. savePlaylist also stores its saving loader here.
	 */
	private volatile Playlist.PlaylistLoader loader;

	private volatile Playlist.PlaylistExpander expander;
	
	/**
	 * Set by ACTION_CANCEL and never cleared in this class, so later load or expand requests
	 * handled by the same instance also see it.
	 */
	private volatile boolean cancelled;
	
	private LocalBroadcastManager broadcaster;

	public Audioplayer_1597139394_f4a51eb4da_PlaylistManager() {
		super("Audioplayer_1597139394_f4a51eb4da_PlaylistManager");
	}

	/**
	 * Puts 0 as the max age, which turns off the staleness check, so a load started this way reads
	 * the file however old it is.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597139394_f4a51eb4da_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	static Playlist getSharedPlaylist() {
		return sharedPlaylist;
	}
	
	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * EXPANDING counts here and also in isSaving. All three checks read the persisted status, so
	 * they answer even when no service instance is running.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Obtained once per instance so every broadcast helper can send without looking it up.
		this.broadcaster = LocalBroadcastManager.getInstance(this);
	}

	/**
	 * Runs on the main thread when the queue empties or after stopSelf from a cancel. A pending or
	 * running expander is always cancelled, whatever the status.
	 */
	@Override
	public void onDestroy() {
		// a save in progress is not interrupted
		if (status != PlaylistStatus.SAVING) {
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if (this.expander != null && (this.expander.isPending() || this.expander.isRunning())) {
			this.expander.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Returns without changing the status or sending a broadcast.
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (ACTION_LOAD.equals(action)) {
			setStatus(PlaylistStatus.LOADING);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// The default only applies when the extra is missing; intents from createLoadIntent
			// carry 0.
			final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L); // 24 hours
			// A null or empty name fails before any loader is created: the status becomes
			// ERROR_LOADING and BROADCAST_ERROR is sent, carrying the filename only if it is
			// non-null.
			if (filename == null || "".equals(filename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
				return;
			}
			Playlist playlist = loadPlaylist(filename, maxAge);
			// Checked after loadPlaylist returns, so a cancel that arrived during the read
			// discards even a non-null playlist. An expander still flagged from an earlier expand
			// also counts.
			if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(filename, null);
			} else if (playlist != null) {
				if (playlist != null) {
					broadcastPlaylistLoaded(playlist, filename);
				}
			} else {
				// Not cancelled and no playlist, so EXTRA_STATUS carries the status loadPlaylist
				// set: NOT_FOUND, STALE or ERROR_LOADING.
				broadcastPlaylistNotLoaded(filename);
			}
		} else if (ACTION_EXPAND.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);
			// Expanding works on the shared playlist, so a load or setSharedPlaylist must come
			// first; otherwise ERROR_EXPANDING is broadcast with no id.
			Playlist playlist = getSharedPlaylist();
			if (playlist == null) {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}
			String playlistId = playlist.id;
			// A missing extra gives 0, which expandPlaylist passes to getStringArray, so all four
			// resource ids are required.
			int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
			int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
			int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
			int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			boolean saveAfter = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
			// A cancel that arrived before this request started stops it before any resources are
			// read.
			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
				playlist = null;
				return;
			} else {
				playlist = expandPlaylist(playlist, filesResId, titlesResId, descriptionsResId, trackTypesResId);
			}
			// Re-checked because a cancel can reach the new expander while addTracks or build is
			// running.
			if (expander != null && expander.isCancelled()) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
			} else if (playlist != null) {
				setStatus(PlaylistStatus.EXPANDED);
				// AudioService gets the expanded playlist; sharedPlaylist still holds the old one.
				// broadcastPlaylistExpanded replaces it on the next step.
				AudioService.onPlaylistExpanded(playlist);
				if (playlist != null) {
					broadcastPlaylistExpanded(playlist);
				}
				// A save here adds a second broadcast, SAVED or ERROR, after EXPANDED, and the
				// persisted status moves on to SAVING and then SAVED or ERROR_SAVING.
				if (saveAfter) {
					savePlaylist(playlist, filename);
				}
			} else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, playlistId);
			}
		} else if (ACTION_SAVE.equals(action)) {
			// Saves whatever sharedPlaylist holds now. If nothing is loaded, savePlaylist takes
			// its error path.
			setStatus(PlaylistStatus.SAVING);
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			savePlaylist(getSharedPlaylist(), filename);
		} else if (ACTION_CANCEL.equals(action)) {
			// cancellation is handled in onStartCommand
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String action = intent != null ? intent.getAction() : null;
		// onStartCommand runs on the main thread before the intent is queued, so the flags are set
		// at once, not after earlier work. The queued ACTION_CANCEL intent then reaches the empty
		// branch in onHandleIntent.
		if (intent != null && ACTION_CANCEL.equals(action)) {
			cancelled = true;
			if (loader != null) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (expander != null) {
				this.expander.cancel();
			}
			stopSelf();
		}
		// The superclass queues the intent for onHandleIntent. Cancel intents are queued too.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns null when cancelled, failed, stale, missing or unreadable; status tells which.
	 * The time is taken before reading, e.g. maxAge 86400000 with a timestamp 25 h earlier gives
	 * age 90000000, so STALE.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist playlist = null;
		// A new loader is made for each call and stored in the field, so a cancel from
		// onStartCommand reaches the load in progress.
		this.loader = new Playlist.PlaylistLoader();
		try {
			if (this.loader != null) {
				long t = System.currentTimeMillis();
				this.loader.load(this, filename);
				if (this.loader.isCancelled() || this.loader.hasFailed()) {
					// cancelled or failed
					if (this.loader.hasFailed()) {
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
				} else {
					// A negative age, meaning a timestamp later than t, is treated as stale in the
					// same way as an age above maxAge.
					long age = t - this.loader.timestamp;
					if (maxAge > 0 && (age < 0 || age > maxAge)) {
						// too old; don't bother parsing
						setStatus(PlaylistStatus.STALE);
					} else {
						// Parsing happens only after the age check passes. AudioService is told
						// before the caller sends BROADCAST_PLAYLIST_LOADED.
						playlist = this.loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						AudioService.onPlaylistLoaded(playlist);
					}
				}
			}
		} catch (FileNotFoundException e) {
			// file not found
			setStatus(PlaylistStatus.NOT_FOUND);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}
		return playlist;
	}
	
	/**
	 * Copies the old playlist's metadata into a new expander, then appends the tracks
	 * from the four string arrays. Returns null only if old or the resources are null.
	 */
	private Playlist expandPlaylist(Playlist old, int filesResId, int titlesResId, int descriptionsResId, int trackTypesResId) {
		Playlist playlist = old;
		if (old != null) {
			Resources resources = getResources();
			if (resources != null) {
				// Stored in the field so onStartCommand and onDestroy can cancel it while tracks
				// are added.
				this.expander = new Playlist.PlaylistExpander(old.id, old.title);
				if (expander != null)
				{
					String[] files = resources.getStringArray(filesResId);
					String[] titles = resources.getStringArray(titlesResId);
					String[] descriptions = resources.getStringArray(descriptionsResId);
					String[] trackTypes = resources.getStringArray(trackTypesResId);
					// The new playlist keeps the id, title, description, author, artwork and
					// category of the old one, and only its tracks grow.
					expander.description = old.description;
					expander.author = old.author;
					expander.artwork = old.artwork;
					expander.category = old.category;
					playlist = expander.addTracks(files, titles, descriptions, trackTypes).build();
				}
				else
				{
					playlist = null;
				}
			} else {
				playlist = null;
			}
		} else {
			playlist = null;
		}
		return playlist;
	}
	
	/**
	 * Ends in exactly one broadcast: SAVED on success, or BROADCAST_ERROR with ERROR_SAVING for a
	 * null playlist, a null or empty filename, or an IOException.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Replaces the loader field, and onDestroy skips flagging it while the status is
			// SAVING. A cancel from onStartCommand still sets its state.
			this.loader = new Playlist.PlaylistLoader(playlist);
			if (this.loader == null) {
				return;
			}
			try {
				this.loader.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSaved(filename);
				// Returns so the error path below runs only when the checks fail or the save
				// throws.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
	/**
	 * Gives UNKNOWN when the key is absent. Enum valueOf throws IllegalArgumentException for a
	 * stored name that is not a PlaylistStatus constant.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains("STATUS")) {
			String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()); // default value: unknown
				status = PlaylistStatus.valueOf(statusName);
			}
		}
		return status;
	}
	
	/**
	 * Keeps the field and the preference in step; commit writes synchronously, so readStatus
	 * elsewhere sees the new value once this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		saveStatus("STATUS", status);
	}
	
	private void saveStatus(String key, PlaylistStatus value) {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				editor.commit();
			}
		}
	}
	
	private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_LOADED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Set before sending, so a receiver that calls getSharedPlaylist when the broadcast
		// arrives gets this playlist.
		sharedPlaylist = playlist;
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcaster.sendBroadcast(intent);
	}

	private void broadcastPlaylistNotLoaded(String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcaster.sendBroadcast(intent);
	}
	
	private void broadcastPlaylistExpanded(Playlist playlist) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		sharedPlaylist = playlist;
		intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcaster.sendBroadcast(intent);
	}
	
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcaster.sendBroadcast(intent);
	}

	/**
	 * EXTRA_STATUS is always present. The filename and id are added only when non-null, so
	 * receivers must allow for either being missing.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			intent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcaster.sendBroadcast(intent);
	}
	
	static void setSharedPlaylist(Playlist playlist) {
		Audioplayer_1597139394_f4a51eb4da_PlaylistManager.sharedPlaylist = playlist;
	}

}
