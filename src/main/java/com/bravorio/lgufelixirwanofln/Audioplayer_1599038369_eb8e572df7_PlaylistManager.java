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
 * Each ACTION_LOAD, ACTION_EXPAND or ACTION_SAVE intent runs one at a time on the IntentService
 * worker thread. ACTION_CANCEL also takes effect in onStartCommand on the main thread, so it can
 * reach a job that is already running. Status is also written to SharedPreferences, so the static
 * is* helpers can read it without an instance.
 */
public class Audioplayer_1599038369_eb8e572df7_PlaylistManager extends IntentService {

	/**
	 * Action (Intent) to load a playlist by its filename
	 */
	public static final String ACTION_LOAD = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.action.LOAD";

	/**
	 * Action (Intent) to expand the current playlist with values from string array resources
	 */
	public static final String ACTION_EXPAND = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.action.EXPAND";

	/**
	 * Action (Intent) to save the current playlist under a filename
	 */
	public static final String ACTION_SAVE = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.action.SAVE";

	/**
	 * Action (Intent) to cancel loading/expanding of a playlist
	 */
	public static final String ACTION_CANCEL = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.action.CANCEL";

	/**
	 * Prefix of the broadcast actions sent by this service
	 */
	public static final String ACTION_PREFIX = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.broadcast.";

	/**
	 * Action (Intent) Broadcast sent after a playlist was successfully loaded. Includes {@link #EXTRA_FILENAME} and
	 * {@link #EXTRA_PLAYLIST_ID}
	 */
	public static final String ACTION_PLAYLIST_LOADED = ACTION_PREFIX + "PLAYLIST_LOADED";

	/**
	 * Action (Intent) Broadcast sent when a playlist could not be loaded. Includes {@link #EXTRA_STATUS} (one of the
	 * {@link PlaylistStatus} names) and {@link #EXTRA_FILENAME}
	 */
	public static final String ACTION_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "PLAYLIST_NOT_LOADED";

	/**
	 * Action (Intent) Broadcast sent after a playlist was successfully expanded. Includes {@link #EXTRA_PLAYLIST_ID}
	 */
	public static final String ACTION_PLAYLIST_EXPANDED = ACTION_PREFIX + "PLAYLIST_EXPANDED";

	/**
	 * Action (Intent) Broadcast sent after a playlist was successfully saved. Includes {@link #EXTRA_FILENAME}
	 */
	public static final String ACTION_PLAYLIST_SAVED= ACTION_PREFIX + "PLAYLIST_SAVED";

	/**
	 * Action (Intent) Broadcast sent when loading, expanding or saving a playlist failed or was cancelled. Includes
	 * {@link #EXTRA_STATUS} and, when known, {@link #EXTRA_FILENAME} and/or {@link #EXTRA_PLAYLIST_ID}.
	 */
	public static final String ACTION_ERROR = ACTION_PREFIX + "ERROR";

	/**
	 * Extra string with the filename that is associated with the Intent or Broadcast
	 */
	public static final String EXTRA_FILENAME = "com.example.songplayer.PlaylistManager.extra.FILENAME";

	/**
	 * Extra string with the ID of a playlist that is associated with the Intent or Broadcast
	 */
	public static final String EXTRA_PLAYLIST_ID = "com.example.songplayer.PlaylistManager.extra.PLAYLIST_ID";

	/**
	 * Extra integer with the resource ID of the string array of track files
	 */
	public static final String EXTRA_FILES_RES_ID = "com.example.songplayer.PlaylistManager.extra.FILES_RES_ID";

	/**
	 * Extra integer with the resource ID of the string array of track titles
	 */
	public static final String EXTRA_TITLES_RES_ID = "com.example.songplayer.PlaylistManager.extra.TITLES_RES_ID";

	/**
	 * Extra integer with the resource ID of the string array of track descriptions
	 */
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.example.songplayer.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

