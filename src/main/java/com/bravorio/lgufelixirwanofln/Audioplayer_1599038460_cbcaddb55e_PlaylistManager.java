package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 *
 * Helper {@link Service} that loads, expands and saves playlist-related data asynchronously.
 *
 */
public class Audioplayer_1599038460_cbcaddb55e_PlaylistManager extends IntentService {

	private LocalBroadcastManager broadcaster;
	/**
	 * Volatile because onStartCommand and onDestroy read it on the main thread while
	 * onHandleIntent writes it on the IntentService worker thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	
	/**
	 * Name of the SharedPreferences file that holds the persisted status, so getStatus can read it
	 * from any component without a reference to this service.
	 */
	private static final String PREFS = "com.exampleapps.lgufelixirwanofln.Audioplayer_1599038460_cbcaddb55e.PlaylistManager";
	private static final String ACTION_PREFIX = "com.exampleapps.lgufelixirwanofln.Audioplayer_1599038460_cbcaddb55e.PlaylistManager.";
	
	static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
	static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
	static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
	static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";
	static final String BROADCAST_PLAYLIST_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_LOADED";
	static final String BROADCAST_PLAYLIST_NOT_LOADED = ACTION_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
	static final String BROADCAST_PLAYLIST_EXPANDED = ACTION_PREFIX + "broadcast.PLAYLIST_EXPANDED";
	static final String BROADCAST_PLAYLIST_SAVED = ACTION_PREFIX + "broadcast.PLAYLIST_SAVED";
	static final String BROADCAST_ERROR = ACTION_PREFIX + "broadcast.ERROR";
	
	static final String EXTRA_FILES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.FILES_RES_ID";
	static final String EXTRA_TITLES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.TITLES_RES_ID";
	static final String EXTRA_DESCRIPTIONS_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.DESCRIPTIONS_RES_ID";
	static final String EXTRA_TRACK_TYPES_RES_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.TRACK_TYPES_RES_ID";
	static final String EXTRA_FILENAME = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.FILENAME";
	static final String EXTRA_SAVE_AFTER_EXPANDING = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.SAVE_AFTER_EXPANDING";
	static final String EXTRA_MAX_AGE_MILLISECS = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.MAX_AGE_MILLISECS";
	static final String EXTRA_PLAYLIST_ID = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.PLAYLIST_ID";
	static final String EXTRA_STATUS = "com.exampleapps.lgufelixirwanofln.PlaylistManager" + ".extra.STATUS";
	
	/**
	 * Used only when a LOAD intent has no MAX_AGE_MILLISECS extra. createLoadIntent always sets 0,
	 * so this default never applies to its intents.
	 */
	private static final long MAX_AGE_MILLISECS_DEFAULT = DateUtils.DAY_IN_MILLIS;
	
	/**
	 * Set only by a CANCEL in onStartCommand and never reset, so it affects every later intent
	 * this instance handles.
	 */
	private volatile boolean cancelled = false;
	
	/**
	 * Loader of the last playlist to be explicitly loaded or saved.
	 */
	private volatile Playlist.PlaylistLoader loadingPlaylist;
	/**
	 * Kept in a field so onStartCommand and onDestroy can cancel an expansion running on the
	 * worker thread.
	 */
	private volatile Playlist.PlaylistExpander expander;
	/**
	 * Playlist last associated to the current audio session.
	 */
	private static Playlist currentPlaylist = null;

	static final class Extra {
		public static final String FILES_RES_ID = EXTRA_FILES_RES_ID;
		public static final String TITLES_RES_ID = EXTRA_TITLES_RES_ID;
		public static final String DESCRIPTIONS_RES_ID = EXTRA_DESCRIPTIONS_RES_ID;
		public static final String TRACK_TYPES_RES_ID = EXTRA_TRACK_TYPES_RES_ID;
		public static final String FILENAME = EXTRA_FILENAME;
		public static final String MAX_AGE_MILLISECS = EXTRA_MAX_AGE_MILLISECS;
		public static final String SAVE_AFTER_EXPANDING = EXTRA_SAVE_AFTER_EXPANDING;
		public static final String PLAYLIST_ID = EXTRA_PLAYLIST_ID;
		public static final String STATUS = EXTRA_STATUS;
	}
	
	public static String getActionPrefix() {
		return ACTION_PREFIX;
	}
	
	/**
	 * A max age of 0 turns off the age check in loadPlaylist, so a file of any age is accepted.
	 */
	static Intent createLoadIntent(Context activity, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, activity, Audioplayer_1599038460_cbcaddb55e_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		// ignore age
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}
	
