/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread,
 * and reports each outcome as a local broadcast. Every step records a PlaylistStatus in two
 * places: the volatile status field and shared preferences. The preferences copy lets the static
 * query methods answer from any component that holds a ContextWrapper. A loaded or expanded
 * playlist is kept in the static currentPlaylist, which expand and save requests read; without
 * one, expand ends in ERROR_EXPANDING and save in ERROR_SAVING. A CANCEL request is acted on in
 * onStartCommand, on the main thread, by flagging the running loader and expander.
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

public class Audioplayer_1597131887_bd553222c7_PlaylistManager extends IntentService {
	private static final String PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597131887_bd553222c7.PlaylistManager";
	private static final String ACTION_LOAD;
	private static final String ACTION_EXPAND;
	private static final String ACTION_SAVE;
	private static final String ACTION_CANCEL;
	private static final String BROADCAST_PLAYLIST_LOADED;
	private static final String BROADCAST_PLAYLIST_EXPANDED;
	private static final String BROADCAST_PLAYLIST_SAVED;
	private static final String BROADCAST_PLAYLIST_NOT_LOADED;
	private static final String BROADCAST_ERROR;
	private static final String EXTRA_STATUS;
	private static final String EXTRA_FILENAME;
	private static final String EXTRA_FILES_RES_ID;
	private static final String EXTRA_TITLES_RES_ID;
	private static final String EXTRA_DESCRIPTIONS_RES_ID;
	/**
	 * Used when a LOAD intent carries no max-age extra: 86400000 ms is 24 × 60 × 60 × 1000, one
	 * day.
	 */
	private static final long DEFAULT_MAX_AGE_MILLISECS;
	/**
	 * Static, so it is shared by every instance of the service and by callers of
	 * getCurrentPlaylist and setCurrentPlaylist.
	 */
	private static Playlist currentPlaylist;
	/**
	 * These fields are volatile because onStartCommand and onDestroy write them on the main thread
	 * while onHandleIntent reads them on the worker thread.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private volatile PlaylistStatus status;
	/**
	 * Only onStartCommand sets this, and nothing here clears it, so each later request handled by
	 * the same instance takes its cancelled path.
	 */
	private volatile boolean cancelled;
	private LocalBroadcastManager broadcastManager;

	static {
		ACTION_LOAD = PREFIX + ".action.LOAD";
		ACTION_EXPAND = PREFIX + ".action.EXPAND";
		ACTION_SAVE = PREFIX + ".action.SAVE";
		ACTION_CANCEL = PREFIX + ".action.CANCEL";
		BROADCAST_PLAYLIST_LOADED = PREFIX + ".broadcast.PLAYLIST_LOADED";
		BROADCAST_PLAYLIST_EXPANDED = PREFIX + ".broadcast.PLAYLIST_EXPANDED";
		BROADCAST_PLAYLIST_SAVED = PREFIX + ".broadcast.PLAYLIST_SAVED";
		BROADCAST_PLAYLIST_NOT_LOADED = PREFIX + ".broadcast.PLAYLIST_NOT_LOADED";
		BROADCAST_ERROR = PREFIX + ".broadcast.ERROR";
		EXTRA_STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";
		EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
		EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
		EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
		EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
		DEFAULT_MAX_AGE_MILLISECS = 86400000;
	}

	public Audioplayer_1597131887_bd553222c7_PlaylistManager() {
		super("Audioplayer_1597131887_bd553222c7_PlaylistManager");
		// This sets only the in-memory status. The preferences keep their last stored value until
		// the first setStatus call.
		this.status = PlaylistStatus.UNKNOWN;
	}

	/**
	 * Builds an explicit LOAD intent for this service, to be passed to startService.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597131887_bd553222c7_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// A max age of 0 switches off the freshness check in loadPlaylist, so a stored playlist of
		// any age is accepted.
		intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
		return intent;
	}

	/**
	 * Returns a playlist only when the loader finished without being cancelled or failing and the
	 * stored timestamp lies within maxAgeMillis. Otherwise it returns null, and the status records
	 * why.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		this.loader = new Playlist.PlaylistLoader();
		if (this.loader != null) {
			try {
				// Now is sampled before the read, so the time spent reading does not count toward
				// the age.
				long now = System.currentTimeMillis();
				this.loader.load(this, filename);
				if (!this.loader.isCancelled()&&!this.loader.hasFailed()) {
					// Example: with maxAgeMillis 86400000 and a playlist stored 25 hours earlier,
					// age is 90000000, which is over the limit, so the status becomes STALE and
					// null is returned. A timestamp later than now gives a negative age and is
					// also STALE.
					long age = now - this.loader.timestamp;
					// A non-positive maximum age accepts any stored playlist
					if (maxAgeMillis <= 0L || !(age < 0L|| age > maxAgeMillis)) {
						playlist = this.loader.read(this);
						this.setStatus(PlaylistStatus.FRESH);
						AudioService.onPlaylistLoaded(playlist);
					} else {
						this.setStatus(PlaylistStatus.STALE);
					}
				} else {
					// A cancelled read returns null and leaves status as the caller set it,
					// LOADING. A failed read returns null with status ERROR_LOADING.
					if (this.loader.hasFailed()) {
						this.setStatus(PlaylistStatus.ERROR_LOADING);
					}
					return playlist;
				}
			} catch(FileNotFoundException ignoredException) {
				this.setStatus(PlaylistStatus.NOT_FOUND);
			} catch(IOException exception) {
				exception.printStackTrace();
				this.setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}

	/**
	 * Reads the status persisted by putStatus, from the same preferences name. It returns UNKNOWN
	 * when no status was ever stored.
	 */
	static PlaylistStatus getStatus(ContextWrapper wrapper) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		String preferencesName = "com.bravorio.lgufelixirwanofln.Audioplayer_1597131887_bd553222c7.PlaylistManager";
		SharedPreferences preferences = wrapper.getSharedPreferences(preferencesName, 0);
		if (preferences != null && preferences.contains("STATUS")) {
			result = PlaylistStatus.valueOf(preferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
		}
		return result;
	}

