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
 * Runs SAVE, LOAD and EXPAND intents one at a time on the IntentService worker thread. CANCEL is
 * acted on at once in onStartCommand. Status is kept in shared prefs under PREFIX so the static
 * queries can read it from any context.
 */
public class Audioplayer_1597132064_de8c54cf58_PlaylistManager extends IntentService {
	private static String PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597132064_de8c54cf58.PlaylistManager";
	private static String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager";
	public static String getPrefix() { return PREFIX + "."; }
	
	private LocalBroadcastManager broadcastManager;
	/**
	 * These fields are written on the main thread (onStartCommand, onDestroy) and read on the
	 * worker thread, so they are volatile.
	 */
	private volatile boolean cancelled = false;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	/**
	 * Static, so the playlist outlives each service instance and is shared by every intent and
	 * every caller.
	 */
	private static Playlist currentPlaylist = null;
    
	// get the broadcast manager
	@Override
	public void onCreate() {
		super.onCreate();
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	// cancel loader upon destroying
	@Override
	public void onDestroy() {
		// A running save is not cancelled, so the file write can finish even when the service is
		// destroyed.
		if (status != PlaylistStatus.SAVING) {
			// cancel the loader
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				// indicate that loading should be cancelled
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		
		// Only an expander that is still active is cancelled; a finished one is left alone.
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			// indicate that expanding should be cancelled
			expander.cancel();
		}
		
		super.onDestroy();
	}
	
	// cancel requests are handled at once, not queued behind the running intent
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on the main thread before the intent is queued, so the flags set here are seen by
		// the intent already running on the worker thread.
		if (intent != null) {
			final String action = intent.getAction();
	        
	        // possible actions
	        if (Audioplayer_1597132064_de8c54cf58_PlaylistManager.ACTION_CANCEL.equals(action)) {
	        	// set flags indicating that we should stop
	        	cancelled = true;
	        	
	        	if (loader != null) {
	        		loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
	        	}
	        	
	        	if (expander != null) {
	        		expander.cancel();
	        	}
	        	
	        	// Stopping triggers onDestroy, which cancels the loader and expander as well.
	        	stopSelf();
	        }
		}
		
		// The CANCEL intent is still queued; onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}
	
	// saving the given status to shared prefs
	private void saveStatus(String name, PlaylistStatus status) {
		final int mode = MODE_PRIVATE;
		SharedPreferences prefs = getSharedPreferences(PREFIX, mode);
		
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			
			if (editor != null) {
				editor.putString(name, status.name());
				// commit writes synchronously, so a getStatus call right after sees the new value.
				editor.commit();
			}
		}
	}
	
	// set the current status, saved to shared prefs
	private void setStatus(PlaylistStatus newStatus) {
		status = newStatus;
		
		// save status in shared prefs
		final String name = "STATUS";
		saveStatus(name, newStatus);
	}
	
	// getting the status from shared prefs
	static PlaylistStatus getStatus(ContextWrapper contextWrapper) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN; 
		
		final int mode = MODE_PRIVATE;
		final String name = PREFIX;
		SharedPreferences prefs = contextWrapper.getSharedPreferences(name, mode);
		
		if (prefs != null) {
			String key = "STATUS";
			if (prefs.contains(key)) {
				String statusName = prefs.getString(key, PlaylistStatus.UNKNOWN.name());
				// The stored string must be a PlaylistStatus constant name; renaming a constant
				// makes valueOf throw for a value saved under the old name.
				status = PlaylistStatus.valueOf(statusName);  
			}
		}
		