	/**
	 * Extra integer with the resource ID of the string array of track types
	 */
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.example.songplayer.PlaylistManager.extra.TRACK_TYPES_RES_ID";

	/**
	 * Extra string with the name of a value in the {@link PlaylistStatus} enum
	 */
	public static final String EXTRA_STATUS = "com.example.songplayer.PlaylistManager.extra.STATUS";

	/**
	 * Extra boolean--true for saving the playlist right after expanding it and false (default) to not save
	 */
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.example.songplayer.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	/**
	 * Maximum age of a loaded playlist used when the load Intent doesn't specify one (one day)
	 */
	private static final long DEFAULT_PLAYLIST_VALID_MAX_AGE_MILLISECONDS = 86400000;

	/**
	 * Extra long with the maximum acceptable age of a loaded playlist; 0 or less accepts any age
	 */
	public static final String EXTRA_MAX_AGE_MILLISECS = "com.example.songplayer.PlaylistManager.extra.MAX_AGE_MILLISECS";
	
	/**
	 * Name of SharedPreferences file that records playlist status values
	 */
	private static final String SHARED_PREFERENCES_FILE = "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager";
	
	/**
	 * Key name to save or read playlist status (value should map to a name in {@link PlaylistStatus})
	 */
	private static final String KEY_STATUS = "STATUS";
	
	/**
	 * Playlist object referenced by some global methods
	 */
	private static Playlist currentPlaylist = null;

	/**
	 * Current status of the playlist that is being loaded, saved, or expanded
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Instance of a loader that may be used to read and/or save playlists
	 */
	private volatile Playlist.PlaylistLoader loader = null;

	/**
	 * Instance of an expander that may be used to fill in missing values from a starting playlist
	 */
	private volatile Playlist.PlaylistExpander expander = null;
	
	/**
	 * True if loading or expanding was cancelled or false otherwise
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * Instance of the LocalBroadcastManager used to send this service's broadcasts to local components
	 */
	private LocalBroadcastManager broadcastManager;

	/**
	 * Creates a playlist manager 
	 */
	public Audioplayer_1599038369_eb8e572df7_PlaylistManager() {
		super("Audioplayer_1599038369_eb8e572df7_PlaylistManager");
	}

	/**
	 * Creates the Intent required to load a playlist
	 * @return an ACTION_LOAD Intent with the filename and no maximum age
	 */
	static Intent createLoadIntent(Context context, String filename) {		
		// A max age of 0 turns off the freshness check. Without this extra, the load would fall
		// back to the one-day default.
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1599038369_eb8e572df7_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		
		return intent;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This runs on the main thread before the intent is queued. That is the only point where a
		// cancel can reach the loader or expander while onHandleIntent is busy.
		if(intent != null) {
			String action = intent.getAction();
			
			if(ACTION_CANCEL.equals(action)) {
				// Nothing in this class sets this back to false. Later loads and expands handled
				// by this same instance will also report as cancelled.
				cancelled = true;
				
				if(loader != null)
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				
				if(expander != null)
					expander.cancel();
				
				stopSelf();
			}
		}
		
		// The cancel intent still goes to the queue, and onHandleIntent later treats it as a
		// no-op.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		// Stop any background loading operation (saving is left to finish)
		if(status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning()))
			loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;