	public static String getPrefix() {
		return PREFIX + ".";
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}

	/**
	 * A null playlist or a null or empty filename skips the write and goes straight to
	 * ERROR_SAVING with an error broadcast. On success, the early return skips that failure tail.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			this.setStatus(PlaylistStatus.SAVING);
			this.loader = new Playlist.PlaylistLoader(playlist);
			if (this.loader != null) {
				try {
					this.loader.save(this, filename);
					this.setStatus(PlaylistStatus.SAVED);
					this.sendPlaylistSaved(filename);
					return;
				} catch(IOException exception) {
					exception.printStackTrace();
				}
			}
		}
		this.setStatus(PlaylistStatus.ERROR_SAVING);
		this.sendError(filename, null);
	}

	/**
	 * Both copies are updated so that sendError, which reads the field, and getStatus, which reads
	 * the preferences, agree.
	 */
	private void setStatus(PlaylistStatus newStatus) {
		this.status = newStatus;
		this.putStatus("STATUS", newStatus);
	}

	private void sendPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra(EXTRA_FILENAME, filename);
		this.broadcastManager.sendBroadcast(intent);
	}

	/**
	 * commit writes synchronously, so a getStatus call made after setStatus returns sees the new
	 * value.
	 */
	private void putStatus(String key, PlaylistStatus value) {
		String preferencesName = "com.bravorio.lgufelixirwanofln.Audioplayer_1597131887_bd553222c7.PlaylistManager";
		SharedPreferences preferences = this.getSharedPreferences(preferencesName, 0);
		if (preferences != null) {
			SharedPreferences.Editor editor = preferences.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				editor.commit();
			}
		}
	}

	/**
	 * The status name is included so receivers can tell which failure occurred. Filename and
	 * playlist id are added only when known.
	 */
	private void sendError(String filename, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory("android.intent.category.DEFAULT");
		intent.putExtra(EXTRA_STATUS, this.status.name());
		if (filename != null) {
			intent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			intent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		this.broadcastManager.sendBroadcast(intent);
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static boolean isExpanding(ContextWrapper wrapper) {
		return getStatus(wrapper) == PlaylistStatus.EXPANDING;
	}

	/**
	 * True for LOADING or EXPANDING, as read from the persisted status.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper wrapper) {
		boolean result=true;
		PlaylistStatus current = getStatus(wrapper);
		if (current != PlaylistStatus.LOADING) {
			result = current == PlaylistStatus.EXPANDING;
		}
		return result;
	}

	/**
	 * True for SAVING or EXPANDING, as read from the persisted status.
	 */
	static boolean isSavingOrExpanding(ContextWrapper wrapper) {
		boolean result=true;
		PlaylistStatus current = getStatus(wrapper);
		if (current != PlaylistStatus.SAVING) {
			result = current == PlaylistStatus.EXPANDING;
		}
		return result;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here, before any onHandleIntent call, so the send methods can rely on it.
		// LocalBroadcastManager delivers only to receivers in this process.
		this.broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// A pending or running loader is cancelled unless a save is in progress, in which case
		// that loader is left alone. A pending or running expander is always cancelled.
		if (this.status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isPending() || this.loader.isRunning())) {
			this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		if (this.expander != null && (this.expander.isPending()||this.expander.isRunning())) {
			this.expander.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String value;
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// LOADING is stored before the read so that isLoadingOrExpanding reports true
				// while it runs.
				this.setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				long maxAge = intent.getLongExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", DEFAULT_MAX_AGE_MILLISECS);
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = this.loadPlaylist(filename, maxAge);
					// Cancellation is checked from three sources; the expander may be left over
					// from an earlier EXPAND request. A cancellation even after a successful read
					// drops the result: currentPlaylist stays unchanged and a CANCELLED_LOADING
					// error is sent.
					if (!this.cancelled && (this.loader == null || !this.loader.isCancelled()) && (this.expander == null || !this.expander.isCancelled())) {
						if (playlist != null) {
							Intent loadedIntent = new Intent();
							loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
							loadedIntent.addCategory("android.intent.category.DEFAULT");
							currentPlaylist = playlist;
							loadedIntent.putExtra(EXTRA_FILENAME, filename);
							loadedIntent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
							this.broadcastManager.sendBroadcast(loadedIntent);
						} else {
							// The status carried here (STALE, NOT_FOUND or ERROR_LOADING) tells
							// the receiver why nothing was loaded.
							value = BROADCAST_PLAYLIST_NOT_LOADED;
							Intent notLoadedIntent = new Intent();
							notLoadedIntent.setAction(value);
							notLoadedIntent.addCategory("android.intent.category.DEFAULT");
							notLoadedIntent.putExtra(EXTRA_STATUS, this.status.name());
							notLoadedIntent.putExtra(EXTRA_FILENAME, filename);
							this.broadcastManager.sendBroadcast(notLoadedIntent);
						}
					} else {
						this.setStatus(PlaylistStatus.CANCELLED_LOADING);
						this.sendError(filename, null);
					}
				} else {
					this.setStatus(PlaylistStatus.ERROR_LOADING);
					this.sendError(filename, null);
				}
			} else {
				if (ACTION_EXPAND.equals(action)) {
					this.setStatus(PlaylistStatus.EXPANDING);
					Playlist source = currentPlaylist;
					if (source != null) {
						String playlistId = source.id;
						// Each resource id defaults to 0 when its extra is absent.
						int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
						int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
						int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
						int trackTypesResId = intent.getIntExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
						String filename = intent.getStringExtra(EXTRA_FILENAME);
						// An empty filename turns off the save. A null filename still passes this
						// test, and savePlaylist then ends in ERROR_SAVING.
						boolean saveAfterExpanding = !"".equals(filename)&&intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
						Playlist expanded = null;
						// A cancellation seen before expansion reports the source id and returns
						// without creating an expander.
						if (this.cancelled) {
							this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
							this.sendError(null, source.id);
							expanded = null;
							return;
						} else {
							if (source != null) {
								Resources resources = this.getResources();
								if (resources != null) {
									// The expander copies id, title and the other metadata from
									// the source, then appends tracks from four parallel string
									// arrays.
									this.expander = new Playlist.PlaylistExpander(source.id, source.title);
									if (this.expander != null) {
										String[] files = resources.getStringArray(filesResId);
										String[] titles = resources.getStringArray(titlesResId);
										String[] descriptions = resources.getStringArray(descriptionsResId);
										String[] trackTypes = resources.getStringArray(trackTypesResId);
										this.expander.description = source.description;
										this.expander.artwork = source.artwork;
										this.expander.author = source.author;
										this.expander.category = source.category;
										expanded = this.expander.addTracks(files, titles, descriptions, trackTypes).build();
									}
								}
							}
						}
						// A cancellation during the build is reported even if a playlist was
						// produced.
						if (this.expander != null && this.expander.isCancelled()) {
							this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
							this.sendError(null, playlistId);
						} else {
							if (expanded != null) {
								this.setStatus(PlaylistStatus.EXPANDED);
								// The service is told about the expanded playlist before
								// currentPlaylist is replaced by it.
								AudioService.onPlaylistExpanded(expanded);
								if (expanded != null) {
									Intent expandedIntent = new Intent();
									expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
									expandedIntent.addCategory("android.intent.category.DEFAULT");
									currentPlaylist = expanded;
									expandedIntent.putExtra("com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expanded.id);
									this.broadcastManager.sendBroadcast(expandedIntent);
								}
								// Saving afterwards moves the status on to SAVING and then SAVED
								// or ERROR_SAVING, so EXPANDED does not remain stored.
								if (saveAfterExpanding) {
									this.savePlaylist(expanded, filename);
								}
							} else {
								this.setStatus(PlaylistStatus.ERROR_EXPANDING);
								this.sendError(null, playlistId);
							}
						}
					} else {
						this.setStatus(PlaylistStatus.ERROR_EXPANDING);
						this.sendError(null, null);
					}
				} else if (ACTION_SAVE.equals(action)) {
					this.setStatus(PlaylistStatus.SAVING);
					// Saves whatever currentPlaylist holds. savePlaylist sets SAVING again itself.
					Playlist playlist = currentPlaylist;
					value = intent.getStringExtra(EXTRA_FILENAME);
					this.savePlaylist(playlist, value);
				} else {
					if (ACTION_CANCEL.equals(action)) {
						// Cancellation is handled in onStartCommand
					}
				}
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on the main thread as soon as the intent arrives, even while an earlier
		// request is still in onHandleIntent, so cancellation does not wait in the queue. The
		// super call still queues the CANCEL intent, where onHandleIntent ignores it.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			this.cancelled = true;
			if (this.loader != null) {
				this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (this.expander != null) {
				this.expander.cancel();
			}
			this.stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
