/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread;
 * the constants below define the actions and extras those requests use. Each step records a
 * PlaylistStatus in a volatile field and in private shared preferences, so other components can
 * poll it through readStatus and the isLoading/isExpanding/isSaving helpers. The outcome is
 * reported by a local broadcast carrying the filename, the playlist id or the status name.
 * Successful loads and expansions publish the playlist in the static loadedPlaylist slot, which
 * later EXPAND and SAVE requests read, so a playlist must be loaded or set before it can be
 * expanded or saved. Cancel requests skip the queue in onStartCommand and flag the running loader
 * or expander.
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
 * Handles loading/saving/expanding playlists in a separate thread.
 */
public class Audioplayer_1597134129_07a1343d1a_PlaylistManager extends IntentService {

	// prefix of the intent extras
	private static final String EXTRA_PREFIX = "com.acmestudio.lgufelixirwanofln.PlaylistManager.";

	// name of the shared preferences holding the current status
	private static final String PREFS_NAME = "com.acmestudio.lgufelixirwanofln.Audioplayer_1597134129_07a1343d1a.PlaylistManager";

	// intent action to load a playlist, corresponding extras:
	private static final String ACTION_LOAD = getActionPrefix() + "action.LOAD";
	/**
	 * Input to LOAD, EXPAND (as the save target) and SAVE requests, and echoed back in the result
	 * broadcasts.
	 */
	private static final String EXTRA_FILENAME = EXTRA_PREFIX + "extra.FILENAME";
	/**
	 * Maximum accepted age of the stored playlist in milliseconds; zero or less turns the
	 * staleness check off.
	 */
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "extra.MAX_AGE_MILLISECS";

	/**
	 * Acted on in onStartCommand rather than in the worker queue, so it can reach a request that
	 * is still running.
	 */
	private static final String ACTION_CANCEL = getActionPrefix() + "action.CANCEL";

	/**
	 * Carries the PlaylistStatus name in error and not-loaded broadcasts.
	 */
	private static final String EXTRA_STATUS = EXTRA_PREFIX + "extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "extra.PLAYLIST_ID";

	// intent action to expand a loaded playlist, corresponding extras:
	private static final String ACTION_EXPAND = getActionPrefix() + "action.EXPAND";
	/**
	 * String-array resource ids for the expanded tracks; EXPAND reads all four and uses 0 for any
	 * that is missing.
	 */
	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "extra.TRACK_TYPES_RES_ID";
	// whether to save the expanded playlist to the file given in EXTRA_FILENAME:
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "extra.SAVE_AFTER_EXPANDING";

	// intent action to save a playlist, corresponding extras:
	private static final String ACTION_SAVE = getActionPrefix() + "action.SAVE";

	/**
	 * Shared-preferences key under which setStatus persists the current status name.
	 */
	private static final String STATUS = "STATUS";

	private static final String BROADCAST_PREFIX = getActionPrefix() + "broadcast.";

	// why PlaylistManager failed
	private static final String BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";
	private static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX + "PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED";

	/**
	 * Static so it outlives a single service instance; written by setLoadedPlaylist and the
	 * loaded/expanded broadcasts, read by EXPAND, SAVE and getLoadedPlaylist.
	 */
	private static Playlist loadedPlaylist;

	private LocalBroadcastManager broadcastManager;

	// status of loading, saving and expanding a playlist:
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	/**
	 * Set to true by a CANCEL intent on the main thread and read on the worker thread; nothing
	 * here sets it back, so it holds for the rest of this instance's life.
	 */
	private volatile boolean cancelled;

	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread and may cancel the
	 * loader the worker thread is using; savePlaylist also stores its saving loader here.
	 */
	private volatile Playlist.PlaylistLoader playlistLoader;

	private volatile Playlist.PlaylistExpander playlistExpander;

	public Audioplayer_1597134129_07a1343d1a_PlaylistManager() {
		// IntentService uses this name for its worker thread.
		super("Audioplayer_1597134129_07a1343d1a_PlaylistManager");
	}

