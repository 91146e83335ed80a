/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread and
 * reports each outcome through local broadcasts. Every status change is held in the volatile
 * status field and also written to private shared preferences, so other components can query it
 * through the static getStatus helpers. The working playlist lives in a static field. A load
 * stores the playlist it read there, an expand builds a fuller playlist from it plus string-array
 * resources and replaces it, and a save writes whatever is stored. Cancel requests are caught in
 * onStartCommand so they take effect while a request is still running.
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

public class Audioplayer_Service_PlaylistManager extends IntentService {
	
	/**
	 * Intent actions the service accepts. The worker thread handles LOAD, EXPAND and SAVE, while
	 * CANCEL is acted on in onStartCommand.
	 */
	protected static final String ACTION_LOAD		= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.action.LOAD";
	protected static final String ACTION_EXPAND		= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.action.EXPAND";
	protected static final String ACTION_SAVE		= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.action.SAVE";
	protected static final String ACTION_CANCEL		= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.action.CANCEL";
	
	/**
	 * Intent extra keys. The four RES_ID extras carry string-array resource ids used by an expand,
	 * and STATUS carries a PlaylistStatus name.
	 */
	protected static final String EXTRA_FILES_RES_ID   		= "com.example.audioapp.PlaylistManager.extra.FILES_RES_ID";
	protected static final String EXTRA_TITLES_RES_ID   	= "com.example.audioapp.PlaylistManager.extra.TITLES_RES_ID";
	protected static final String EXTRA_DESCRIPTIONS_RES_ID	= "com.example.audioapp.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	protected static final String EXTRA_TRACK_TYPES_RES_ID  = "com.example.audioapp.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	protected static final String EXTRA_FILENAME			= "com.example.audioapp.PlaylistManager.extra.FILENAME";
	protected static final String EXTRA_SAVE_AFTER_EXPANDING= "com.example.audioapp.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	protected static final String EXTRA_MAX_AGE_MILLISECS	= "com.example.audioapp.PlaylistManager.extra.MAX_AGE_MILLISECS";
	protected static final String EXTRA_PLAYLIST_ID		= "com.example.audioapp.PlaylistManager.extra.PLAYLIST_ID";
	protected static final String EXTRA_STATUS			= "com.example.audioapp.PlaylistManager.extra.STATUS";
	
	/**
	 * Broadcast actions sent through LocalBroadcastManager, so only receivers inside this app get
	 * them.
	 */
	public static final String ACTION_PLAYLIST_LOADED	= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.broadcast.PLAYLIST_LOADED"; 
	public static final String ACTION_PLAYLIST_SAVED	= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.broadcast.PLAYLIST_SAVED";
	public static final String ACTION_PLAYLIST_EXPANDED	= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String ACTION_PLAYLIST_NOT_LOADED	= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	public static final String ACTION_ERROR				= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager.broadcast.ERROR";
		
	/**
	 * Name of the preferences file that keeps the status under PREF_STATUS. getPrefix returns this
	 * name followed by a dot.
	 */
	private static final String PREFERENCES_NAME 	= "com.example.audioapp.Audioplayer_1597134749_3413544c61.PlaylistManager";
	private static final String PREF_STATUS			= "STATUS";
	
	/**
	 * These fields are volatile because onStartCommand and onDestroy run on the main thread and
	 * touch them while onHandleIntent runs on the worker thread.
	 */
	private volatile PlaylistStatus status;
	private volatile Playlist.PlaylistLoader playlistLoader;
	private volatile Playlist.PlaylistExpander playlistExpander;
	/**
	 * Set only by a cancel request and never reset in this class, so later requests on the same
	 * instance also see it.
	 */
	private volatile boolean cancelled;
	/**
	 * Static, so the playlist outlives a single service instance and other classes can read it
	 * through getCurrentPlaylist.
	 */
	private static Playlist currentPlaylist;
	
	/**
	 * Obtained in onCreate. Every broadcast helper relies on onCreate having run first.
	 */
	private LocalBroadcastManager broadcaster;
	