		// Stop expanding, if necessary
		if(expander != null && (expander.isPending() || expander.isRunning()))
			expander.cancel();
		
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if(intent != null) {
			final String action = intent.getAction();

			// Start loading the requested list of songs
			if(ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				Playlist playlist = null;
				
				// The one-day default applies only when the extra is absent. createLoadIntent
				// always puts 0, which accepts any age.
				long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_PLAYLIST_VALID_MAX_AGE_MILLISECONDS);

				// A null filename is left out of the error broadcast. An empty one is sent as "".
				if(filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				} else
					playlist = loadPlaylist(filename, maxAge);
								
				// Cancellation is checked before the null result, so a cancelled load sends
				// ACTION_ERROR rather than ACTION_PLAYLIST_NOT_LOADED. An expander left over from
				// an earlier cancelled expand also counts as a cancel here.
				if(cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
				} else if(playlist == null) {
					// The status here is STALE, NOT_FOUND or ERROR_LOADING, the last also if
					// the loader failed without throwing.
					Intent broadcastIntent = new Intent();
					
					broadcastIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
					broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
	
					broadcastIntent.putExtra(EXTRA_STATUS, status.name());
					broadcastIntent.putExtra(EXTRA_FILENAME, filename);
	
					broadcastManager.sendBroadcast(broadcastIntent);
				} else {
					if(playlist != null) {
						// Broadcast that the list was loaded successfully
						final Intent broadcastIntent = new Intent();
						
						broadcastIntent.setAction(ACTION_PLAYLIST_LOADED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						
						// This is static, so the playlist outlives this service instance and is
						// what ACTION_EXPAND and ACTION_SAVE work on.
						currentPlaylist = playlist;
	
						broadcastIntent.putExtra(EXTRA_FILENAME, filename);
						broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
						
						broadcastManager.sendBroadcast(broadcastIntent);
					}
				}
			// Expand the currently loaded playlist
			} else if(ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				
				// Read the static once, so a concurrent setCurrentPlaylist cannot swap the
				// playlist during the expand.
				final Playlist playlistToExpand = currentPlaylist;

				if(playlistToExpand == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
					return;
				}

				final String playlistId = playlistToExpand.id;
				
				Resources resources;
				String[] files, titles, descriptions, trackTypes;
				
				// All four array ids are required. A missing extra reads as 0, which is not a
				// valid resource id for getStringArray.
				final int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
				final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
				final int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
				final int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
				
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				// A null filename passes this test. savePlaylist then reports ERROR_SAVING for it.
				final boolean save = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
				
				Playlist expandedList = null;

				if(cancelled) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistToExpand.id);
					return;
				} else if(playlistToExpand == null)
					expandedList = null;
				else if((resources = getResources()) != null) {
					// Stored in the field so that onStartCommand and onDestroy can cancel it while
					// expand runs.
					expander = new Playlist.PlaylistExpander(playlistToExpand.id, playlistToExpand.title);
	
					if(expander != null) {
						files = resources.getStringArray(filesResId);
						titles = resources.getStringArray(titlesResId);
						descriptions = resources.getStringArray(descriptionsResId);
						trackTypes = resources.getStringArray(trackTypesResId);
						
						expander.description = playlistToExpand.description;
						expander.artwork = playlistToExpand.artwork;
						expander.author = playlistToExpand.author;
						expander.category = playlistToExpand.category;
	
						expandedList = expander.addTracks(files, titles, descriptions, trackTypes).build();
					}
				}
	
				// Cancellation wins over any result the expander returned.
				if(expander != null && expander.isCancelled()) {
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
				} else if(expandedList != null) {
					setStatus(PlaylistStatus.EXPANDED);

					// AudioService is given the expanded playlist, and this
					// happens before currentPlaylist is replaced.
					AudioService.onPlaylistExpanded(expandedList);
					
					if(expandedList != null) {
						final Intent broadcastIntent = new Intent();
						
						broadcastIntent.setAction(ACTION_PLAYLIST_EXPANDED);
						broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
						
						currentPlaylist = expandedList;
	
						broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedList.id);
						
						broadcastManager.sendBroadcast(broadcastIntent);
					}
					