	/**
	 * Create an Intent to load a playlist from file.
	 *
	 * @param context the context used to create the intent
	 * @param filename the full qualified name of the file to load
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context,
				Audioplayer_1597134129_07a1343d1a_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);

		// Zero disables the staleness check in loadPlaylist, so a playlist of any age is accepted.
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0l);

		return intent;
	}

	/**
	 * Returns the playlist only when it loaded and is fresh enough, otherwise null with the reason
	 * left in the status. For example, with maxAge 86,400,000 and a file stamped 90,000,000 ms
	 * before now, age exceeds maxAge, the status becomes STALE and nothing is read. A cancelled
	 * load leaves the status unchanged and returns null; onHandleIntent detects the cancellation
	 * itself.
	 */
	private Playlist loadPlaylist(final String filename, final long maxAge) {
		Playlist playlist = null;
		playlistLoader = new Playlist.PlaylistLoader();
		if (playlistLoader != null) {
			try {
				// Taken before load so the age is measured from when this request began; with a
				// positive maxAge, a timestamp later than now gives a negative age, which also
				// counts as stale.
				long now = System.currentTimeMillis();
				playlistLoader.load(this, filename);
				if (!playlistLoader.isCancelled() && !playlistLoader.hasFailed()) {
					long age = now - playlistLoader.timestamp;
					if (maxAge > 0 && (age < 0 || age > maxAge)) {
						setStatus(PlaylistStatus.STALE);
					}
					else {
						playlist = playlistLoader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// AudioService receives the playlist before the caller broadcasts the
						// result.
						AudioService.onPlaylistLoaded(playlist);
					}
				}
				else if (playlistLoader.hasFailed()) {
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
	 * Get current status of loading/saving/expanding a playlist.
	 */
	static PlaylistStatus readStatus(ContextWrapper _this) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = _this.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(STATUS)) {
			String statusString = prefs.getString(STATUS, PlaylistStatus.UNKNOWN.name());
			// saveStatus stores enum names here; a string that is not a PlaylistStatus name would
			// make valueOf throw IllegalArgumentException.
			status = PlaylistStatus.valueOf(statusString);
		}
		return status;
	}

	public static String getActionPrefix() {
		return "com.acmestudio.lgufelixirwanofln.Audioplayer_1597134129_07a1343d1a.PlaylistManager.";
	}

	static void setLoadedPlaylist(Playlist playlist) {
		loadedPlaylist = playlist;
	}

	/**
	 * Rejects a null playlist or a null or empty filename with ERROR_SAVING before touching
	 * storage; otherwise it wraps the playlist in a PlaylistLoader and writes it, ending in SAVED
	 * plus a saved broadcast or in ERROR_SAVING plus an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
		else {
			setStatus(PlaylistStatus.SAVING);

			playlistLoader = new Playlist.PlaylistLoader(playlist);
			if (playlistLoader != null) {
				try {
					playlistLoader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);

					broadcastPlaylistSaved(filename);
				} catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(filename, null);
				}
			}
		}
	}

	/**
	 * Must run before any broadcast that reports the status, since broadcastError and
	 * broadcastPlaylistNotLoaded read this field.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		saveStatus(STATUS, status);
	}

	/**
	 * Indicate to others that a playlist was saved successfully.
	 */
	private void broadcastPlaylistSaved(String filename) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	/**
	 * Persist the status under the given key in the shared preferences.
	 */
	private void saveStatus(String key, PlaylistStatus status) {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				// commit writes synchronously, so the status is stored before the caller goes on
				// to broadcast.
				editor.commit();
			}
		}
	}

	/**
	 * PlaylistManager had a problem. Indicate the reason via a status code in intent extras.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_ERROR);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Reports the status set by the most recent setStatus call.
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcastManager.sendBroadcast(broadcastIntent);

	}

	/**
	 * Indicate to others that a playlist was loaded successfully.
	 */
	private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Published before sending, so receivers that call getLoadedPlaylist see this playlist.
		loadedPlaylist = playlist;
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	/**
	 * Indicate to others that a playlist was expanded successfully.
	 */
	private void broadcastPlaylistExpanded(Playlist playlist) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		loadedPlaylist = playlist;
		broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	/**
	 * PlaylistManager was not able to load a playlist. The status to indicate the reason for the
	 * error.
	 */
	private void broadcastPlaylistNotLoaded(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers learn the reason, such as STALE or NOT_FOUND, from this status name.
		broadcastIntent.putExtra(EXTRA_STATUS, status.name());
		broadcastIntent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(broadcastIntent);
	}

	static Playlist getLoadedPlaylist() {
		return loadedPlaylist;
	}

	static boolean isExpanding(ContextWrapper contextWrapper) {
		return readStatus(contextWrapper) == PlaylistStatus.EXPANDING;
	}