	public Audioplayer_Service_PlaylistManager() {
		super("Audioplayer_1597134749_3413544c61_PlaylistManager");
		status = PlaylistStatus.UNKNOWN;
	}
	
	public static String getPrefix() {
		return PREFERENCES_NAME + ".";
	}
	
	/** Creates an Intent to load the playlist given by playlistName, with a 
	 *  maximum age of 0 milliseconds (that is, without any age check).
	 */
	static Intent createLoadIntent(final Context context, final String playlistName) {
		// The explicit class routes the intent to this service. A max age of 0 turns the check off
		// because loadPlaylist tests maxAgeMillis > 0.
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_Service_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, playlistName);
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, (long) 0);
		return intent;
	}

	/**
	 * Returns the loaded playlist, or null when the load was cancelled, failed, was stale or found
	 * no file, and records the outcome in status. The loader is kept in playlistLoader so a cancel
	 * can reach it while it runs.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		
		playlistLoader = new Playlist.PlaylistLoader();
		if (playlistLoader != null) { 
			try {
				// The time is taken before load() so the age is measured from when loading began.
				long currentMillis = System.currentTimeMillis();
				playlistLoader.load(this, filename);
				// A cancelled load leaves the status unchanged and returns null. A failed one sets
				// ERROR_LOADING.
				if (!playlistLoader.isCancelled() && !playlistLoader.hasFailed()) {
					// Example: with maxAgeMillis 86,400,000 (one day), a timestamp 90,000,000 ms
					// before now gives an age over the limit and STALE. A timestamp later than now
					// gives a negative age, which is also STALE.
					long age = currentMillis - playlistLoader.timestamp;
					if (maxAgeMillis > 0 &&
						(age < 0 || age > maxAgeMillis)) {
						// The loaded playlist is older than maxAgeMillis, or dated in the future
						setStatus(PlaylistStatus.STALE);
					} else {
						// Only on this path is the content read and AudioService told about it.
						playlist = playlistLoader.read(this);
						setStatus(PlaylistStatus.FRESH);
						AudioService.onPlaylistLoaded(playlist);
					}
				} else if (playlistLoader.hasFailed()) {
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
	 * Writes the playlist to filename, moving the status to SAVING then SAVED and sending
	 * PLAYLIST_SAVED. A null playlist, a null or empty filename, or an IOException ends in
	 * ERROR_SAVING and an ERROR broadcast instead.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		boolean error = true;
		if (playlist != null &&
			filename != null && !"".equals(filename))
		{
			boolean done = false;
			setStatus(PlaylistStatus.SAVING);
			// The loader is replaced by one wrapping this playlist. While the status is SAVING,
			// onDestroy leaves it running.
			playlistLoader = new Playlist.PlaylistLoader(playlist);
			if (playlistLoader != null) {
				try {
					playlistLoader.save(this, filename);
					// done is set only when save() returned without throwing.
					done = true;
					setStatus(PlaylistStatus.SAVED);
					sendSavedBroadcast(filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (done) {
					error = false;
				}
			}
		}
		
		if (error) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			sendErrorBroadcast(filename, null);
		}
	}

	// Set the status, remembering it in shared preferences
	private void setStatus(PlaylistStatus playlistStatus) {
		status = playlistStatus;
		// commit() writes before returning, so a getStatus call made right afterwards sees the new
		// value.
		putStatus(PREF_STATUS, playlistStatus);
	}
	
	/**
	 * Receivers get the saved file's name under EXTRA_FILENAME.
	 */
	private void sendSavedBroadcast(String filename) {
		Intent resultIntent = new Intent();
		resultIntent.setAction(ACTION_PLAYLIST_SAVED);
		resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
		resultIntent.putExtra(EXTRA_FILENAME,  filename);
		broadcaster.sendBroadcast(resultIntent);
	}

	/**
	 * The enum is stored by name(), which getStatus turns back into a constant with valueOf.
	 */
	private void putStatus(String pref, PlaylistStatus playlistStatus) {
		SharedPreferences sp = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
				editor.putString(pref, playlistStatus.name());
				editor.commit();
			}
		}
	}
	
	/**
	 * Reads the persisted status, giving UNKNOWN when none was ever written. It takes any
	 * ContextWrapper, so an activity can check the service state without binding.
	 */
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus playlistStatus = PlaylistStatus.UNKNOWN;
	    SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
	    if (sharedPreferences != null) {
	        if(sharedPreferences.contains(PREF_STATUS)){
	            playlistStatus = PlaylistStatus.valueOf(sharedPreferences.getString(PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
	        }
	    }
		return playlistStatus;
	}

	/**
	 * Every ERROR broadcast carries the current status name, which lets receivers tell a cancel
	 * from a load, expand or save error. Filename and playlist id are added only when they are not
	 * null.
	 */
	private void sendErrorBroadcast(String filename, String playlistId) {
		Intent resultIntent = new Intent();
		resultIntent.setAction(ACTION_ERROR);
		resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
		resultIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			resultIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			resultIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcaster.sendBroadcast(resultIntent);
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		Audioplayer_Service_PlaylistManager.currentPlaylist = playlist;
	}
	
	/**
	 * These helpers read the persisted status, so they report the last value written until another
	 * status replaces it.
	 */
	static boolean isExpanding(ContextWrapper context) {
		return getStatus(context) == PlaylistStatus.EXPANDING; 
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must exist before any request is handled, because every result is sent through it.
		broadcaster = LocalBroadcastManager.getInstance(this);
	}
	
	/* 
	 * Cancels any ongoing tasks, except a save in progress. 
	 */
	@Override
	public void onDestroy() {
		if (status != PlaylistStatus.SAVING && playlistLoader != null) {
			if (playlistLoader.isRunning() ||
				playlistLoader.isPending())
			{
				playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if (playlistExpander != null ) {
			if (playlistExpander.isRunning() || playlistExpander.isPending()) {
				playlistExpander.cancel();
			}
		}
		super.onDestroy();
	}

	/* Handles the load, expand and save actions on the worker thread.
	 * When an expand action is requested, the current playlist is
	 * expanded from the given resource arrays and optionally saved
	 * to a local file.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// LOADING is written before the filename is checked, so a missing name still
				// passes through LOADING on its way to ERROR_LOADING.
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// The one-day default applies only when the extra is absent. createLoadIntent
				// always puts 0, which turns the age check off.
				long maxAgeMillis = intent.getLongExtra(
						EXTRA_MAX_AGE_MILLISECS, 
						24*60*60*1000);	// Max age is one day in milliseconds 
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillis);
					// Any cancel flag takes precedence over the load result, even when a playlist
					// was read. An expander cancelled by an earlier request also counts, since
					// playlistExpander keeps its last value.
					if (cancelled ||
						(playlistLoader != null && playlistLoader.isCancelled()) ||
						(playlistExpander != null && playlistExpander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						sendErrorBroadcast(filename, null);
					} else if (playlist != null) {
						if (playlist != null) {
							Intent resultIntent = new Intent();
							resultIntent.setAction(ACTION_PLAYLIST_LOADED);
							resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The playlist becomes the current one before the broadcast goes out,
							// so a receiver calling getCurrentPlaylist gets it.
							setCurrentPlaylist(playlist);
							resultIntent.putExtra(EXTRA_FILENAME, filename);
							resultIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
							broadcaster.sendBroadcast(resultIntent);
						}
					} else {
						Intent resultIntent = new Intent();
						resultIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
						resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// Carries whatever loadPlaylist left: STALE, NOT_FOUND, or ERROR_LOADING
						// (also for a loader that failed).
						resultIntent.putExtra(EXTRA_STATUS, status.name());
						resultIntent.putExtra(EXTRA_FILENAME, filename);
						broadcaster.sendBroadcast(resultIntent);
					}
				} else {
					// A null or empty filename counts as a load error. A null name is left out of
					// the error broadcast.
					setStatus(PlaylistStatus.ERROR_LOADING);
					sendErrorBroadcast(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				// Expanding works on the current playlist left by an earlier load or expand.
				// Without one, the request ends with ERROR_EXPANDING and an error broadcast that
				// has no id.
				setStatus(PlaylistStatus.EXPANDING);
				Playlist downloadedPlaylist = getCurrentPlaylist();
				if (downloadedPlaylist != null) {
					Playlist expandedPlaylist = null;
					boolean save = false;
					String downloadedPlaylistId = downloadedPlaylist.id;
					// The caller must supply all four ids, because the 0 default is not a valid
					// resource id.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// Saving after the expand depends on the flag only when the filename is not
					// empty. With a null filename the flag is still read, and savePlaylist then
					// rejects the name.
					if ("".equals(filename) == false) {
						save = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					}
					
					// A cancel that came before the expand began ends the request here, before any
					// resources are read.
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendErrorBroadcast(null, downloadedPlaylist.id);
						return;
					} else if (downloadedPlaylist != null) {
						Resources r = getResources();
						if (r != null) {
							playlistExpander = new Playlist.PlaylistExpander(downloadedPlaylist.id, downloadedPlaylist.title);
							if (playlistExpander != null) {
								// The four arrays go to addTracks in the same order, and build()
								// produces the expanded playlist. The expander gets the id and
								// title and copies description, author, category and artwork from
								// the downloaded playlist, so the result keeps them.
								String[] files = r.getStringArray(filesResId);
								String[] titles = r.getStringArray(titlesResId);
								String[] descriptions = r.getStringArray(descriptionsResId);
								String[] trackTypes = r.getStringArray(trackTypesResId);
								playlistExpander.description = downloadedPlaylist.description;
								playlistExpander.author = downloadedPlaylist.author;
								playlistExpander.category = downloadedPlaylist.category;
								playlistExpander.artwork = downloadedPlaylist.artwork;
								expandedPlaylist = playlistExpander.addTracks(
										files,
										titles, 
										descriptions, 
										trackTypes)
										.build();
							}
						}
					} 
					// A cancel that arrived during addTracks or build is reported even when a
					// playlist was built.
					if (playlistExpander != null && playlistExpander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						sendErrorBroadcast(null, downloadedPlaylistId);
					} else if (expandedPlaylist != null) {
						// EXPANDED is recorded and AudioService is told before the broadcast, and
						// a requested save runs only after receivers have been told.
						setStatus(PlaylistStatus.EXPANDED);
						AudioService.onPlaylistExpanded(expandedPlaylist);
						if (expandedPlaylist != null) {
							Intent resultIntent = new Intent();
							resultIntent.setAction(ACTION_PLAYLIST_EXPANDED);
							resultIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCurrentPlaylist(expandedPlaylist);
							resultIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
							broadcaster.sendBroadcast(resultIntent);
						}
						if (save) {
							// savePlaylist moves the status on to SAVED or ERROR_SAVING, so
							// EXPANDED is not the last stored status when a save follows.
							savePlaylist(expandedPlaylist,  filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						sendErrorBroadcast(null, downloadedPlaylistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					sendErrorBroadcast(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				// Saves whichever playlist is current. With none, savePlaylist reports
				// ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				Playlist playlist = getCurrentPlaylist();
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// See onStartCommand(), where ACTION_CANCEL is processed
			}
		}
	}

	/* Called before onHandleIntent().  Checks for the cancel action
	 * so that it can be processed immediately, rather than waiting
	 * for the worker thread to get its next request.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			// This runs on the main thread, so setting the flags here reaches a request the worker
			// is already processing. The intent is still passed to super and queued, and
			// onHandleIntent takes no action for it.
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (playlistLoader != null) {
					playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (playlistExpander != null) {
					playlistExpander.cancel();
				}
				// Stopping the service leads to onDestroy, which cancels a running loader or
				// expander again unless a save is in progress.
				stopSelf();
			}
		} 
		return super.onStartCommand(intent, flags, startId);
	}
}
