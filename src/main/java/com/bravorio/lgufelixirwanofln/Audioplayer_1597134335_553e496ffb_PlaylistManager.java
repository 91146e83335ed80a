/*
 * IntentService that loads, expands and saves a playlist on its single worker thread and reports
 * each outcome as a local broadcast. onHandleIntent dispatches on the intent action and records
 * each step through setStatus. That method writes both the volatile field and a SharedPreferences
 * entry, so static helpers such as getStatus, isLoading and isSaving can read the state without a
 * service instance. The resulting playlist is kept in the static loadedPlaylist. Expanding and
 * saving both work on whatever loadedPlaylist holds, so a load or a setCurrentPlaylist call has to
 * come first. A cancel request is handled in onStartCommand on the main thread, where it flags the
 * live loader and expander; onHandleIntent checks those flags after each long step.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import com.bravorio.lgufelixirwanofln.Playlist.PlaylistExpander;
import com.bravorio.lgufelixirwanofln.Playlist.PlaylistLoader;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597134335_553e496ffb_PlaylistManager extends IntentService {

	/**
	 * Private action strings; of the four actions, only ACTION_LOAD has a builder method here,
	 * createLoadIntent.
	 */
	private static final String ACTION_LOAD 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.action.LOAD"; 
	
	private static final String ACTION_EXPAND 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.action.EXPAND"; 
	
	private static final String ACTION_SAVE 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.action.SAVE"; 
	
	private static final String ACTION_CANCEL 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.action.CANCEL";
	
	/**
	 * Public result actions, sent through LocalBroadcastManager so only receivers registered in
	 * this app's process get them; every one is sent with CATEGORY_DEFAULT.
	 */
	public static final String BROADCAST_PLAYLIST_LOADED
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.broadcast.PLAYLIST_LOADED";
	
	public static final String BROADCAST_PLAYLIST_NOT_LOADED 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	
	public static final String BROADCAST_PLAYLIST_EXPANDED 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	
	public static final String BROADCAST_PLAYLIST_SAVED 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.broadcast.PLAYLIST_SAVED";
	
	public static final String BROADCAST_ERROR 
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.broadcast.ERROR";
	
	/**
	 * The extra keys use a shorter prefix than the actions and do not start with getPackagePrefix.
	 */
	private static final String EXTRA_FILENAME 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
	
	private static final String EXTRA_PLAYLIST_ID 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
	
	private static final String EXTRA_STATUS 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";
	
	private static final String EXTRA_MAX_AGE_MILLISECS 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
	
	private static final String EXTRA_FILES_RES_ID 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
	
	private static final String EXTRA_TITLES_RES_ID 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
	
	private static final String EXTRA_TRACK_TYPES_RES_ID 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	
	private static final String EXTRA_DESCRIPTIONS_RES_ID 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	
	private static final String EXTRA_SAVE_AFTER_EXPANDING 
		= "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	
	private static final String PREFS_NAME
		= "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager";
	
	/**
	 * The single preference key under which setStatus stores the PlaylistStatus name.
	 */
	private static final String PREF_KEY_STATUS = "STATUS";
	
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; it applies only when a load intent carries no
	 * max-age extra, and createLoadIntent always puts one.
	 */
	private static final long MAX_AGE_MILLISECS = 24 * 60 * 60 * 1000;
	
	/**
	 * Static, so the current playlist outlives any one service instance and is what
	 * getCurrentPlaylist returns and what expand and save work on.
	 */
	private static Playlist loadedPlaylist;
	
	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
	 * runs on the worker thread; status holds the last value setStatus also wrote to preferences.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile boolean cancelled;
	private volatile PlaylistLoader loader;
	private volatile PlaylistExpander expander;
	private LocalBroadcastManager localBroadcastManager;
	
	public Audioplayer_1597134335_553e496ffb_PlaylistManager() {
		// The name passed to IntentService becomes the name of its worker thread.
		super(Audioplayer_1597134335_553e496ffb_PlaylistManager.class.getSimpleName());
	}
	
	/**
	 * A max age of 0 turns the freshness test off, because loadPlaylist accepts any age when
	 * maxAgeMillisecs <= 0, so the one-day default never applies to intents built here.
	 */
	static Intent createLoadIntent(Context context, String fileName) {
		Intent loadIntent = new Intent(
				ACTION_LOAD, 
				null, 
				context, 
				Audioplayer_1597134335_553e496ffb_PlaylistManager.class);
		
		loadIntent.putExtra(EXTRA_FILENAME, fileName);
		loadIntent.putExtra(
				EXTRA_MAX_AGE_MILLISECS, 0L);

		return loadIntent;
	}
	
	/**
	 * Returns null when the saved playlist is stale, missing, unreadable, failed or cancelled. A
	 * cancelled loader sets no status here, so the caller's LOADING stays. A failed one sets
	 * ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String fileName, long maxAgeMillisecs) {
		Playlist playlist = null;
		loader = new PlaylistLoader();
		if (loader != null) {
			try {
				// now is taken before load runs, and the age is measured from it against the
				// timestamp the loader read.
				long now = System.currentTimeMillis();
				loader.load(this, fileName);
				if ((!loader.isCancelled()) && 
					(!loader.hasFailed())) {
					long playlistAge = now - loader.timestamp;
					// Example: with maxAge 86,400,000 and a timestamp 90,000,000 ms before now,
					// the age 90,000,000 exceeds the limit, so the status becomes STALE and null
					// is returned; a timestamp later than now gives a negative age, which is also
					// STALE unless maxAge <= 0.
					if ((maxAgeMillisecs <= 0) || (playlistAge >= 0 
							&& playlistAge <= maxAgeMillisecs)) {
						playlist = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// AudioService is told of the playlist here, before onHandleIntent stores
						// it in loadedPlaylist and broadcasts it.
						AudioService.onPlaylistLoaded(playlist);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				} else if (loader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException fnfe) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException ioe) {
				ioe.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return playlist;
	}
	
	/**
	 * Reads the status persisted by setStatus, or returns UNKNOWN when none is stored yet; a
	 * stored string that is not a PlaylistStatus name makes valueOf throw
	 * IllegalArgumentException.
	 */
	static PlaylistStatus getStatus(ContextWrapper serviceContext) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = serviceContext.getSharedPreferences(
				PREFS_NAME, 
				Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(PREF_KEY_STATUS)) {
			status = PlaylistStatus.valueOf(prefs.getString(
					PREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	public static String getPackagePrefix() {
		// The same text as PREFS_NAME plus a trailing dot, and the start of every ACTION_ and
		// BROADCAST_ constant, but not of the EXTRA_ keys.
		return "com.bravorio.lgufelixirwanofln.Audioplayer_1597134335_553e496ffb.PlaylistManager.";
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		loadedPlaylist = playlist;
	}
	
	/**
	 * A null playlist or a null or empty name fails at once with ERROR_SAVING and an error
	 * broadcast; otherwise the status moves SAVING, then SAVED or ERROR_SAVING, and a new
	 * PlaylistLoader wrapping the playlist replaces the loader field, which onDestroy leaves alone
	 * while the status is SAVING.
	 */
	private void savePlaylist(Playlist playlist, String fileName) {
		if ((playlist == null) || (fileName == null) || ("".equals(fileName))) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(fileName, null);
			return;
		}
		
		setStatus(PlaylistStatus.SAVING);
		
		loader = new PlaylistLoader(playlist);
		
		if (loader == null) {
			return;
		}
		
		try {
			loader.save(this, fileName);
			setStatus(PlaylistStatus.SAVED);
			broadcastPlaylistSaved(fileName);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(fileName, null);
		}
	}
	
	/**
	 * Every transition is persisted with commit, a synchronous write on the calling thread, so
	 * static readers see the new value once this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		saveStatusPref(PREF_KEY_STATUS, status);
	}
	
	private void broadcastPlaylistSaved(String fileName) {
		Intent playlistSaved = new Intent();
		playlistSaved.setAction(BROADCAST_PLAYLIST_SAVED);
		playlistSaved.addCategory(Intent.CATEGORY_DEFAULT);
		playlistSaved.putExtra(EXTRA_FILENAME, fileName);
		localBroadcastManager.sendBroadcast(playlistSaved);
	}
	
	private void saveStatusPref(String key, PlaylistStatus status) {
		SharedPreferences prefs = getSharedPreferences(
				PREFS_NAME, 
				Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * EXTRA_STATUS comes from the status field, so every caller sets the failure status before
	 * calling this; a null fileName or playlistId is left out of the intent.
	 */
	private void broadcastError(String fileName, String playlistId) {
		Intent error = new Intent();
		error.setAction(BROADCAST_ERROR);
		error.addCategory(Intent.CATEGORY_DEFAULT);
		error.putExtra(EXTRA_STATUS, status.name());
		if (fileName != null) {
			error.putExtra(EXTRA_FILENAME, fileName);
		}
		if (playlistId != null) {
			error.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		localBroadcastManager.sendBroadcast(error);
	}
	
	static Playlist getCurrentPlaylist() {
		return loadedPlaylist;
	}
	
	static boolean isExpanding(ContextWrapper serviceContext) {
		boolean isExpanding = 
				(getStatus(serviceContext) == PlaylistStatus.EXPANDING);
		return isExpanding;
	}
	
	static boolean isLoading(ContextWrapper serviceContext) {
		PlaylistStatus status = getStatus(serviceContext);
		boolean isLoading = 
				(status == PlaylistStatus.LOADING 
				|| status == PlaylistStatus.EXPANDING);
		return isLoading;
	}
	
	/**
	 * Repeats the preference read of getStatus; EXPANDING counts as saving as well as loading,
	 * since an expand with the save flag ends in savePlaylist.
	 */
	static boolean isSaving(ContextWrapper serviceContext) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = serviceContext.getSharedPreferences(
				PREFS_NAME, 
				Context.MODE_PRIVATE);
		if (prefs != null && prefs.contains(PREF_KEY_STATUS)) {
			status = PlaylistStatus.valueOf(prefs.getString(
					PREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		boolean isSaving = 
				(status == PlaylistStatus.SAVING 
				|| status == PlaylistStatus.EXPANDING);
		return isSaving;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, before any intent reaches onHandleIntent, because every broadcast method uses
		// it.
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// While the status is SAVING, the loader is not marked cancelled; otherwise a pending or
		// running loader is set to CANCELLED, and a pending or running expander is cancelled
		// whatever the status.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null) {
				if (loader.isPending() || loader.isRunning()) {
					loader.state = PlaylistLoader.LoaderState.CANCELLED;
				}
			}
		}
		if (expander != null) {
			if (expander.isPending() || expander.isRunning()) {
				expander.cancel();
			}
		}
		
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		
    	final String intentAction = intent.getAction();
    	
    	if (ACTION_LOAD.equals(intentAction)) {
    		// LOADING is persisted before the file name is checked, so isLoading reports true from
    		// the start of the request.
    		setStatus(PlaylistStatus.LOADING);
    		String fileName = intent.getStringExtra(EXTRA_FILENAME);
    		long maxAgeMillisecs = intent.getLongExtra(
    				EXTRA_MAX_AGE_MILLISECS, MAX_AGE_MILLISECS);
    		if ((fileName == null) || ("".equals(fileName))) {
    			setStatus(PlaylistStatus.ERROR_LOADING);
    			broadcastError(fileName, null);
    			return;
    		}
    		Playlist playlist = loadPlaylist(fileName, maxAgeMillisecs);
    		// The cancel checks run only after loadPlaylist returns; if any flag is set, the
    		// status is overwritten with CANCELLED_LOADING, even when the load itself finished.
    		if (!cancelled && (loader == null || !loader.isCancelled()) 
    				&& (expander == null || !expander.isCancelled())) {
    			// The status extra tells receivers why: STALE, NOT_FOUND or ERROR_LOADING, also
    			// when the loader failed without an exception.
    			if (playlist == null) {
    				Intent playlistNotLoaded = new Intent();
    				playlistNotLoaded.setAction(
    						BROADCAST_PLAYLIST_NOT_LOADED);
    				playlistNotLoaded.addCategory(Intent.CATEGORY_DEFAULT);
    				playlistNotLoaded.putExtra(EXTRA_STATUS, status.name());
    				playlistNotLoaded.putExtra(EXTRA_FILENAME, fileName);
    				localBroadcastManager.sendBroadcast(playlistNotLoaded);
    			} else if (playlist != null) {
    				Intent playlistLoaded = new Intent();
    				playlistLoaded.setAction(BROADCAST_PLAYLIST_LOADED);
    				playlistLoaded.addCategory(Intent.CATEGORY_DEFAULT);
    				// The playlist is stored before the broadcast goes out, so a receiver calling
    				// getCurrentPlaylist gets the new one.
    				setCurrentPlaylist(playlist);
    				playlistLoaded.putExtra(EXTRA_FILENAME, fileName);
    				playlistLoaded.putExtra(EXTRA_PLAYLIST_ID, 
    						playlist.id);
    				localBroadcastManager.sendBroadcast(playlistLoaded);
    			}
    		} else {
    			setStatus(PlaylistStatus.CANCELLED_LOADING);
    			broadcastError(fileName, null);
    		}
    	} else if (ACTION_EXPAND.equals(intentAction)) {
    		setStatus(PlaylistStatus.EXPANDING);
    		Playlist newPlaylist = null;
    		// Read once into a local, so later writes to loadedPlaylist do not change which
    		// playlist is expanded.
    		final Playlist playlistToExpand = loadedPlaylist;
    		if (playlistToExpand != null) {
	    		String playlistId = playlistToExpand.id;
	    		// A res-id extra that is left out defaults to 0, and getStringArray(0) throws
	    		// Resources.NotFoundException, which nothing here catches.
	    		int filesResId = intent.getIntExtra(
	    				EXTRA_FILES_RES_ID, 0);
	    		int titlesResId = intent.getIntExtra(
	    				EXTRA_TITLES_RES_ID, 0);
	    		int descriptionsResId = intent.getIntExtra(
	    				EXTRA_DESCRIPTIONS_RES_ID, 0);
	    		int trackTypesResId = intent.getIntExtra(
	    				EXTRA_TRACK_TYPES_RES_ID, 0);
	    		
	    		String fileName = intent.getStringExtra(EXTRA_FILENAME);
	    		// Only an empty string turns saving off; a null file name with the flag set still
	    		// reaches savePlaylist, which ends in ERROR_SAVING.
	    		boolean saveAfterExpanding = 
	    				((!"".equals(fileName)) 
	    						&& (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)));
	    		// The cancelled flag is checked before the arrays are read; a cancel that arrives
	    		// during build is caught by the expander check below.
	    		if (cancelled) {
	    			setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	    			broadcastError(null, playlistToExpand.id);
	    			return;
	    		} else if (playlistToExpand != null) {
	    			final Resources resources = getResources();
	    			if (resources != null) {
			    		expander = new PlaylistExpander(playlistToExpand.id, 
			    				playlistToExpand.title);
			    			
			    		if (expander != null) {
			    			final String[] filesArray = resources.getStringArray(
			    					filesResId);
				    		final String[] titlesArray = resources.getStringArray(
				    				titlesResId);
				    		final String[] descriptionsArray = 
				    				resources.getStringArray(descriptionsResId);
				    		final String[] trackTypesArray = resources.getStringArray(
				    				trackTypesResId);
				    		
				    		// The description, author, artwork and category of the playlist are
				    		// copied onto the expander before expanding.
				    		expander.description = playlistToExpand.description;
				    		expander.author = playlistToExpand.author;
							expander.artwork = playlistToExpand.artwork;
							expander.category = playlistToExpand.category;
							
							newPlaylist = expander
									.addTracks(filesArray, titlesArray, 
											descriptionsArray, trackTypesArray).build();
			    		}
	    			}
	    		}
	    		
	    		// A cancelled expander wins even when build returned a playlist, so nothing is
	    		// stored or broadcast.
	    		if (expander != null && expander.isCancelled()) {
	    			setStatus(PlaylistStatus.CANCELLED_EXPANDING);
	    			broadcastError(null, playlistId);
	    			return;
	    		}
	    		if (newPlaylist != null) {
	    			// The order is: EXPANDED status, AudioService, loadedPlaylist replaced,
	    			// broadcast, then the optional save, which moves the status on to SAVING and
	    			// then to SAVED or ERROR_SAVING.
	    			setStatus(PlaylistStatus.EXPANDED);
	    			AudioService.onPlaylistExpanded(newPlaylist);
	    			if (newPlaylist != null) {
		    			Intent playlistExpanded = new Intent();
		    			playlistExpanded.setAction(BROADCAST_PLAYLIST_EXPANDED);
		    			playlistExpanded.addCategory(Intent.CATEGORY_DEFAULT);
		    			setCurrentPlaylist(newPlaylist);
		    			playlistExpanded.putExtra(
		    					EXTRA_PLAYLIST_ID, newPlaylist.id);
		    			localBroadcastManager.sendBroadcast(playlistExpanded);
	    			}
		    		
		    		if (saveAfterExpanding) {
		    			savePlaylist(newPlaylist, fileName);
		    		}
	    		} else {
		    		setStatus(PlaylistStatus.ERROR_EXPANDING);
		    		broadcastError(null, playlistId);
	    		}
    		} else {
    			// Reached when no playlist was loaded, so the error carries neither a file name
    			// nor an id.
    			setStatus(PlaylistStatus.ERROR_EXPANDING);
    			broadcastError(null, null);
    		}
    	} else if (ACTION_SAVE.equals(intentAction)) {
    		setStatus(PlaylistStatus.SAVING);
    		String fileName = intent.getStringExtra(EXTRA_FILENAME);
    		// Saves whatever loadedPlaylist holds at this moment; if it is null, savePlaylist
    		// reports ERROR_SAVING.
    		final Playlist playlistToSave = loadedPlaylist;
    		savePlaylist(playlistToSave, fileName);
    	} else if (ACTION_CANCEL.equals(intentAction)) {
    		
    	}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String intentAction = intent.getAction();
			// onStartCommand runs on the main thread before the intent is queued, so a cancel
			// reaches the loader and expander while onHandleIntent is still busy; the cancel
			// intent is then queued too, where its branch does nothing.
			if (ACTION_CANCEL.equals(intentAction)) {
				cancelled = true;
				if (loader != null) {
					loader.state = PlaylistLoader.LoaderState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				this.stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
