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

/*
 * An IntentService that handles the loading, saving, or expanding of playlists.
 */

public class Audioplayer_1597135273_d5faffee55_PlaylistManager extends IntentService
{
	/*-[ CONSTANTS ]-------------------------------------------------------------------------------*/
	private static final String ACTION_LOAD =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.action.LOAD";
	private static final String ACTION_EXPAND =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.action.EXPAND";
	private static final String ACTION_SAVE =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.action.SAVE";
	/**
	 * CANCEL is acted on only in onStartCommand; onHandleIntent matches no branch for it and does
	 * nothing.
	 */
	private static final String ACTION_CANCEL =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.action.CANCEL";

	private static final String BROADCAST_PLAYLIST_LOADED =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.broadcast.PLAYLIST_LOADED";
	/**
	 * Sent when a load finishes without a playlist. Bad input and cancellation go out as
	 * BROADCAST_ERROR instead.
	 */
	private static final String BROADCAST_PLAYLIST_NOT_LOADED =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.broadcast.PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.broadcast.ERROR";

	private static final String EXTRA_FILENAME =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
	private static final String EXTRA_MAX_AGE_MILLISECS =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
	private static final String EXTRA_STATUS =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS";
	private static final String EXTRA_PLAYLIST_ID =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
	private static final String EXTRA_FILES_RES_ID =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	private static final String EXTRA_SAVE_AFTER_EXPANDING =
		"com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

	private static final String PREFERENCES_NAME =
		"com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager";
	private static final String KEY_STATUS = "STATUS";

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000. Used only when the load intent has no max-age extra.
	 */
	private static final long   DEFAULT_MAX_AGE_MILLISECS = 86400000L; // one day


	/*-[ PRIVATE VIRTUAL FIELDS ]------------------------------------------------------------------*/
	private LocalBroadcastManager                  broadcaster;
	/**
	 * Written on the main thread in onStartCommand and read on the worker thread in
	 * onHandleIntent, hence volatile.
	 */
	private volatile boolean                       cancelled;
	/**
	 * Replaced on the worker thread but cancelled from the main thread (onStartCommand,
	 * onDestroy), so it must be volatile.
	 */
	private volatile Playlist.PlaylistExpander     playlistExpander;
	private volatile Playlist.PlaylistLoader       playlistLoader;
	/**
	 * In-memory copy of the persisted status. broadcastError reads this field, so it must be set
	 * before any error broadcast.
	 */
	private volatile PlaylistStatus                status = PlaylistStatus.UNKNOWN;


	/*-[ LIFECYCLE ]-------------------------------------------------------------------------------*/
	/**
	 * Constructor.
	 */
	public Audioplayer_1597135273_d5faffee55_PlaylistManager()
	{
		// IntentService uses this name for its worker thread.
		super("Audioplayer_1597135273_d5faffee55_PlaylistManager");
	}


	/*-[ PUBLIC STATIC METHODS ]-------------------------------------------------------------------*/
	/**
	 * Return a common prefix for intent actions.
	 *
	 * @return a common prefix string for the intent actions defined in PlaylistManager.
	 */
	public static String getActionPrefix()
	{
		// Must stay equal to the start of every ACTION_ and BROADCAST_ string. The EXTRA_ keys use
		// a shorter prefix and do not match it.
		return "com.example.lgufelixirwanofln.Audioplayer_1597135273_d5faffee55.PlaylistManager.";
	}


	/*-[ PUBLIC METHODS ]--------------------------------------------------------------------------*/
	// IntentService
	/**
	 * Called by the system when the service is first created. Do not call this method directly.
	 */
	@Override
	public void onCreate()
	{
		// ... then perform normal onCreate() processing
		super.onCreate();

		// Instantiate a broadcaster.
		broadcaster = LocalBroadcastManager.getInstance(this);
	}