		return status;
	}
	
	// actions and broadcasts
	private final static String ACTION_SAVE = PREFIX + ".action.SAVE";
	private final static String ACTION_LOAD = PREFIX + ".action.LOAD";
	private final static String ACTION_PLAYLIST_SAVED = PREFIX + ".broadcast.PLAYLIST_SAVED";
	private final static String ACTION_PLAYLIST_LOADED = PREFIX + ".broadcast.PLAYLIST_LOADED";
	private final static String ACTION_PLAYLIST_NOT_LOADED = PREFIX + ".broadcast.PLAYLIST_NOT_LOADED";
	private final static String ACTION_EXPAND = PREFIX + ".action.EXPAND";
	private final static String ACTION_CANCEL = PREFIX + ".action.CANCEL";
	private final static String ACTION_PLAYLIST_EXPANDED = PREFIX + ".broadcast.PLAYLIST_EXPANDED";
	private final static String ACTION_ERROR = PREFIX + ".broadcast.ERROR";
	
	// extras
	private final static String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + ".extra.MAX_AGE_MILLISECS";
	private final static String EXTRA_FILES_RES_ID = EXTRA_PREFIX + ".extra.FILES_RES_ID";
	private final static String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + ".extra.TITLES_RES_ID";
	private final static String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + ".extra.DESCRIPTIONS_RES_ID";
	private final static String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + ".extra.TRACK_TYPES_RES_ID";
	private final static String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + ".extra.SAVE_AFTER_EXPANDING";
	private final static String EXTRA_FILENAME = EXTRA_PREFIX + ".extra.FILENAME";
	private final static String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + ".extra.PLAYLIST_ID";
	private final static String EXTRA_STATUS = EXTRA_PREFIX + ".extra.STATUS";

	/**
	 * The name passed to super names the worker thread.
	 */
	public Audioplayer_1597132064_de8c54cf58_PlaylistManager() {
		super(Audioplayer_1597132064_de8c54cf58_PlaylistManager.class.getSimpleName());
	}

	// indicating if we currently are expanding a playlist 
	static boolean isExpanding(ContextWrapper wrapper) {
		boolean res = false;
		
		PlaylistStatus status = getStatus(wrapper);
		res = (status == PlaylistStatus.EXPANDING);
		
		return res;
	}
	
	// indicating if we currently are loading a playlist 
	static boolean isLoading(ContextWrapper wrapper) {
		boolean res = false;
		
		PlaylistStatus status = getStatus(wrapper);
		// Expanding also counts as loading.
		res = (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
		
		return res;
	}

	// indicating if we currently are busy in some way
	static boolean isBusy(ContextWrapper wrapper) {
		boolean res = false;
		
		PlaylistStatus status = getStatus(wrapper);
		// Loading alone does not count as busy; only saving and expanding do.
		res = (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
		
		return res;
	}

	// create playlist loading intent
	static Intent createLoadIntent(Context context, String filename) {
		// construct the playlist loading service intent
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597132064_de8c54cf58_PlaylistManager.class);
		
		// put extra info
		intent.putExtra(EXTRA_FILENAME, filename);
		// A max age of 0 turns off the staleness check in loadPlaylist. Without this extra, the
		// intent would get the one-day default instead.
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);

		return intent;
	}
	
	// save the current playlist file
	private void savePlaylist(Playlist playlist, String filename) {
		boolean isValid = false;
		
		// A null or empty filename, or no playlist, skips saving and ends in ERROR_SAVING.
		if (playlist != null && filename != null && !"".equals(filename)) {
			isValid = true;
			
			setStatus(PlaylistStatus.SAVING);
			loader = new Playlist.PlaylistLoader(playlist);
			
			if (loader != null) {
				// save the playlist to the file
				try {
					loader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					
					// broadcast result info
					broadcastPlaylistSaved(filename);
				} catch (IOException e) {
					e.printStackTrace();
					isValid = false;
				}
			}
		}
		
		if (!isValid) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	// load a playlist file
	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
		Playlist playlist = null;
		
		loader = new Playlist.PlaylistLoader();
				
		if (loader != null) {
			try {
				long now = System.currentTimeMillis();
				
				// blocking load
				loader.load(this, filename);
				
				// neither cancelled nor failed
				if (!loader.isCancelled() && !loader.hasFailed()) {
					// now is taken before the blocking load. Example: with maxAge 86400000 and a
					// timestamp 90000000 ms old, the age exceeds the limit and the playlist is
					// STALE. A negative age (timestamp in the future) is also STALE.
					long ageMilliSecs = now - loader.timestamp;
					
					// constraints say we should consider the playlist stale
					if (maxAgeMilliSecs > 0L && (ageMilliSecs < 0L || ageMilliSecs > maxAgeMilliSecs)) {
						setStatus(PlaylistStatus.STALE);
					}
					// we consider the playlist good to use
					else {
						// get the loaded playlist
						playlist = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						
						// AudioService is told about the playlist before any broadcast goes out.
						AudioService.onPlaylistLoaded(playlist);
					}
				}
				else if (loader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to get NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		// Returns null when the playlist is stale, not found, failed, errored or cancelled; status
		// tells these cases apart.
		return playlist;
	}
	
	static Playlist getCurrentPlaylist() { return currentPlaylist; }
	// set the current one - to be preserved as long as the player is alive at least
	static void setCurrentPlaylist(Playlist playlist) { currentPlaylist = playlist; }
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			String filename;
			long maxAgeMilliSecs;
			
	        // we need to save a playlist file
	        if (ACTION_SAVE.equals(action)) {
	        	setStatus(PlaylistStatus.SAVING);
	        	
	        	// start saving the current playlist
        		filename = intent.getStringExtra(EXTRA_FILENAME);
    			// Saves the static current playlist; if it is null, the result is ERROR_SAVING.
    			savePlaylist(getCurrentPlaylist(), filename);
	        }
	        // we need to load a playlist file and if little changed since last load, broadcast it as well
	        else if (ACTION_LOAD.equals(action)) {
	        	setStatus(PlaylistStatus.LOADING);
	        	
	        	filename = intent.getStringExtra(EXTRA_FILENAME);
	        	// one day by default
	        	maxAgeMilliSecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
	        	
	        	if (filename == null || "".equals(filename)) {
	        		setStatus(PlaylistStatus.ERROR_LOADING);
		        	broadcastError(filename, null);
	        	}
	        	// loaded successfully and we check if we broadcast that playlist's been freshly loaded
	        	else {
	        		Playlist playlist = loadPlaylist(filename, maxAgeMilliSecs);
            		
	        		// Cancellation wins even when a playlist was loaded, so no LOADED broadcast
	        		// follows a cancel.
	        		if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
	    	        	setStatus(PlaylistStatus.CANCELLED_LOADING);
	    	        	broadcastError(filename, null);
	            	}
	        		// brodcast freshly loaded playlist
	        		else if (playlist != null) {
        				broadcastPlaylistLoaded(playlist, filename);
	        		}
	        		// but indicate that we need expanding otherwise
	        		else {
	        			// The broadcast carries the status set during loading, e.g. STALE,
	        			// NOT_FOUND or ERROR_LOADING.
	        			broadcastPlaylistNotLoaded(filename);
	        		}
	        	}
	        }
	        // we need to expand a playlist
	        else if (ACTION_EXPAND.equals(action)) {
	        	setStatus(PlaylistStatus.EXPANDING);
	        	
	        	// get the corresponding playlist
	        	Playlist playlist = getCurrentPlaylist();
	        	
	        	if (playlist != null) {
		        	// The original id is captured so error broadcasts refer to the playlist that
		        	// was being expanded.
		        	final String playlistId = playlist.id;
		        	boolean isExpanded = false;
		        	int filesResId = 0, titlesResId = 0, descriptionsResId = 0, trackTypesResId = 0;
		        	boolean saveAfterExpanding = false;
		        	
		        	// resource ids of the arrays to expand the playlist from
		        	filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
		        	titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
		        	descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
		        	trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
		        	String filenameExpandedPlaylist = intent.getStringExtra(EXTRA_FILENAME);
		        	
		        	// whether to save the expanded playlist as well
		        	saveAfterExpanding =  (!"".equals(filenameExpandedPlaylist) &&
		        			intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));
		        	
		        	Playlist expandedPlaylist = null;
		        	
		        	if (cancelled) {
			        	setStatus(PlaylistStatus.CANCELLED_EXPANDING);
			        	broadcastError(null, playlist.id);
			        	return;
		        	}
		        	else if (playlist != null) {
		            	final Resources resources = getResources();
		            	
		            	if (resources != null) {
			            	// instantiate an expander
			            	expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
			            	
			            	if (expander != null) {
				        		String[] fileValues = resources.getStringArray(filesResId);
				        		String[] titleValues = resources.getStringArray(titlesResId);
				        		String[] descriptionValues = resources.getStringArray(descriptionsResId);
				        		String[] trackTypeValues = resources.getStringArray(trackTypesResId);
				        		
				        		// carry over the nodes of the original playlist
				            	expander.description = playlist.description;
				            	expander.author = playlist.author;
				            	expander.artwork = playlist.artwork;
				            	expander.category = playlist.category;
				            	
				            	expandedPlaylist = expander.addTracks(fileValues, titleValues,
				            			descriptionValues, trackTypeValues).build();
		            		}
		            	}
		        	}
		        	
		        	// check if we were cancelled during playlist expansion
		        	if (expander != null && expander.isCancelled()) {
			        	setStatus(PlaylistStatus.CANCELLED_EXPANDING);
			        	broadcastError(null, playlistId);
		        	}
		        	// otherwise we can conclude that we are done expanding
		        	else {
		        		// we must have gotten an expanded playlist
		        		if (expandedPlaylist != null) {
		        			isExpanded = true;
		        		}

		        		// remember it
		        		if (isExpanded) {
		        			setStatus(PlaylistStatus.EXPANDED);
				        	
				        	AudioService.onPlaylistExpanded(expandedPlaylist);
		        		}
	
		        		// broadcast the expanded playlist
		        		if (expandedPlaylist != null) {
		        				// Also replaces the current playlist with the expanded one.
		        				broadcastPlaylistExpanded(expandedPlaylist);
		        		}
		        		
		            	// Saving runs after EXPANDED is set and broadcast, so the status ends as
		            	// SAVED or ERROR_SAVING.
		            	if (isExpanded && saveAfterExpanding) {
		            		// save the expanded playlist
		            		savePlaylist(expandedPlaylist, filenameExpandedPlaylist);
		            	}
		            	
		            	// still an error
		            	if (!isExpanded) {
		            		setStatus(PlaylistStatus.ERROR_EXPANDING);
		            		broadcastError(null, playlistId);
		            	}
		        	}
	        	}
	        	else {
		        	// With no current playlist, the error broadcast carries neither filename nor
		        	// id.
		        	setStatus(PlaylistStatus.ERROR_EXPANDING);
		        	broadcastError(null, null);
	        	}
	        }
	        else if (ACTION_CANCEL.equals(action)) {
	        	// cancelling is handled in onStartCommand()
	        }
		}
	}

	// send broadcast notifying that the playlist's saved
	private void broadcastPlaylistSaved(String filename) {
		Intent broadcastIntent = new Intent();
		
		if (broadcastIntent != null) {
			broadcastIntent.setAction(ACTION_PLAYLIST_SAVED);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
			
			// broadcast it
			broadcastManager.sendBroadcast(broadcastIntent);
		}
	}
	
	// send broadcast notifying that the playlist was loaded
	private void broadcastPlaylistLoaded(Playlist playlist, String filename) {
		Intent broadcastIntent = new Intent();
		
		if (broadcastIntent != null && playlist != null) {
			broadcastIntent.setAction(ACTION_PLAYLIST_LOADED);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			// remember loaded playlist
			setCurrentPlaylist(playlist);
			
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			
			// broadcast it
			broadcastManager.sendBroadcast(broadcastIntent);
		}
	}

	// send broadcast notifying that the playlist was not loaded
	private void broadcastPlaylistNotLoaded(String filename) {
		Intent broadcastIntent = new Intent();
		
		if (broadcastIntent != null) {
			broadcastIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcastIntent.putExtra(EXTRA_STATUS, status.name());
			broadcastIntent.putExtra(EXTRA_FILENAME, filename);
			
			// broadcast it
			broadcastManager.sendBroadcast(broadcastIntent);
		}
	}
	
	// send broadcast notifying that the playlist was expanded
	private void broadcastPlaylistExpanded(Playlist playlist) {
		Intent broadcastIntent = new Intent();
		
		if (broadcastIntent != null && playlist != null) {
			broadcastIntent.setAction(ACTION_PLAYLIST_EXPANDED);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

			// remember expanded playlist
			setCurrentPlaylist(playlist);

			broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			
			// broadcast it
			broadcastManager.sendBroadcast(broadcastIntent);
		}
	}
	
	// send broadcast notifying that an error has occurred
	private void broadcastError(String filename, String playlistId) {
		Intent broadcastIntent = new Intent();
		
		if (broadcastIntent != null) {
			broadcastIntent.setAction(ACTION_ERROR);
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			// return status
			broadcastIntent.putExtra(EXTRA_STATUS, status.name());
			
			if (filename != null) {
				broadcastIntent.putExtra(EXTRA_FILENAME, filename);
			}

			if (playlistId != null) {
				broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
			}
			
			// broadcast it
			broadcastManager.sendBroadcast(broadcastIntent);
		}
	}
}
