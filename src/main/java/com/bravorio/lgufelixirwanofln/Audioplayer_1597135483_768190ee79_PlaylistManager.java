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
 * {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class Audioplayer_1597135483_768190ee79_PlaylistManager extends IntentService {
	
	// Playlist currently being handled.
	private static Playlist currentPlaylist;
	// File loader
	private volatile Playlist.PlaylistLoader fileHandler;
	// Playlist expander
	private volatile Playlist.PlaylistExpander expander;
	// Status
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	// Whether the current activity has been cancelled.
	private volatile boolean cancelled;
	// LocalBroadcastManager
	private LocalBroadcastManager	localBroadcastManager;
	
	/**************************************************************************
	 * Action to read an audio playlist from a file.
	 */
	public final static String 	ACTION_LOAD = "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.action.LOAD";
	
	/**************************************************************************
	 * Action to save an audio playlist to a file.
	 */
	public final static String 	ACTION_SAVE = "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.action.SAVE";

	/**************************************************************************
	 * Action to cancel a load or save operation.
	 */
	public final static String 	ACTION_CANCEL = "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.action.CANCEL";

	/**************************************************************************
	 * Action to expand a playlist.
	 */
	public final static String 	ACTION_EXPAND = "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.action.EXPAND";

    /**************************************************************************
     * Return the prefix of this service's intent actions.
     *
     * @return The prefix string.
     *********************************************/
    public static String getActionPrefix() {
        // Every ACTION_* constant starts with this prefix, so an action string can be matched
        // against it to tell whether it is addressed to this service.
        return "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.";
    }
	
	/**
	 * Each broadcast action is this prefix plus PLAYLIST_LOADED, PLAYLIST_NOT_LOADED, ERROR,
	 * PLAYLIST_SAVED or PLAYLIST_EXPANDED.
	 */
	public final static String	BROADCAST_ACTION_PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager.broadcast.";

    /**
     * IntentService uses this name for its worker thread.
     */
    public Audioplayer_1597135483_768190ee79_PlaylistManager() {
        super("Audioplayer_1597135483_768190ee79_PlaylistManager");
    }

    /**************************************************************************
     * Build an intent that loads a playlist from a file, whatever its age.
     *
     * @param context  The context used to address this service.
     * @param fileName The name of the file where the playlist is stored.
     *
     * @return The load intent.
     *********************************************/
    static Intent createLoadIntent(Context context, String fileName) {
        Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597135483_768190ee79_PlaylistManager.class);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        // 0 turns the age check off, because loadPlaylist only applies it to positive values.
        // Without this extra, onHandleIntent would default to one day.
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
        return intent;
    }

    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	// Every broadcast method uses this field, so it must be set before the first intent is
    	// handled.
    	localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }
    
    @Override
    public void onDestroy() {
        // Cancel load request, if in progress.
    	if (status != PlaylistStatus.SAVING && (fileHandler != null
    			&& (fileHandler.isPending() || fileHandler.isRunning()))) {
    		// This is skipped while SAVING, so a save in progress is not cut off. Only a pending
    		// or running load is marked cancelled.
    		fileHandler.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
    	}

        // Cancel expand request, if in progress.
    	if (expander != null && (expander.isPending() || expander.isRunning())) {
    		expander.cancel();
    	}
    	
    	// Loads and expansions are cancelled before the superclass tears the service down.
    	super.onDestroy();
    	
    }

	/**
	 * Runs on the single worker thread, one intent at a time, in arrival order. Unknown actions
	 * are ignored.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		String extraFileName;
		long extraMaxAgeMillis;
		Playlist playlist;

		if (intent == null) {
			// Without an intent there is nothing to do, and no status is written.
			return;
		}
       
		String action = intent.getAction();
		
		if (ACTION_LOAD.equals(action)) {
			
			// LOADING is saved first, so isLoadingOrExpanding() reports it for the whole load,
			// including validation.
			setStatus(PlaylistStatus.LOADING);

			// If the age extra is absent, the default below is 24*60*60*1000 = 86,400,000 ms (one
			// day).
			extraFileName = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
			// Max number of milliseconds elapsed since saved.
			extraMaxAgeMillis = intent.getLongExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 24 * 60 * 60 * 1000);
			
			// The error broadcast omits the FILENAME extra when the name is null.
			if (extraFileName == null || "".equals(extraFileName)) {
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(extraFileName, null);
				return;
			}

			// All good to continue.
        	playlist = loadPlaylist(extraFileName, extraMaxAgeMillis);
        	
	    	// Check for cancellation.
	    	if (cancelled || ((fileHandler != null) && fileHandler.isCancelled())
	    			|| ((expander != null) && expander.isCancelled())
	    	) { 
	    		// A cancel that arrives after the read still discards the result. No loaded
	    		// broadcast is sent, so currentPlaylist keeps its old value.
	    		setStatus(PlaylistStatus.CANCELLED_LOADING);
	    		broadcastError(extraFileName, null);
	    		return;
	    	}

	    	if (playlist != null) {
				broadcastPlaylistLoaded(extraFileName, playlist);
	    	} else {
	    		// The STATUS extra carries the status that loadPlaylist left, such as STALE or
	    		// NOT_FOUND.
	    		broadcastPlaylistNotLoaded(extraFileName);
	    	}

		} else if (ACTION_EXPAND.equals(action)) {
			
			setStatus(PlaylistStatus.EXPANDING);

	    	// Get the playlist currently prepared and expand it.
	    	Resources resources;
			boolean savePlaylist;
			
        	playlist = null;

        	// Expansion starts from the cached playlist. Without one, ERROR_EXPANDING is reported
        	// with neither a file name nor an ID.
        	Playlist pl = getCurrentPlaylist();
        	if (pl == null) {
        		setStatus(PlaylistStatus.ERROR_EXPANDING);
        		broadcastError(null, null);
        		return;
        	}
        	// Kept so that every error broadcast below can name the playlist that was to be
        	// expanded.
        	String oldPlaylistId = pl.id;
        	// All four array IDs are required, because 0 is not a valid resource ID and
        	// getStringArray() throws for it.
        	int extraFilesResID = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
        	int extraTitlesResID = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
        	int extraDescResID = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
        	int extraTypesResID = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
			extraFileName = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
			// Saving needs both the flag and a non-empty name. A missing (null) name passes here
			// but is rejected by savePlaylist() with ERROR_SAVING.
			savePlaylist = !"".equals(extraFileName) && intent.getBooleanExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);

	    	// Check for cancellation.
	    	if (cancelled) {
	    		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	    		broadcastError(null, oldPlaylistId);
	    		return;
	    	}

	    	if ((pl != null) && ((resources = getResources()) != null)) {
	    		// Held in a field so that onStartCommand() and onDestroy() can cancel it while
	    		// addTracks() runs.
	    		if ((expander = new Playlist.PlaylistExpander(pl.id, pl.title)) != null) {
		        	String[] files = resources.getStringArray(extraFilesResID);
		        	String[] titles = resources.getStringArray(extraTitlesResID);
		        	String[] descs = resources.getStringArray(extraDescResID);
		        	String[] types = resources.getStringArray(extraTypesResID);
		
	        		// The expanded playlist keeps the source's ID, title, description, artwork,
	        		// author and category.
	        		expander.description = pl.description;
	        		expander.artwork = pl.artwork;
	        		expander.author = pl.author;
	        		expander.category = pl.category;
	        		playlist = expander.addTracks(files, titles, descs, types).build();
	    		}
	    	}

	    	// Check for cancellation.
	    	if ((expander != null) && expander.isCancelled()) {
	    		// A cancel during addTracks() discards the built playlist even when building
	    		// succeeded.
	    		setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	    		broadcastError(null, oldPlaylistId);
	    		return;
	    	}

	    	if (playlist != null) {
				// The status is committed before the broadcast, so receivers calling isExpanding()
				// already get false.
				setStatus(PlaylistStatus.EXPANDED);
	    		AudioService.onPlaylistExpanded(playlist);
		
				// This also replaces currentPlaylist, so the save below and any later SAVE action
				// use the expanded playlist.
				broadcastPlaylistExpanded(playlist);
				
	    		// The save comes after the expanded broadcast, so the status runs EXPANDED,
	    		// SAVING, then SAVED or ERROR_SAVING, and a separate result broadcast follows.
	    		if (savePlaylist) {
	    			// If requested, also save the output playlist.
	    			savePlaylist(playlist, extraFileName);
	    		}
	    	} else {
				setStatus(PlaylistStatus.ERROR_EXPANDING);
	    		broadcastError(null, oldPlaylistId);
	    	}
		
		} else if (ACTION_SAVE.equals(action)) {
			
			setStatus(PlaylistStatus.SAVING);

	    	// A null cached playlist or a null or empty name ends in ERROR_SAVING.
	    	savePlaylist(getCurrentPlaylist(), intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
		
		} else if (ACTION_CANCEL.equals(action)) {
			// Cancellation is handled in onStartCommand().
		}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // This runs on the main thread as each intent arrives, so a CANCEL takes effect while an
        // earlier intent is still being handled. The CANCEL intent is still queued afterwards and
        // does nothing there.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
        	// Checked by onHandleIntent() to abort the queued work.
        	cancelled = true;
            if (fileHandler != null) {
        		fileHandler.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
        	}
            if (expander != null) {
        		expander.cancel();
        	}
            // Stopping ends the service. onDestroy() then runs, and intents still queued behind
            // the current one are dropped.
            stopSelf();
        }

		// The superclass still queues every intent, CANCEL included.
		return super.onStartCommand(intent, flags, startId);
    }

    /**************************************************************************
     * Read a playlist from a file.
     * 
     * @param fileName The name of the file where the playlist is stored.
     * @param maxAgeMillis Number of milliseconds elapsed from the last time the playlist was saved.
     *        If it is positive and the playlist is older than this value, the function returns null.
     * 
     * @return The loaded playlist, or null if the playlist wasn't loaded.
     *********************************************/
    private Playlist loadPlaylist(String fileName, long maxAgeMillis) {
    	
    	Playlist playlist = null;
    	
		// Stored in the field so a cancel can reach the loader while open() or read() runs.
		fileHandler = new Playlist.PlaylistLoader();
    	if (fileHandler != null) {
    		try {
        		// The time is taken before open(), so the time spent opening does not add to the
        		// age.
        		long now = System.currentTimeMillis();
				
				fileHandler.load(this, fileName);
				// A cancelled open returns null without changing the status, which stays
				// LOADING. A failed one returns null with ERROR_LOADING.
				if (!fileHandler.isCancelled() && !fileHandler.hasFailed()) {
					// Check age of saved file.
					long age = now - fileHandler.timestamp;
					// Example: with a limit of 86,400,000 ms, a file saved 90,000,000 ms ago is
					// stale. A negative age, meaning the timestamp is later than now, is also
					// treated as stale.
					if (maxAgeMillis > 0 && (age < 0 || age > maxAgeMillis) ) {
						// File too old: consider it as nonexistent.
						setStatus(PlaylistStatus.STALE);
	    				return(null);
					}

					playlist = fileHandler.read(this);
					setStatus(PlaylistStatus.FRESH);
		    		// AudioService is told before onHandleIntent broadcasts the result.
		    		AudioService.onPlaylistLoaded(playlist);
		    	} else if (fileHandler.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				// A missing file is not an error broadcast. It ends as PLAYLIST_NOT_LOADED with
				// NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
   		}
    		
    	return(playlist);
    }
    
    /**************************************************************************
     * Retrieve the saved status.
     * 
     * @param contextWrapper The context used to read the preferences.
     * 
     * @return The status of the latest performed operation, or
     *         PlaylistStatus.UNKNOWN if the value isn't saved.
     *********************************************/
    static PlaylistStatus readStatus(ContextWrapper contextWrapper) {
    	// Reads the same preferences file and "STATUS" key that saveStatus() writes. The status
    	// persists across service instances and process restarts. A stored name that matches no
    	// PlaylistStatus constant makes valueOf() throw.
    	PlaylistStatus status;
        SharedPreferences sharedPrefs;
    	
	    status = PlaylistStatus.UNKNOWN;

    	if (((sharedPrefs = contextWrapper.getSharedPreferences(
				"com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager", Context.MODE_PRIVATE)) != null)
    			&& sharedPrefs.contains("STATUS")) {
    		status = PlaylistStatus.valueOf(
    				sharedPrefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    	}
    	
    	return(status);
    }
    
   
    /**************************************************************************
     * Set the current playlist.
     * 
     * @param playlist The playlist to set.
     *********************************************/
    static void setCurrentPlaylist(Playlist playlist) {
    	// This is a static field, so it outlives the service instance for as long as the process
    	// lives.
    	currentPlaylist = playlist;
    }
    
    /**************************************************************************
     * Save a playlist to a file.
     * The broadcastPlaylistSaved() or broadcastError() are invoked to
     * asynchronously report the result.
     * 
     * @param playlist The playlist to save.
     * @param fileName The name of the file where to save the playlist.
     *********************************************/
    private void savePlaylist(Playlist playlist, String fileName) {
    	if (playlist == null || fileName == null || "".equals(fileName)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(fileName, null);
    		return;
    	}
    	
       	setStatus(PlaylistStatus.SAVING);

    	// Assigning the saver to fileHandler while the status is SAVING keeps onDestroy() from
    	// cancelling it.
    	fileHandler = new Playlist.PlaylistLoader(playlist);
    	if (fileHandler != null) {
    		try {
				fileHandler.save(this, fileName);
				// SAVED is set only when save() returns without throwing.
				setStatus(PlaylistStatus.SAVED);
	    		broadcastPlaylistSaved(fileName);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_SAVING);
				broadcastError(fileName, null);
   			}
   		}
    }

	/*******************************************************************
	 * Set the current status.
	 * 
     * @param status The new status to set.
     *********************************************/
    private void setStatus(PlaylistStatus status) {
    	// Set the current status.
    	this.status = status;
    	
    	// Save the new status.
    	saveStatus("STATUS", status);
    }
    
    
    /**************************************************************************
     * Retrieve the cached current playlist.
     * 
     * @return The cached playlist.
     *********************************************/
    static Playlist getCurrentPlaylist() {
    	return(currentPlaylist);
    }
    
    /*******************************************************************
     * Read the saved PlaylistStatus.
     * 
     * @param contextWrapper The context used to read the preferences.
     * 
     * @return true if the saved status is PlaylistStatus.EXPANDING, false otherwise.
     *********************************************/
	static boolean isExpanding(ContextWrapper contextWrapper) {
		return(readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
	}

    /*******************************************************************
     * Read the saved PlaylistStatus.
     * 
     * @param contextWrapper The context used to read the preferences.
     * 
     * @return true if the saved status is PlaylistStatus.LOADING or
     *         PlaylistStatus.EXPANDING, false otherwise.
     *********************************************/
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		
		return((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
	}

    /*******************************************************************
     * Read the saved PlaylistStatus.
     * 
     * @param contextWrapper The context used to read the preferences.
     * 
     * @return true if the saved status is PlaylistStatus.SAVING or
     *         PlaylistStatus.EXPANDING, false otherwise.
     *********************************************/
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper) {
		PlaylistStatus status = readStatus(contextWrapper);
		
		return((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
	}


	/*******************************************************************
	 * Write a status into shared preferences.
	 * 
     * @param prefName The preference key.
     * @param status   The status to write.
     *********************************************/
	private void saveStatus(String prefName, PlaylistStatus status) {
		// Uses the same file name as readStatus(), and both must stay in step.
		SharedPreferences sharedPrefs;
		SharedPreferences.Editor sharedPrefsEditor;
		
		if (((sharedPrefs = getSharedPreferences(
				"com.example.lgufelixirwanofln.Audioplayer_1597135483_768190ee79.PlaylistManager", Context.MODE_PRIVATE)) != null)
    			&& ((sharedPrefsEditor = sharedPrefs.edit()) != null)) {
        	sharedPrefsEditor.putString(prefName, status.name());
        	// commit() writes synchronously on the worker thread, so readStatus() sees the new
        	// value before the broadcast that follows it is sent.
        	sharedPrefsEditor.commit();
		}
	}

	/*******************************************************************
     * Broadcast a PLAYLIST_LOADED message.
     * Clients can catch this.
     * 
     * @param fileName The file name of the playlist just loaded.
     * @param playlist The playlist just loaded.
     *********************************************/
	private void broadcastPlaylistLoaded(String fileName, Playlist playlist) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PREFIX + "PLAYLIST_LOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Set before sending, so receivers calling getCurrentPlaylist() get the new playlist.
        currentPlaylist = playlist;
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
        localBroadcastManager.sendBroadcast(intent);
	}

	/***************************************************************************************
     * Broadcast a PLAYLIST_NOT_LOADED message.
     * Clients can catch this.
     * 
     * @param fileName The file name of the playlist that wasn't loaded.
	 */
	private void broadcastPlaylistNotLoaded(String fileName) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PREFIX + "PLAYLIST_NOT_LOADED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // STATUS tells receivers why nothing was loaded.
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        localBroadcastManager.sendBroadcast(intent);
	}

	/*******************************************************************
     * Broadcast an ERROR message.
     * Clients can catch this.
     * 
     * @param fileName      The file name of the playlist (optional, may be NULL).
     * @param oldPlaylistId The ID of the previous playlist, if exists (optional, may be NULL).
     *********************************************/
	private void broadcastError(String fileName, String oldPlaylistId) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PREFIX + "ERROR");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The STATUS extra is always present. FILENAME and PLAYLIST_ID are added only when known.
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
        if (fileName != null) {
        	intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        }
        if (oldPlaylistId != null) {
        	intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", oldPlaylistId);
        }
        localBroadcastManager.sendBroadcast(intent);
	}

	/*******************************************************************
     * Broadcast a PLAYLIST_SAVED message.
     * Clients can catch this.
     * 
     * @param fileName The file name of the playlist just saved.
     *********************************************/
	private void broadcastPlaylistSaved(String fileName) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PREFIX + "PLAYLIST_SAVED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", fileName);
        localBroadcastManager.sendBroadcast(intent);
	}

	/*******************************************************************
     * Broadcast a PLAYLIST_EXPANDED message.
     * Clients can catch this.
     *
     * @param playlist The playlist just expanded.
     *********************************************/
	private void broadcastPlaylistExpanded(Playlist playlist) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_PREFIX + "PLAYLIST_EXPANDED");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Set before sending, so receivers calling getCurrentPlaylist() get the expanded playlist.
        currentPlaylist = playlist;
        intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
        localBroadcastManager.sendBroadcast(intent);
	}

	
}