	/**
	 * Called by the system as the service is shutting down. Do not call this method directly.
	 */
	@Override
	public void onDestroy()
	{
		// If we are not currently saving a playlist...
		if (status != PlaylistStatus.SAVING)
		{
			// If there is a playlist loader that is still busy...
			if ((playlistLoader != null) && (playlistLoader.isPending() || playlistLoader.isRunning()))
			{
				// The loader is spared during SAVING because savePlaylist reuses playlistLoader to
				// write the file. The expander is cancelled in every state.
				playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED; // Attempt to cancel loading
			}
		}

		// If there is a playlist expander that is still busy...
		if ((playlistExpander != null) && (playlistExpander.isPending() || playlistExpander.isRunning()))
		{
			playlistExpander.cancel(); // Attempt to cancel expanding
		}

		// Continue with normal onDestroy() processing
		super.onDestroy();
	}


	/**
	 * Handle a load, expand or save request on the worker thread. Do not call this method
	 * directly.
	 *
	 * @param intent the request to handle.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// If there is no intent, then there is nothing to handle
		if (intent == null)
		{
			return;
		}

		// Determine what to do
		final String action = intent.getAction();

		// Load the given playlist
		if (ACTION_LOAD.equals(action))
		{
			// Update the status indicator
			setStatus(PlaylistStatus.LOADING);

			// Gather the information we need to perform the request
			String filename = intent.getStringExtra(EXTRA_FILENAME);
			// A value of zero or less turns the age check off (see loadPlaylist).
			long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS,
				DEFAULT_MAX_AGE_MILLISECS);

			// Load the specified playlist; abort if there is no filename
			if ((filename == null) || "".equals(filename))
			{
				// Null and empty filenames are treated alike. Status is set first so the error
				// broadcast carries ERROR_LOADING; a null filename leaves out the filename extra.
				setStatus(PlaylistStatus.ERROR_LOADING);
				broadcastError(filename, null);
				return;
			}
			final Playlist loadedPlaylist = loadPlaylist(filename, maxAgeMillisecs);

			// If cancelled... (broadcast an error instead of a "not loaded" notice)
			if (cancelled || ((playlistLoader != null) && playlistLoader.isCancelled()) ||
				((playlistExpander != null) && playlistExpander.isCancelled()))
			{
				// A cancel is reported as an error even when a playlist was loaded, and the loaded
				// playlist is then not made current.
				setStatus(PlaylistStatus.CANCELLED_LOADING);
				broadcastError(filename, null);
			}
			// Continue only if not cancelled... otherwise handle the loaded or not loaded playlist
			else if (loadedPlaylist != null)
			{
				// If a playlist was loaded, broadcast PLAYLIST_LOADED...
				if (loadedPlaylist != null)
				{
					// Broadcast an intent to let interested parties know about the new playlist
					final Intent loadedIntent = new Intent();
					loadedIntent.setAction(BROADCAST_PLAYLIST_LOADED);
					loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);

					// Set this playlist as current for when the activity creates
					setCurrentPlaylist(loadedPlaylist);

					// Gather the relevant information in a bundle and attach it to the intent
					loadedIntent.putExtra(EXTRA_FILENAME, filename);
					loadedIntent.putExtra(EXTRA_PLAYLIST_ID, loadedPlaylist.id);
					// currentPlaylist is set before this send, so a receiver calling
					// getCurrentPlaylist sees the new playlist.
					broadcaster.sendBroadcast(loadedIntent);
				}
			}
			// ... otherwise broadcast PLAYLIST_NOT_LOADED
			else
			{
				final Intent errorIntent = new Intent();
				errorIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
				errorIntent.addCategory(Intent.CATEGORY_DEFAULT);
				// Carries the status loadPlaylist left behind: NOT_FOUND, STALE or ERROR_LOADING.
				// A loader that reported failure also leaves ERROR_LOADING.
				errorIntent.putExtra(EXTRA_STATUS, status.name());
				errorIntent.putExtra(EXTRA_FILENAME, filename);
				broadcaster.sendBroadcast(errorIntent);
			}
		}
		// Expand the current playlist with the given string array resources
		else if (ACTION_EXPAND.equals(action))
		{
			// Update the status indicator
			setStatus(PlaylistStatus.EXPANDING);

			// Gather the information we need to perform the request
			final Playlist templatePlaylist = currentPlaylist;

			// Without a current playlist there is nothing to expand
			if (templatePlaylist == null)
			{
				// Reported with neither a filename nor a playlist id.
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, null);
				return;
			}

			// The template's id is kept so that later error broadcasts name the playlist being
			// expanded.
			String playlistId = templatePlaylist.id;
			final int tracksResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
			final int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
			final int descrsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
			final int typesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
			final String filename = intent.getStringExtra(EXTRA_FILENAME);
			// An empty filename turns the save off. A null filename with the flag set still
			// reaches savePlaylist, which reports ERROR_SAVING.
			final boolean saveAfterExpanding = (("".equals(filename)) ? false :
				intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

			// Expand the given playlist
			Playlist expandedPlaylist = null;

			// If cancelled...
			if (cancelled)
			{
				// A pending cancel skips expansion entirely; no new expander is created.
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, templatePlaylist.id);
				return;
			}
			// Continue only if not cancelled...
			else if (templatePlaylist != null)
			{
				final Resources resources = getResources();

				if (resources != null)
				{
					// Instantiate a playlist expander for the given playlist
					playlistExpander = new Playlist.PlaylistExpander(templatePlaylist.id, templatePlaylist.title);

					if (playlistExpander != null)
					{
						// Get the resources for this operation
						final String[] files = resources.getStringArray(tracksResId);
						final String[] titles = resources.getStringArray(titlesResId);
						final String[] descrs = resources.getStringArray(descrsResId);
						final String[] trackTypes = resources.getStringArray(typesResId);

						// Hand the playlist's settings over to the expander
						playlistExpander.description = templatePlaylist.description;
						// The expander is built from id and title only, so the template's metadata
						// is copied across before addTracks().
						playlistExpander.author = templatePlaylist.author;
						playlistExpander.artwork = templatePlaylist.artwork;
						playlistExpander.category = templatePlaylist.category;

						// Expand the playlist
						expandedPlaylist = playlistExpander.addTracks(files, titles, descrs, trackTypes).build();
					}
				}
			}

			// If the expander was cancelled... (broadcast an error instead of a "not expanded" notice)
			if ((playlistExpander != null) && playlistExpander.isCancelled())
			{
				// Checked before the result, so output from a cancelled expander is dropped rather
				// than made current.
				setStatus(PlaylistStatus.CANCELLED_EXPANDING);
				broadcastError(null, playlistId);
			}
			// Continue only if not cancelled... otherwise handle the expanded or not expanded
			else if (expandedPlaylist != null)
			{
				// An updated version of the current playlist has been created
				setStatus(PlaylistStatus.EXPANDED);

				// Notify AudioService
				AudioService.onPlaylistExpanded(expandedPlaylist);

				// If a playlist was created, broadcast PLAYLIST_EXPANDED...
				if (expandedPlaylist != null)
				{
					// Broadcast an intent to let interested parties know about the new playlist
					final Intent expandedIntent = new Intent();
					expandedIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
					expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);

					// Set this playlist as current for when the activity creates
					setCurrentPlaylist(expandedPlaylist);

					// Gather the relevant information in a bundle and attach it to the intent
					expandedIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
					// currentPlaylist is already the expanded playlist here. An optional save
					// follows, so the status then moves from EXPANDED to SAVING and on to SAVED or
					// ERROR_SAVING.
					broadcaster.sendBroadcast(expandedIntent);
				}

				// If the user wanted to save the expanded playlist as well...
				if (saveAfterExpanding)
				{
					// Perform the save
					savePlaylist(expandedPlaylist, filename);
				}
			}
			// ... otherwise broadcast an error
			else
			{
				// Reached when resources were unavailable or expand() returned null without a
				// cancel.
				setStatus(PlaylistStatus.ERROR_EXPANDING);
				broadcastError(null, playlistId);
			}
		}
		// Save the given playlist
		else if (ACTION_SAVE.equals(action))
		{
			// Update the status indicator
			setStatus(PlaylistStatus.SAVING);

			// Gather the information we need to perform the request
			final String filename = intent.getStringExtra(EXTRA_FILENAME);

			// Save the specified playlist
			savePlaylist(currentPlaylist, filename);
		}
	}


	/**
	 * Called by the system for each start request, on the main thread. Do not call this method
	 * directly.
	 * <p>
	 * A cancel request is handled here right away, so that it does not wait behind the running
	 * request in the worker thread.
	 *
	 * @param intent the Intent that was used to request this call.
	 * @param flags additional data about this start request.
	 * @param startId a unique integer representing this specific request to start.
	 * @return the value returned by the super implementation.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// If there is an intent, then some action needs to be taken...
		if (intent != null)
		{
			// Determine what to do and handle it...
			final String action = intent.getAction();

			// Cancel the current loading or expanding operation
			if (ACTION_CANCEL.equals(action))
			{
				// Set a flag, so that a running request can report the cancellation
				cancelled = true;

				// If there is a playlist loader...
				if (playlistLoader != null)
				{
					playlistLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED; // Attempt to cancel loading
				}

				// If there is a playlist expander...
				if (playlistExpander != null)
				{
					// The CANCEL intent still goes on to super below and is queued, but
					// onHandleIntent ignores it.
					playlistExpander.cancel(); // Attempt to cancel expanding
				}

				// Stop the service
				stopSelf();
			}
		}

		// Now call the super implementation so that the work thread gets created and the intent
		// gets "delivered"...
		return super.onStartCommand(intent, flags, startId);
	}


	/*-[ PACKAGE-LEVEL METHODS ]-------------------------------------------------------------------*/
	/**
	 * Create an intent that asks this service to load the given playlist.
	 */
	static Intent loadIntent(Context context, String filename)
	{
		// An explicit intent, so it is delivered only to this service.
		Intent loadIntent = new Intent(ACTION_LOAD, null, context,
			Audioplayer_1597135273_d5faffee55_PlaylistManager.class);
		loadIntent.putExtra(EXTRA_FILENAME, filename);
		// Zero turns the age check off, so loads started from this intent accept a saved playlist
		// of any age.
		loadIntent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L); // no age limit
		return loadIntent;
	}


	/**
	 * Read the status of the given application Context.
	 *
	 * @param contextWrapper the Context whose status needs to be read.
	 * @return the status, or PlaylistStatus.UNKNOWN.
	 */
	static PlaylistStatus readStatus(ContextWrapper contextWrapper)
	{
		// The status is stored by enum name, so renaming a PlaylistStatus constant makes older
		// stored values fail in valueOf.
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		final SharedPreferences preferences = contextWrapper.getSharedPreferences(
			PREFERENCES_NAME, Context.MODE_PRIVATE);

		// A missing file or missing key gives UNKNOWN.
		if ((preferences != null) && preferences.contains(KEY_STATUS))
		{
			status = PlaylistStatus.valueOf(preferences.getString(KEY_STATUS,
				PlaylistStatus.UNKNOWN.name()));
		}

		return status;
	}


	/**
	 * Set the current playlist.
	 *
	 * @param playlist the new current playlist.
	 */
	static void setCurrentPlaylist(Playlist playlist)
	{
		// Static, so the playlist outlives this service for as long as the process lives. It is
		// written on the worker thread and read by callers of getCurrentPlaylist.
		currentPlaylist = playlist;
	}


	/**
	 * Get the current playlist.
	 *
	 * @return the current playlist, or null if none is loaded.
	 */
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}


	/**
	 * Return whether a playlist expansion is in progress or not.
	 *
	 * @return true if the playlist is expanding; otherwise false.
	 */
	static boolean isExpanding(ContextWrapper contextWrapper)
	{
		// Reads the persisted status, not the instance field, so it works from any Context without
		// a running service instance.
		return (readStatus(contextWrapper) == PlaylistStatus.EXPANDING);
	}


	/**
	 * Return whether a playlist load or expansion is in progress or not.
	 *
	 * @return true if the playlist is loading or expanding; otherwise false.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)
	{
		final PlaylistStatus status = readStatus(contextWrapper);

		return ((status == PlaylistStatus.LOADING) || (status == PlaylistStatus.EXPANDING));
	}


	/**
	 * Return whether a playlist save or expansion is in progress or not.
	 *
	 * @return true if the playlist is saving or expanding; otherwise false.
	 */
	static boolean isSavingOrExpanding(ContextWrapper contextWrapper)
	{
		final PlaylistStatus status = readStatus(contextWrapper);

		return ((status == PlaylistStatus.SAVING) || (status == PlaylistStatus.EXPANDING));
	}


	/*-[ PRIVATE METHODS ]-------------------------------------------------------------------------*/
	/**
	 * Load the given playlist.
	 * <p>
	 * Important: Always call on a background thread since this method is blocking.
	 *
	 * @param filename
	 *            filename the playlist is loaded from.
	 * @param maxAgeMillisecs
	 *            maximum age in millisecs; an older playlist is not used. A value of zero or less
	 *            disables the check.
	 * @return the loaded playlist, or null.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillisecs)
	{
		// Start with null as return value
		Playlist loadedPlaylist = null;

		// Instantiate a loader
		this.playlistLoader = new Playlist.PlaylistLoader();

		if (playlistLoader != null)
		{
			// Load the playlist
			try
			{
				// Taken before loading, so the time spent loading does not count toward the
				// playlist's age.
				final long nowMillisecs = System.currentTimeMillis();

				// Note: a missing file is reported by a FileNotFoundException, handled below
				playlistLoader.load(this, filename);

				// Continue only if the playlist loading was not cancelled and did not fail
				if (playlistLoader.isCancelled() || playlistLoader.hasFailed())
				{
					// Return null; a reported failure is marked as a load error
					if (playlistLoader.hasFailed())
					{
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
				}
				else
				{
					// Use the playlist only if it is not older than the max specified age (a
					// negative age counts as too old)
					long elapsedMillisecs = nowMillisecs - playlistLoader.timestamp;

					// Example: max 86,400,000 with elapsed 90,000,000 gives STALE. A timestamp 500
					// ms in the future gives elapsed -500, which also gives STALE.
					if ((maxAgeMillisecs <= 0) || ((elapsedMillisecs >= 0) &&
						(elapsedMillisecs <= maxAgeMillisecs)))
					{
						// Construct a playlist with the items that were already parsed...
						loadedPlaylist = playlistLoader.read(this);
						// FRESH is stored before AudioService is told about the playlist.
						setStatus(PlaylistStatus.FRESH);
						AudioService.onPlaylistLoaded(loadedPlaylist); // update service
					}
					else
					{
						// Mark the playlist as too old
						setStatus(PlaylistStatus.STALE);
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// This is intended behavior for non-existing filenames, so fail quietly without dumping a stack trace
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException e)
			{
				// A real error
				e.printStackTrace();
				// Catches any IOException other than FileNotFoundException; that subclass must
				// stay caught first. The caller then broadcasts NOT_LOADED carrying this status.
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}

		// Null after a cancel, a failure, a stale or missing file, or an I/O error.
		return loadedPlaylist;
	}


	/**
	 * Save the given playlist.
	 * <p>
	 * Important: Always call on a background thread since this method is blocking.
	 *
	 * @param playlist
	 * 				the playlist that should be saved.
	 * @param filename
	 * 				filename where the playlist should be stored.
	 */
	private void savePlaylist(Playlist playlist, String filename)
	{
		// If there is nothing to save...
		if ((playlist == null) || (filename == null) || "".equals(filename))
		{
			// Update the status indicator
			setStatus(PlaylistStatus.ERROR_SAVING);

			// Abort
			broadcastError(filename, null);
			// This branch also covers ACTION_SAVE when no playlist is current.
			return;
		}

		// Update the status indicator
		setStatus(PlaylistStatus.SAVING);

		// Save the playlist

		playlistLoader = new Playlist.PlaylistLoader(playlist);

		// playlistLoader now holds a saving loader; onDestroy leaves it alone while the status is
		// SAVING.
		if (playlistLoader != null)
		{
			try
			{
				// SAVED and the saved broadcast follow only when save returns without throwing.
				playlistLoader.save(this, filename);

				// Update the status indicator
				setStatus(PlaylistStatus.SAVED);

				// Broadcast an intent to let interested parties know about the save operation
				broadcastPlaylistSaved(filename);
			}
			catch (IOException e)
			{
				// ERROR_SAVING is set before broadcastError so the broadcast carries it.
				e.printStackTrace();

				// Update the status indicator
				setStatus(PlaylistStatus.ERROR_SAVING);

				// Abort
				broadcastError(filename, null);
			}
		}
	}


	/**
	 * Set the status of the playlist.
	 *
	 * @param status the new status.
	 */
	private void setStatus(PlaylistStatus status)
	{
		// Store the status...
		this.status = status;
		// Persisted so readStatus can see it from other Contexts. The field is set first because
		// broadcastError reads it.
		saveStatus(KEY_STATUS, status);
	}


	/**
	 * Save the status of the playlist.
	 *
	 * @param key the preference key to store the status under.
	 * @param status the status to store.
	 */
	private void saveStatus(String key, PlaylistStatus status)
	{
		final SharedPreferences preferences = getSharedPreferences(
			PREFERENCES_NAME, Context.MODE_PRIVATE);

		if (preferences != null)
		{
			final SharedPreferences.Editor editor = preferences.edit();

			if (editor != null)
			{
				editor.putString(key, status.name());
				// commit() writes synchronously, so the new status is stored before any broadcast
				// that follows. This runs on the worker thread.
				editor.commit();
			}
		}
	}


	/**
	 * Broadcast an intent to let interested parties know about the save operation.
	 *
	 * @param filename
	 *            name of file that has been saved
	 */
	private void broadcastPlaylistSaved(String filename)
	{
		final Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Gather the relevant information in a bundle and attach it to the intent
		intent.putExtra(EXTRA_FILENAME, filename);

		// Broadcast the information together with the operation details encoded as a bundle/extras
		broadcaster.sendBroadcast(intent);
	}


	/**
	 * Broadcast an intent to let interested parties know about the error.
	 *
	 * @param filename
	 *            name of the file involved, or null
	 * @param playlistId
	 *            id of the playlist involved, or null
	 */
	private void broadcastError(String filename, String playlistId)
	{
		// Sent through LocalBroadcastManager, so only receivers inside this app's process get it.
		final Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Gather the relevant information in a bundle and attach it to the intent
		intent.putExtra(EXTRA_STATUS, status.name());

		// Filename and id are added only when non-null, so receivers must handle either extra
		// being absent.
		if (filename != null)
		{
			intent.putExtra(EXTRA_FILENAME, filename);
		}

		if (playlistId != null)
		{
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}

		// Broadcast the information together with the operation details encoded as a bundle/extras
		broadcaster.sendBroadcast(intent);
	}


	/*-[ PACKAGE-LEVEL VIRTUAL FIELDS ]------------------------------------------------------------*/
	static private Playlist               currentPlaylist; // globally available current playlist
}