	/**
	 * Load the given playlist and associate it with the receiver.
	 * 
	 * @param filename Name of file to be loaded.
	 * @param maxAgeMilliSecs Maximum age the file can have for it to be loaded. If the file is
	 * older, {@code null} is returned.
	 * @return Loaded playlist, or {@code null} if the file no longer exists or if it's out of date.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
		// Stored in a field before open() so a CANCEL arriving on the main thread can mark this
		// loader cancelled while it works.
		loadingPlaylist = new Playlist.PlaylistLoader();
		Playlist result = null;
		if (loadingPlaylist != null) {
			try {
				// Taken before open(), so the time spent opening does not count toward the file's
				// age.
				long now = System.currentTimeMillis();
				loadingPlaylist.load(this, filename);
				// If the loader was cancelled, no status is set here. If it failed without an
				// exception, the status is ERROR_LOADING. Either way the result stays null.
				if (!(loadingPlaylist.isCancelled() || loadingPlaylist.hasFailed())) {
					long age = now - loadingPlaylist.timestamp;
					// is it too old?
					if (maxAgeMilliSecs > 0L && (age < 0 || age > maxAgeMilliSecs)) {
						setStatus(PlaylistStatus.STALE);
					} else {
						result = loadingPlaylist.read(this);
						setStatus(PlaylistStatus.FRESH);
						// AudioService is told before the caller sends the LOADED broadcast.
						AudioService.onPlaylistLoaded(result);
					}
				} else if (loadingPlaylist.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch (FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return result;
	}
	
	static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, MODE_PRIVATE);
		if (prefs != null) {
			if (prefs.contains(Pref.STATUS)) {
				// Holds UNKNOWN when nothing has been stored yet. valueOf throws
				// IllegalArgumentException if the stored string is not a PlaylistStatus name.
				result = PlaylistStatus.valueOf(prefs.getString(Pref.STATUS, PlaylistStatus.UNKNOWN.name()));
			}
		}
		return result;
	}

	static boolean isExpanding(ContextWrapper context) {
		return getStatus(context) == PlaylistStatus.EXPANDING;
	}

	/**
	 * @return {@code true} if {@link Audioplayer_1599038460_cbcaddb55e_PlaylistManager} was (or is being)
	 * started in order to load some playlist.
	 */
	static boolean isLoading(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		// EXPANDING also counts as saving in isSaving, so during an expansion both methods return
		// true.
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * @return {@code true} iff playlist last associated to the current audio session is about to
	 * but not yet fully saved, or if it's being expanded.
	 */
	static boolean isSaving(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	/**
	 * Save the given playlist.
	 * 
	 * @param playlist {@link Playlist} to be saved to disk.
	 * @param filename Base name of file where playlist will be saved.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		// A null playlist, a null filename or an empty filename ends in ERROR_SAVING plus an error
		// broadcast, the same as a write IOException.
		if (playlist != null && filename != null && !"".equals(filename)) {
			setStatus(PlaylistStatus.SAVING);
			// Stored in the field while status is SAVING, so onDestroy leaves this write running.
			loadingPlaylist = new Playlist.PlaylistLoader(playlist);
			if (loadingPlaylist == null) {
				return;
			}
			try {
				loadingPlaylist.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSaved(filename);
				// Returning here keeps the error path below for failures only.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	private void setStatus(PlaylistStatus status) {
		this.status  = status;
		putStatus(Pref.STATUS, status);
	}
	
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Extra.FILENAME, filename);
        broadcaster.sendBroadcast(intent);
	}

	private void putStatus(String key, PlaylistStatus status) {
		SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString(key, status.name());
				// commit() writes synchronously on the worker thread, so getStatus sees the new
				// value as soon as setStatus returns.
				editor.commit();
			}
		}
	}
	
	private void broadcastError(String filename, String playlistId) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Takes the status from the field, so callers must call setStatus before broadcastError.
        intent.putExtra(Extra.STATUS, status.name());
        if (filename != null) {
        	intent.putExtra(Extra.FILENAME, filename);
        }
        if (playlistId != null) {
        	intent.putExtra(Extra.PLAYLIST_ID, playlistId);
        }
        broadcaster.sendBroadcast(intent);
	}

	private static final class Pref {
		static final String STATUS = "STATUS";
	}

	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}

	public Audioplayer_1599038460_cbcaddb55e_PlaylistManager() {
		// The name is passed to IntentService, which uses it for its worker thread.
		super(Audioplayer_1599038460_cbcaddb55e_PlaylistManager.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Get a handle to the Local Broadcast Manager
        broadcaster = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// don't cancel this PlaylistLoader if saving
		if (status != PlaylistStatus.SAVING && loadingPlaylist != null
				&& (loadingPlaylist.isPending() || loadingPlaylist.isRunning())) {
			loadingPlaylist.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}

	/**
	 * This method does most of the work in this {@link IntentService}, executing as required
	 * by the value of the {@code action} field in the given intent.
	 * 
	 * @param intent If {@code null}, no work is done.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String action = intent.getAction();
			if (ACTION_LOAD.equals(action)) {
				// Persisted before the filename is checked, so isLoading is true from the start of
				// the request.
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(Extra.FILENAME);
				long maxAgeMilliSecs = intent.getLongExtra(Extra.MAX_AGE_MILLISECS,
						MAX_AGE_MILLISECS_DEFAULT);
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					// First, see if we have that playlist saved.
					Playlist pl = loadPlaylist(filename, maxAgeMilliSecs);
					// Checked after the load because a cancelled loader also returns null. Without
					// this check a cancel would be reported as NOT_LOADED instead of
					// CANCELLED_LOADING.
					if (cancelled ||
							(loadingPlaylist != null && loadingPlaylist.isCancelled()) ||
							(expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (pl != null) {
						broadcastPlaylistLoaded(filename, pl);
					} else {
						// Status is STALE, NOT_FOUND or ERROR_LOADING. It is still LOADING if
						// open() was cancelled without throwing.
						broadcastPlaylistNotLoaded(filename);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// remember playlist to expand
				Playlist playlist = currentPlaylist;
				String playlistId = null;
				if (playlist == null) {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				} else {
					playlistId = playlist.id;
					// Callers must supply all four IDs. A missing one stays 0, which is not a
					// valid resource ID, so getStringArray throws Resources.NotFoundException.
					int filesResId = intent.getIntExtra(Extra.FILES_RES_ID, 0);
		 	    	int titlesResId = intent.getIntExtra(Extra.TITLES_RES_ID, 0);
		 	    	int descriptionsResId = intent.getIntExtra(Extra.DESCRIPTIONS_RES_ID, 0);
		 	    	int trackTypesResId = intent.getIntExtra(Extra.TRACK_TYPES_RES_ID, 0);
		 	    	String filename = intent.getStringExtra(Extra.FILENAME);
		 	    	// A null filename passes this test. If the flag is set, savePlaylist then
		 	    	// reports ERROR_SAVING.
		 	    	boolean saveAfterExpanding = !"".equals(filename)
		 	    			&& intent.getBooleanExtra(Extra.SAVE_AFTER_EXPANDING, false);
					Playlist expandedPlaylist = null;
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					} else {
						if (playlist != null) {
							Resources rx = getResources();
							if (rx != null) {
								expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
								if (expander != null) {
				 		    		String[] fileList = rx.getStringArray(filesResId);
				 		    		String[] titleList = rx.getStringArray(titlesResId);
				 		    		String[] descriptionList = rx.getStringArray(descriptionsResId);
				 		    		String[] trackTypeList = rx.getStringArray(trackTypesResId);
									// initialize expander from content in playlist
									expander.author = playlist.author;
									expander.description = playlist.description;
									expander.artwork = playlist.artwork;
									expander.category = playlist.category;
									// expand playlist
									expandedPlaylist = expander.addTracks(fileList, titleList, descriptionList, trackTypeList).build();
								}
							}
						}
					}
					// Cancellation is checked after expand() and takes priority over a non-null
					// result.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					} else if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						// AudioService, the broadcast and currentPlaylist all receive
						// expandedPlaylist.
						AudioService.onPlaylistExpanded(expandedPlaylist);
						// send a broadcast that the new, expanded playlist has been loaded
						broadcastPlaylistExpanded(filename, expandedPlaylist);
						if (saveAfterExpanding) {
							savePlaylist(expandedPlaylist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
			} else if (ACTION_SAVE.equals(action)) {
				// savePlaylist sets SAVING again only when its arguments are valid.
				setStatus(PlaylistStatus.SAVING);
				savePlaylist(currentPlaylist, intent.getStringExtra(Extra.FILENAME));
			} else if (ACTION_CANCEL.equals(action)) {
				// Cancelling is handled in onStartCommand(); nothing to do here.
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// Handled here on the main thread because onHandleIntent runs intents one at a time.
			// There, a CANCEL would wait behind the work it is meant to stop.
			if (ACTION_CANCEL.equals(intent.getAction())) {
				cancelled = true;
				if (loadingPlaylist != null) {
					loadingPlaylist.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (expander != null) {
					expander.cancel();
				}
				// onDestroy runs the same cancellation checks again.
				stopSelf();
			}
		}
		// The CANCEL intent is still queued and reaches onHandleIntent, where it does nothing.
		return super.onStartCommand(intent, flags, startId);
	}

	private void broadcastPlaylistLoaded(String filename, Playlist pl) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Replaced before the broadcast is sent, so receivers calling getCurrentPlaylist get the
        // loaded playlist.
        currentPlaylist = pl;
        intent.putExtra(Extra.FILENAME, filename);
        intent.putExtra(Extra.PLAYLIST_ID, pl.id);
        broadcaster.sendBroadcast(intent);
	}

	private void broadcastPlaylistExpanded(String filename, Playlist pl) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        currentPlaylist = pl;
        intent.putExtra(Extra.PLAYLIST_ID, pl.id);
        broadcaster.sendBroadcast(intent);
	}

	private void broadcastPlaylistNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Carries the status current when this is sent, which tells receivers why nothing was
        // loaded.
        intent.putExtra(Extra.STATUS, status.name());
        intent.putExtra(Extra.FILENAME, filename);
        broadcaster.sendBroadcast(intent);
	}

}