					// Saving comes after the expanded broadcast. It sets SAVING and sends its own
					// SAVED or ERROR broadcast.
					if(save)
						savePlaylist(expandedList, filename);
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
			// Save the currently loaded playlist
			} else if(ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				
				// A null currentPlaylist or a missing filename ends in ERROR_SAVING.
				savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			// Cancelling is handled in onStartCommand
			} else if(ACTION_CANCEL.equals(action)) {
			}
		}
	}

	/**
	 * Loads a playlist with the given filename
	 * @return the loaded playlist or null
	 */
	private Playlist loadPlaylist(final String filename, final long maxAgeMillis) {
		Playlist playlist = null;

		// Start reading the playlist
		loader = new Playlist.PlaylistLoader();
	
		if(loader == null)
			return playlist;

		try {
			// The time is taken before loading, so load time does not add to the age. For example,
			// a timestamp 1000 ms before this with a max age of 86400000 is FRESH. A timestamp
			// later than this gives a negative age and counts as STALE.
			final long comparisonTime = System.currentTimeMillis();
			
			loader.load(this, filename);
			
			// A cancelled loader returns null and leaves the status unchanged. A failed one
			// returns null with ERROR_LOADING.
			if(!loader.isCancelled() && !loader.hasFailed()) {
				long age = comparisonTime - loader.timestamp;
				
				// If a maximum age was specified, ensure that the playlist is recent enough before processing it
				if(maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis))
					setStatus(PlaylistStatus.STALE);
				else {
					playlist = loader.read(this);
					setStatus(PlaylistStatus.FRESH);

					AudioService.onPlaylistLoaded(playlist);
				}
			} else if(loader.hasFailed()) {
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		} catch(FileNotFoundException e) {
			setStatus(PlaylistStatus.NOT_FOUND);
		} catch(IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}

		return playlist;
	}

	/**
	 * Saves the provided playlist under the given filename
	 */
	private void savePlaylist(final Playlist playlist, final String filename) {
		if(playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		} else {
			setStatus(PlaylistStatus.SAVING);
	
			// Start writing the playlist
			loader = new Playlist.PlaylistLoader(playlist);
		
			if(loader == null)
				return;
	
			try {
				loader.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				
				broadcastSaved(filename);
			} catch(IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(filename, null);
			}
		}		
	}

	/**
	 * Sends a broadcast when a playlist was saved successfully. Broadcast intent is
	 * {@link #ACTION_PLAYLIST_SAVED}.
	 */
	private void broadcastSaved(String filename) {
		Intent intent = new Intent();
		
		intent.setAction(ACTION_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		intent.putExtra(EXTRA_FILENAME, filename);

		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * Sends a broadcast when loading, expanding or saving failed or was cancelled. Broadcast intent is
	 * {@link #ACTION_ERROR}. Sends the current status.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
		
		intent.setAction(ACTION_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Sends whatever status is current, so callers set the status before calling this.
		intent.putExtra(EXTRA_STATUS, status.name());

		if(filename != null)
			intent.putExtra(EXTRA_FILENAME, filename);

		if(playlistId != null)
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);

		broadcastManager.sendBroadcast(intent);
	}

	/**
	 * The field serves this instance. The preference lets other components read the status through
	 * readStatus.
	 */
	private void setStatus(PlaylistStatus statusToSet) {
		status = statusToSet;
		writeStatus(KEY_STATUS, statusToSet);
	}

	private void writeStatus(String key, PlaylistStatus value) {
		// Mode 0 is MODE_PRIVATE.
		final SharedPreferences prefs = getSharedPreferences(SHARED_PREFERENCES_FILE, 0);

		if(prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();

			if(editor != null) {
				editor.putString(key, value.name());
				// commit writes synchronously on the worker thread, so a reader sees the new
				// status once setStatus returns.
				editor.commit();
			}
		}
	}

	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;

		final SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFERENCES_FILE, 0);

		if(prefs != null && prefs.contains(KEY_STATUS))
			status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));

		return status;
	}

	public static String getActionPrefix() {
		// This lacks the "broadcast." part of ACTION_PREFIX. It is a prefix of both the request
		// actions and the broadcast actions, but not of the EXTRA_ keys.
		return "com.example.songplayer.Audioplayer_1599038369_eb8e572df7.PlaylistManager.";
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	static void setCurrentPlaylist(final Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		
		// Expanding counts as loading too.
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		
		// Expanding also counts as saving, since an expand may end with a save.
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
}
