/*
 * Loads, expands and saves a single shared playlist on the IntentService worker thread, one
 * request at a time. Each step records a PlaylistStatus both in a volatile field and in private
 * shared preferences, so other components can poll progress through the static getStatus helpers.
 * Outcomes go out as local broadcasts: loaded, not loaded, expanded, saved, or an error carrying
 * the status name. The most recent loaded or expanded playlist lives in a static field that EXPAND
 * and SAVE read, so a successful load or setLoadedPlaylist must come first. Cancel requests skip
 * the queue via onStartCommand.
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

public class Audioplayer_1599038536_93d3c70bfd_PlaylistManager extends IntentService {
	
	/**
	 * PREFIX namespaces actions and broadcasts, while extras use the shorter EXTRA_PREFIX, so
	 * receivers must read extras with exactly these keys.
	 */
	private static final String PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1599038536_93d3c70bfd.PlaylistManager.";
	private static final String EXTRA_PREFIX = "com.example.lgufelixirwanofln.PlaylistManager.extra.";

	private static final String ACTION_LOAD = PREFIX + "action.LOAD";
	private static final String ACTION_SAVE = PREFIX + "action.SAVE";
	private static final String ACTION_EXPAND = PREFIX + "action.EXPAND";
	private static final String ACTION_CANCEL = PREFIX + "action.CANCEL";
	/**
	 * Default max age is 24*60*60*1000 = 86,400,000 ms. It applies only when a LOAD intent lacks
	 * MAX_AGE_EXTRA; createLoadIntent always sets 0.
	 */
	private static final long MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000L;
	/**
	 * setStatus writes the status enum's name under this key in PREFERENCES_FILE, and getStatus
	 * reads it back.
	 */
	private static final String STATUS_PREF_KEY = "STATUS";
	private static final String PLAYLIST_SAVED_ACTION = PREFIX + "broadcast.PLAYLIST_SAVED";
	private static final String FILENAME_EXTRA = EXTRA_PREFIX + "FILENAME";
	private static final String MAX_AGE_EXTRA = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
	private static final String STATUS_EXTRA = EXTRA_PREFIX + "STATUS";
	private static final String PREFERENCES_FILE = "com.example.lgufelixirwanofln.Audioplayer_1599038536_93d3c70bfd.PlaylistManager";
	private static final String ERROR_ACTION = PREFIX + "broadcast.ERROR";
	private static final String SAVE_AFTER_EXPANDING_EXTRA = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
	private static final String FILES_RES_ID_EXTRA = EXTRA_PREFIX + "FILES_RES_ID";
	private static final String TITLES_RES_ID_EXTRA = EXTRA_PREFIX + "TITLES_RES_ID";
	private static final String DESCRIPTIONS_RES_ID_EXTRA = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
	private static final String TRACK_TYPES_RES_ID_EXTRA = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
	private static final String PLAYLIST_LOADED_ACTION = PREFIX + "broadcast.PLAYLIST_LOADED";
	private static final String PLAYLIST_ID_EXTRA = EXTRA_PREFIX + "PLAYLIST_ID";
	private static final String PLAYLIST_EXPANDED_ACTION = PREFIX + "broadcast.PLAYLIST_EXPANDED";
	private static final String PLAYLIST_NOT_LOADED_ACTION = PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
	
	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
	 * runs on the worker thread. Broadcasts read this field rather than the preferences.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Holds the current load or save job, replaced by each new one, so a cancel arriving on the
	 * main thread can reach the running job.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	/**
	 * Set by onStartCommand on a cancel request. onHandleIntent checks it after loading and before
	 * expanding.
	 */
	private volatile boolean cancelled;
	private LocalBroadcastManager broadcastManager;
	/**
	 * Static, so the playlist outlives this service instance. Successful LOAD and EXPAND requests
	 * replace it, and EXPAND and SAVE read it.
	 */
	private static Playlist loadedPlaylist;    
	
	public Audioplayer_1599038536_93d3c70bfd_PlaylistManager()
	{
		super("Audioplayer_1599038536_93d3c70bfd_PlaylistManager");
	}
	
    /**
     * Builds an explicit LOAD intent aimed at this service for the given file.
     */
    static Intent createLoadIntent(Context activity, String filename)
    {
		Intent intent = new Intent(ACTION_LOAD, null, activity, Audioplayer_1599038536_93d3c70bfd_PlaylistManager.class);
		intent.putExtra(FILENAME_EXTRA, filename);
		// A max age of 0 disables the age check.
		intent.putExtra(MAX_AGE_EXTRA, 0L);
		return intent;
    }
	
	/**
	 * Returns null when the file is missing, unreadable, stale, cancelled or failed. The status is
	 * set for all but a cancel; a failure sets ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAge) {
		// load() runs first so loader.timestamp is available for the age check, and read() is
		// called only once the file passes it.
		loader = new Playlist.PlaylistLoader();
		Playlist playlist = null;
		if (loader != null)	{
			PlaylistStatus errorStatus;
			try {
				// now is captured before load(), so the time spent loading does not count toward
				// the file's age.
				long now = System.currentTimeMillis();
				loader.load(this, filename);
				if (!loader.isCancelled() && !loader.hasFailed()) {					
					long creationTime = loader.timestamp;
					long age = now - creationTime;
					// Example: with maxAge 86,400,000 and a timestamp 90,000,000 ms in the past,
					// the file is STALE. A negative age, meaning a timestamp in the future, is
					// also stale. A maxAge of 0 skips the check.
					if (maxAge > 0 && (age < 0 || age > maxAge)) {
						setStatus(PlaylistStatus.STALE);
						return playlist;
					}
					playlist = loader.read(this);
					setStatus(PlaylistStatus.FRESH);
					// The audio service is told about the new playlist before onHandleIntent
					// broadcasts it.
					AudioService.onPlaylistLoaded(playlist);
				} else if (loader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
				return playlist;
			} catch (FileNotFoundException e) {
				errorStatus = PlaylistStatus.NOT_FOUND;
			} catch (IOException e) {
				e.printStackTrace();
				errorStatus = PlaylistStatus.ERROR_LOADING;
			}
			
			setStatus(errorStatus);
		}
		
		return playlist;
	}
    
    /**
     * Reads the persisted value, so it works from any context. It returns UNKNOWN when nothing has
     * been stored, and valueOf throws if the stored name matches no constant.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
    	PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(STATUS_PREF_KEY)) {
			result = PlaylistStatus.valueOf(prefs.getString(STATUS_PREF_KEY, PlaylistStatus.UNKNOWN.name()));
		}
		
		return result;
    }
    
    public static String getPrefix() {
		return PREFIX;
	}
    
	/**
	 * Lets other components set the playlist that EXPAND and SAVE operate on.
	 */
	static void setLoadedPlaylist(Playlist playlist) {
		Audioplayer_1599038536_93d3c70bfd_PlaylistManager.loadedPlaylist = playlist;
	}

	/**
	 * A null playlist, or a null or empty filename, skips the save and goes straight to
	 * ERROR_SAVING with an error broadcast.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// The loader field is reused for saving, and onDestroy leaves it alone while the
			// status is SAVING.
			loader = new Playlist.PlaylistLoader(playlist);
			if (loader == null)	{
				return;
			}
			try {
				loader.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSaved(filename);
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * Updates the field and the preferences together. Broadcasts report the field, and getStatus
	 * reads the preferences.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		putStatus(STATUS_PREF_KEY, status);
	}

	private void broadcastPlaylistSaved(String filename) {
		Intent savedIntent = new Intent();
		savedIntent.setAction(PLAYLIST_SAVED_ACTION);
		savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
		savedIntent.putExtra(FILENAME_EXTRA, filename);
		broadcastManager.sendBroadcast(savedIntent);
	}

	private void putStatus(String key, PlaylistStatus value) {
		SharedPreferences prefs = getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				// commit() writes synchronously, so a getStatus call made after setStatus returns
				// sees the new value.
				editor.commit();
			}
		}
	}
	
	/**
	 * Carries the current status name, which tells receivers which step failed. The filename and
	 * playlist id are added only when they are not null.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent errorIntent = new Intent();
		errorIntent.setAction(ERROR_ACTION);
		errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
		errorIntent.putExtra(STATUS_EXTRA, status.name());
		if (filename != null) {
			errorIntent.putExtra(FILENAME_EXTRA, filename);
		}
		
		if (playlistId != null) {
			errorIntent.putExtra(PLAYLIST_ID_EXTRA, playlistId);
		}
		
		broadcastManager.sendBroadcast(errorIntent);
	}

	/**
	 * Null until a load or expand succeeds or setLoadedPlaylist is called.
	 */
	static Playlist getLoadedPlaylist() {
		return loadedPlaylist;
	}

	/**
	 * These helpers read the persisted status, so they report the last value written, even after
	 * the service has stopped.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return (getStatus(context) == PlaylistStatus.EXPANDING);
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus currStatus = getStatus(context);
		return (currStatus == PlaylistStatus.LOADING || currStatus
			== PlaylistStatus.EXPANDING);
	}

	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus currStatus = getStatus(context);
		return (currStatus == PlaylistStatus.SAVING 
			|| currStatus == PlaylistStatus.EXPANDING);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// A running save is left to finish. Otherwise a loader that is still pending or running is
		// marked CANCELLED.
		if (status != PlaylistStatus.SAVING
			&& loader != null
			&& (loader.isPending() || loader.isRunning())) {
			// Cancel the loader unless a save is in progress.
			loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		
		// Cancelled only while it is still pending or running.
		if (expander != null
			&& (expander.isPending() || expander.isRunning()))
			{
			expander.cancel();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// LOADING is persisted before the filename is validated, so pollers see the job
				// start. An empty or missing filename then becomes ERROR_LOADING at once.
				setStatus(PlaylistStatus.LOADING);
				final String filename = intent.getStringExtra(FILENAME_EXTRA);
				// Without MAX_AGE_EXTRA the one-day default applies. createLoadIntent passes 0,
				// which disables the check.
				final long maxAge = intent.getLongExtra(MAX_AGE_EXTRA, MAX_AGE_MILLISECS);
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}
				
				Playlist playlist = loadPlaylist(filename, maxAge);
				// Cancellation is checked after loading and wins over the result: even a loaded
				// playlist is discarded, and CANCELLED_LOADING is broadcast instead.
				if (cancelled
					|| (loader != null && loader.isCancelled())
					|| (expander != null && expander.isCancelled())) {
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
					return;
				}
				
				if (playlist != null) {
					if (playlist != null) {
						Intent loadedIntent = new Intent();
						loadedIntent.setAction(PLAYLIST_LOADED_ACTION);
						loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The static playlist is replaced only on success, so a failed load keeps
						// the previous one.
						loadedPlaylist = playlist;
						loadedIntent.putExtra(FILENAME_EXTRA, filename);
						loadedIntent.putExtra(PLAYLIST_ID_EXTRA, playlist.id);							
						broadcastManager.sendBroadcast(loadedIntent);							
					}
				} else {
			        // Null results land here, and the status extra, such as STALE, NOT_FOUND or
			        // ERROR_LOADING, lets receivers tell them apart.
			        Intent notLoadedIntent = new Intent();
			        notLoadedIntent.setAction(PLAYLIST_NOT_LOADED_ACTION);
			        notLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
			        notLoadedIntent.putExtra(STATUS_EXTRA, status.name());
			        notLoadedIntent.putExtra(FILENAME_EXTRA, filename);
			        broadcastManager.sendBroadcast(notLoadedIntent);					
				}
				
				return;
			} else if (ACTION_EXPAND.equals(action)) {
				// EXPAND rebuilds the stored playlist with tracks taken from four string-array
				// resources whose ids come from the intent.
				setStatus(PlaylistStatus.EXPANDING);
				Playlist playlist = Audioplayer_1599038536_93d3c70bfd_PlaylistManager.loadedPlaylist;			
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
					return;
				}
				
				String playlistId = playlist.id;
				// A missing extra gives id 0, which getStringArray cannot resolve, so callers must
				// supply all four ids.
				int[] filesResIds = new int[] {intent.getIntExtra(
					FILES_RES_ID_EXTRA, 0)};
				int[] titlesResIds = new int[] {intent.getIntExtra(
					TITLES_RES_ID_EXTRA, 0)};
				int[] descResIds = new int[] {intent.getIntExtra(
					DESCRIPTIONS_RES_ID_EXTRA, 0)};
				int[] trackTypeResIds = new int[] {intent.getIntExtra(
					TRACK_TYPES_RES_ID_EXTRA, 0)};
				// An empty filename disables the save after expanding. A null filename with the
				// flag set still reaches savePlaylist, which reports ERROR_SAVING.
				String newPlaylistFilename = intent.getStringExtra(FILENAME_EXTRA);
				boolean saveAfterExpanding = !"".equals(newPlaylistFilename) && intent.getBooleanExtra(
					SAVE_AFTER_EXPANDING_EXTRA, false);
				Playlist expandedPlaylist = null;
				if (cancelled) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlist.id);
					return;
				} else if (playlist != null) {
					Resources res = getResources();
					if (res != null) {
						// The expander takes id and title from the source playlist. Author,
						// category, description and artwork are copied over before the tracks are
						// added.
						expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
						if (expander != null) {
							String[] files = res.getStringArray(filesResIds[0]);
							String[] titles = res.getStringArray(titlesResIds[0]);
							String[] descriptions = res.getStringArray(descResIds[0]);
							String[] trackTypes = res.getStringArray(trackTypeResIds[0]);
							// A local copy of the volatile field keeps all the builder calls on
							// one object.
							Playlist.PlaylistExpander currentExpander = expander;
							currentExpander.author = playlist.author;
							currentExpander.category = playlist.category;
							currentExpander.description = playlist.description;
							currentExpander.artwork = playlist.artwork;
							expandedPlaylist = currentExpander.addTracks(files, titles, descriptions, trackTypes).build();
						}					
					}
				}
				
				// A cancel that arrives during the build discards the result, even if build()
				// succeeded.
				if (expander != null && expander.isCancelled()) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
					return;
				}
				
				if (expandedPlaylist != null) {
					setStatus(PlaylistStatus.EXPANDED);
					// The audio service receives the expanded playlist first. It then becomes the
					// static loaded playlist and is broadcast by id.
					AudioService.onPlaylistExpanded(expandedPlaylist);
					if (expandedPlaylist != null) {
						Intent expandedIntent = new Intent();
						expandedIntent.setAction(PLAYLIST_EXPANDED_ACTION);
						expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
						loadedPlaylist = expandedPlaylist;
						expandedIntent.putExtra(PLAYLIST_ID_EXTRA, expandedPlaylist.id);
						broadcastManager.sendBroadcast(expandedIntent);							
					}
					
					// The save runs within the same request, so the status goes EXPANDED, then
					// SAVING, then SAVED or ERROR_SAVING.
					if (saveAfterExpanding) {
						savePlaylist(expandedPlaylist, newPlaylistFilename);
					}
				} else {
					// A null build result, including the case of missing resources, ends as
					// ERROR_EXPANDING.
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
				
				return;
			} else if (ACTION_SAVE.equals(action)) {
				// SAVE writes whichever playlist is currently held in the static field. With none
				// loaded it ends as ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra(FILENAME_EXTRA);
				savePlaylist(Audioplayer_1599038536_93d3c70bfd_PlaylistManager.loadedPlaylist, filename);
				return;
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancelling is handled in onStartCommand.
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Cancel is handled here on the main thread rather than queued. onHandleIntent processes
		// intents one at a time and would only see a cancel after the running job finished.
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
				
				// stopSelf ends the service, and onDestroy then cancels anything still pending or
				// running.
				stopSelf();
			}
		}
		
		// The cancel intent is still passed on to the queue, where onHandleIntent does nothing
		// with it.
		return super.onStartCommand(intent, flags, startId);
	}
}