	static boolean isLoading(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		// EXPANDING counts as loading here, and also as saving in isSaving, since an expansion may
		// end by saving.
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// A running save is left to finish; only a pending or running load is marked cancelled.
		if (status != PlaylistStatus.SAVING && playlistLoader != null &&
			(playlistLoader.isPending() || playlistLoader.isRunning())) {

			playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		if (playlistExpander != null && (playlistExpander.isPending() ||
				playlistExpander.isRunning())) {

			playlistExpander.cancel();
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
				// Defaults to one day (1000*60*60*24 = 86,400,000 ms) when the extra is absent.
				final long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 1000*60*60*24l);
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAge);
					// Checked before the result, so a load cancelled during reading is reported as
					// CANCELLED_LOADING even if loadPlaylist returned a playlist.
					if (cancelled || (playlistLoader != null && playlistLoader.isCancelled()) ||
							(playlistExpander != null && playlistExpander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (playlist != null) {
						broadcastPlaylistLoaded(playlist, filename);
					}
					else {
						// loadPlaylist has already left the reason in the status, such as STALE,
						// NOT_FOUND or ERROR_LOADING.
						broadcastPlaylistNotLoaded(filename, null);
					}
				}
				else {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			}
			else if (ACTION_EXPAND.equals(action)) {
				Playlist playlist = null;
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion starts from the loaded playlist's id, title and metadata; with no
				// loaded playlist the request fails with ERROR_EXPANDING.
				Playlist trackInfosOnlyPlaylist = loadedPlaylist;
				if (trackInfosOnlyPlaylist != null) {
					String playlistId = trackInfosOnlyPlaylist.id;
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// A null filename passes this test and, with the flag set, reaches
					// savePlaylist, which rejects it with ERROR_SAVING.
					boolean saveAfterExpanding = !"".equals(filename) &&
							intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, trackInfosOnlyPlaylist.id);
						playlist = null;
						return;
					}
					else if (trackInfosOnlyPlaylist != null) {
						Resources res = getResources();
						if (res != null) {
							playlistExpander = new Playlist.PlaylistExpander(
									trackInfosOnlyPlaylist.id, trackInfosOnlyPlaylist.title
							);
							if (playlistExpander != null) {
								// Each resource id must name a string array, since getStringArray
								// throws Resources.NotFoundException for an id it cannot find.
								String[] urls = res.getStringArray(filesResId),
										titles = res.getStringArray(titlesResId),
										descrs = res.getStringArray(descriptionsResId),
										trackTypes = res.getStringArray(trackTypesResId);
								// Reads the volatile field once, so the rest of this block uses a
								// single expander even if the field changes.
								Playlist.PlaylistExpander playlistExpander = this.playlistExpander;
								playlistExpander.author = trackInfosOnlyPlaylist.author;
								playlistExpander.description = trackInfosOnlyPlaylist.description;
								playlistExpander.category = trackInfosOnlyPlaylist.category;
								playlistExpander.artwork = trackInfosOnlyPlaylist.artwork;
								playlist = playlistExpander.addTracks(urls, titles, descrs, trackTypes).build();
							}
						}
					}
					// A CANCEL that arrived during addTracks or build is reported here instead of
					// the expanded result.
					if (playlistExpander != null && playlistExpander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (playlist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						AudioService.onPlaylistExpanded(playlist);
						broadcastPlaylistExpanded(playlist);
						// Saving runs after the expanded broadcast, so the status moves on from
						// EXPANDED to SAVING and then to SAVED or ERROR_SAVING.
						if (saveAfterExpanding) {
							savePlaylist(playlist, filename);
						}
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
			}
			else if (ACTION_SAVE.equals(action)) {
				// savePlaylist sets the status again, to ERROR_SAVING if there is no loaded
				// playlist or no filename.
				setStatus(PlaylistStatus.SAVING);
				Playlist playlist = loadedPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			}
			else if (ACTION_CANCEL.equals(action)) {
				// cancelling is handled in onStartCommand
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// IntentService hands intents to its worker one at a time, so a CANCEL is acted on here on
		// the main thread while a load or expansion may still be running.
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			cancelled = true;
			if (playlistLoader != null) {
				playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (playlistExpander != null) {
				playlistExpander.cancel();
			}
			stopSelf();
		}
		// The CANCEL intent is still queued and later reaches onHandleIntent, where it does
		// nothing.
		return super.onStartCommand(intent, flags, startId);
	}
}
