/*
 * Background IntentService that loads a playlist file, expands the current playlist with tracks
 * from string-array resources, and saves a playlist to a file, handling one queued intent at a
 * time on its worker thread. Each step records a PlaylistStatus both in a volatile field and in
 * SharedPreferences, which the static isLoading, isSaving and isExpanding helpers read from any
 * context. Results go out as local broadcasts carrying filename, playlist id or status extras. The
 * static currentPlaylist is shared state: load and expand replace it before broadcasting, and
 * expand and save read it, so a load or setCurrentPlaylist must come before either.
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

public class Audioplayer_1597139729_2e49c71630_PlaylistManager extends IntentService {

	/**
	 * Serves as the SharedPreferences file name and as the prefix of every action and broadcast
	 * string below.
	 */
	private static final String PREFS_NAME = "com.example.musicapp.Audioplayer_1597139729_2e49c71630.PlaylistManager";

    private static final String ACTION_LOAD = PREFS_NAME + ".action.LOAD";
    private static final String ACTION_EXPAND = PREFS_NAME + ".action.EXPAND";
    private static final String ACTION_SAVE = PREFS_NAME + ".action.SAVE";
    private static final String ACTION_CANCEL = PREFS_NAME + ".action.CANCEL"; 
    
    private static final String BROADCAST_PLAYLIST_LOADED = PREFS_NAME + ".broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = PREFS_NAME + ".broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = PREFS_NAME + ".broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_SAVED = PREFS_NAME + ".broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_ERROR = PREFS_NAME + ".broadcast.ERROR";

	/**
	 * Extras use this separate prefix, so senders and receivers must build their keys from these
	 * constants, not from PREFS_NAME.
	 */
	private static final String EXTRA_PREFIX = "com.example.musicapp.PlaylistManager";

	private static final String EXTRA_FILENAME = EXTRA_PREFIX + ".extra.FILENAME";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + ".extra.PLAYLIST_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_STATUS = EXTRA_PREFIX + ".extra.STATUS";

	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + ".extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + ".extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID";

	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";
	
	/**
	 * Volatile because onStartCommand runs on the main thread and cancels these while
	 * onHandleIntent uses them on the worker thread.
	 */
	private volatile Playlist.PlaylistLoader playlistLoader;
	private volatile Playlist.PlaylistExpander playlistExpander;
	
	private volatile boolean cancelled;
	/**
	 * Holds the last value passed to setStatus; onDestroy, broadcastError and the not-loaded reply
	 * read it.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	private LocalBroadcastManager broadcastManager;

	/**
	 * Static, so it outlives a single service instance and callers reach it through
	 * getCurrentPlaylist and setCurrentPlaylist.
	 */
	private static Playlist currentPlaylist;

	static Intent createLoadIntent(Context context, String filename)
	{
        Intent result = new Intent(
        		Audioplayer_1597139729_2e49c71630_PlaylistManager.ACTION_LOAD,
        		null, context, Audioplayer_1597139729_2e49c71630_PlaylistManager.class);

        result.putExtra(
        		Audioplayer_1597139729_2e49c71630_PlaylistManager.EXTRA_FILENAME,
				filename);
		// A max age of 0 makes loadPlaylist skip the staleness check; the 86400000 ms default in
		// onHandleIntent applies only when this extra is absent.
		result.putExtra(Audioplayer_1597139729_2e49c71630_PlaylistManager.EXTRA_MAX_AGE_MILLISECS,
				0L);
		return result;
	}

	public static String getKeyPrefix() {
		return PREFS_NAME + ".";
	}

	public Audioplayer_1597139729_2e49c71630_PlaylistManager() {
		super("Audioplayer_1597139729_2e49c71630_PlaylistManager");
	}
	
	/**
	 * Reads the persisted status, so callers learn the state without talking to the service; with
	 * no STATUS key the result is UNKNOWN, and Enum.valueOf throws if the stored text names no
	 * constant.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		if ((settings != null) && (settings.contains("STATUS"))) {
			result = PlaylistStatus.valueOf(settings.getString("STATUS", 
					PlaylistStatus.UNKNOWN.name()));
		}
		return result;
	}

	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus state = readStatus(context);
		// EXPANDING counts as both saving and loading, so isSaving and isLoading are both true
		// during an expand.
		return (state == PlaylistStatus.SAVING)
			|| (state == PlaylistStatus.EXPANDING);
	}

	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus state = readStatus(context);
		return (state == PlaylistStatus.LOADING)
			|| (state == PlaylistStatus.EXPANDING);
	}

	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus state = readStatus(context);
		return (state == PlaylistStatus.EXPANDING);
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * Uses commit, which writes synchronously, so the stored status is in place before any
	 * broadcast that follows it.
	 */
	private void saveStatus(final String key, final PlaylistStatus status) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				editor.commit();
			}
		}
	}

	/**
	 * Keeps the field and the stored STATUS key in step; every status change in this class goes
	 * through here.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		saveStatus("STATUS", status);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// During SAVING the loader is left alone, since savePlaylist reuses playlistLoader for
		// saving; a pending or running load or expand is cancelled as the service is destroyed.
		if (status != PlaylistStatus.SAVING) {
			if ((playlistLoader != null) && (playlistLoader.isPending() || playlistLoader.isRunning())) {
				playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if ((playlistExpander != null) && (playlistExpander.isRunning()	|| playlistExpander.isPending())) {
			playlistExpander.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the current status name, so receivers can tell an error from a cancellation by
	 * EXTRA_STATUS; filename and id are added only when known.
	 */
	private void broadcastError(String fileName, String playlistId) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		if (fileName != null) {
			intent.putExtra(EXTRA_FILENAME, fileName);
		}
		if (playlistId != null) {
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcastManager.sendBroadcast(intent);
	}

	private void broadcastPlaylistSaved(String fileName) {
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, fileName);
		broadcastManager.sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_CANCEL.equals(action)) {
				// The flag is never reset, so later load and expand intents handled by this same
				// instance end as cancelled.
				cancelled = true;
				if (playlistLoader != null) {
					playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				this.stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		final String action = intent.getAction();
		if (ACTION_LOAD.equals(action)) {
			setStatus(PlaylistStatus.LOADING);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// Without the extra, a file older than 86400000 ms (one day) counts as stale.
			long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
			if ((filename == null) || "".equals(filename)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
				return;
			}
			// Cancellation is checked after loading, so a cancel that lands mid-load discards even
			// a playlist that was read; a cancelled expander left from an earlier expand also
			// counts.
			Playlist playlist = loadPlaylist(filename, maxAge);
			if ((cancelled) 
				|| ((playlistLoader != null) && (playlistLoader.isCancelled()))
				|| ((playlistExpander != null) && (playlistExpander.isCancelled()))
			) {
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(filename, null);
				return;
			}

			if (playlist != null) {
		        if (playlist != null) {
					Intent intentReply = new Intent();
					intentReply.setAction(BROADCAST_PLAYLIST_LOADED);
		            intentReply.addCategory(Intent.CATEGORY_DEFAULT);
		            // The shared playlist is replaced before the broadcast, so receivers can fetch
		            // it through getCurrentPlaylist.
		            currentPlaylist = playlist;
		            intentReply.putExtra(EXTRA_FILENAME, filename);
		            intentReply.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
					broadcastManager.sendBroadcast(intentReply);
				}
			} else {
				Intent intentReply = new Intent();
				intentReply.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
				intentReply.addCategory(Intent.CATEGORY_DEFAULT);
				// status carries the reason loadPlaylist set, such as STALE, NOT_FOUND or
				// ERROR_LOADING.
				intentReply.putExtra(EXTRA_STATUS, status.name());
				intentReply.putExtra(EXTRA_FILENAME, filename);
				broadcastManager.sendBroadcast(intentReply);
			}
		}

		else if (ACTION_EXPAND.equals(action)) {
			setStatus(PlaylistStatus.EXPANDING);

			// Expansion starts from whatever a load or setCurrentPlaylist last stored; with none
			// it fails at once with ERROR_EXPANDING.
			Playlist playlist = currentPlaylist;
			String playlistId = null;
			Playlist expandedPlaylist = null;
			int filesResId = 0;
			int titlesResId = 0;
			int descriptionsResId = 0;
			int trackTypesResId = 0;
			String filename = null;
			boolean saveAfter = false;

			if (playlist != null) {
				playlistId = playlist.id;
			} else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}

			// Each id must name a string-array resource, and a missing extra falls back to 0; the
			// four arrays go to addTracks together.
			filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
			titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
			descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
			trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
			filename = intent.getStringExtra(EXTRA_FILENAME);
			// A null filename still passes this test, since "".equals(null) is false, and
			// savePlaylist then rejects it with ERROR_SAVING.
			if (!"".equals(filename)) {
				saveAfter = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
			}

			if (cancelled) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlist.id);
				return;
			} else if (playlist != null) {
				Resources resources = getResources();
				if (resources != null) {
					// The expander keeps the current playlist's id and title, and gets its
					// category, author, description and artwork before addTracks and build make
					// the expanded playlist.
					playlistExpander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
					if (playlistExpander != null) {
						String[] files = resources.getStringArray(filesResId);
						String[] titles = resources.getStringArray(titlesResId);
						String[] descriptions = resources.getStringArray(descriptionsResId);
						String[] trackTypes = resources.getStringArray(trackTypesResId);

						playlistExpander.category = playlist.category;
						playlistExpander.author = playlist.author;
						playlistExpander.description = playlist.description;
						playlistExpander.artwork = playlist.artwork;

						expandedPlaylist = playlistExpander.addTracks(files, titles, descriptions, trackTypes).build();
					}
				}
			}

			// A cancel that arrives during addTracks or build is seen here through the expander,
			// even though cancelled was false at the earlier check.
			if ((playlistExpander != null) && (playlistExpander.isCancelled())) {
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
				return;
			}

			if (expandedPlaylist != null) {
				setStatus(PlaylistStatus.EXPANDED);

				// AudioService receives the expanded playlist before the broadcast goes out.
				AudioService.onPlaylistExpanded(expandedPlaylist);

		        if (expandedPlaylist != null) {
					Intent intentReply = new Intent();
					intentReply.setAction(BROADCAST_PLAYLIST_EXPANDED);
		            intentReply.addCategory(Intent.CATEGORY_DEFAULT);
		            currentPlaylist = expandedPlaylist;
		            intentReply.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
					broadcastManager.sendBroadcast(intentReply);
				}

		        // The save runs on the same worker thread right after the expanded broadcast, so
		        // status moves from EXPANDED to SAVING, then to SAVED or ERROR_SAVING.
		        if (saveAfter) {
		        	savePlaylist(expandedPlaylist, filename);
		        }

			} else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, playlistId);
			}
		}

		else if (ACTION_SAVE.equals(action)) {
			// savePlaylist sets SAVING again and rejects a null playlist or an empty filename
			// itself.
			setStatus(PlaylistStatus.SAVING);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			savePlaylist(currentPlaylist, filename);
		} 

		else if (ACTION_CANCEL.equals(action)) {
			// Cancel is handled in onStartCommand()
		} 
	}

	/**
	 * Returns the playlist only when the file loaded, was not cancelled and is fresh; every other
	 * path returns null and leaves the status to say why. The new loader is kept in the field so
	 * onStartCommand and onDestroy can cancel it.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		Playlist result = null;
		playlistLoader = new Playlist.PlaylistLoader();
		if (playlistLoader != null) {
			PlaylistStatus newStatus = PlaylistStatus.UNKNOWN;
			try {
				// Taken before load, so the time spent loading does not add to the file's age.
				long currentTime = System.currentTimeMillis();
				playlistLoader.load(this, filename);
				if (playlistLoader.isCancelled() || playlistLoader.hasFailed()) {
					if (playlistLoader.hasFailed()) {
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
					// A cancel without a failure leaves status at LOADING, and onHandleIntent then
					// reports it as CANCELLED_LOADING.
					return result;
				}
				// The file is stale when its age lies outside [0, maxAge]
				long fileAge = currentTime - playlistLoader.timestamp;
				// With maxAge 86400000 and a file timestamp 90000000 ms before currentTime,
				// fileAge exceeds maxAge and the result is STALE, with nothing read.
				if ((maxAge > 0) && ((fileAge < 0) || (fileAge > maxAge))) {
					newStatus = PlaylistStatus.STALE;
					setStatus(newStatus);
					return result;
				}
				result = playlistLoader.read(this);
				setStatus(PlaylistStatus.FRESH);
				// AudioService receives the playlist before onHandleIntent broadcasts it.
				AudioService.onPlaylistLoaded(result);
				return result;
			} catch (FileNotFoundException e) {
				newStatus = PlaylistStatus.NOT_FOUND;
			} catch (IOException e) {
				e.printStackTrace();
				newStatus = PlaylistStatus.ERROR_LOADING;
			}
			setStatus(newStatus);
		}
		return result;
	}

	/**
	 * Writes the playlist through a PlaylistLoader that wraps it, then broadcasts PLAYLIST_SAVED
	 * with the filename, or sends an error instead. Storing the loader in the field puts it where
	 * onStartCommand's cancel sets its state.
	 */
	private void savePlaylist(Playlist playlist, String newFilename) {
		if ((playlist == null)
			|| (newFilename == null) || ("".equals(newFilename))) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(newFilename, null);
			return;
		}
		setStatus(PlaylistStatus.SAVING);
		playlistLoader = new Playlist.PlaylistLoader(playlist);
		if (playlistLoader == null) {
			return;
		}
		try {
			playlistLoader.save(this, newFilename);
			setStatus(PlaylistStatus.SAVED);
			broadcastPlaylistSaved(newFilename);
		} catch (IOException e) {
			// Only IOException is handled here; the error broadcast then carries ERROR_SAVING as
			// its status.
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(newFilename, null);
		}
	}
}
