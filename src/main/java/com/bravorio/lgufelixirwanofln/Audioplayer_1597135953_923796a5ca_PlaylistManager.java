/*
 * An IntentService that loads, expands and saves one playlist on its worker thread and reports
 * each outcome through local broadcasts. Each step records a PlaylistStatus both in memory and in
 * shared preferences, so other components can poll progress with readStatus, isLoading,
 * isExpanding and isSaving. A load reads a file through PlaylistLoader, rejects data that is too
 * old, and stores the result in a static field. Expand and save both work from that field, so a
 * load or setLoadedPlaylist must come first. Cancel requests are handled in onStartCommand on the
 * main thread: it sets a volatile flag and cancels the current loader or expander, and the worker
 * thread checks these after each step.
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

public class Audioplayer_1597135953_923796a5ca_PlaylistManager extends IntentService
{
	/**
	 * This prefix also names the broadcasts and, minus its trailing dot, the shared-preferences
	 * file.
	 */
	private static final String ACTION_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135953_923796a5ca.PlaylistManager.";
	private static final String ACTION_LOAD = ACTION_PREFIX + "action.LOAD";
	private static final String ACTION_EXPAND = ACTION_PREFIX + "action.EXPAND";
	private static final String ACTION_SAVE = ACTION_PREFIX + "action.SAVE";
	private static final String ACTION_CANCEL = ACTION_PREFIX + "action.CANCEL";

	private static final String BROADCAST_PREFIX = ACTION_PREFIX + "broadcast.";
	private static final String BROADCAST_PLAYLIST_LOADED = BROADCAST_PREFIX + "PLAYLIST_LOADED";
	private static final String BROADCAST_PLAYLIST_NOT_LOADED = BROADCAST_PREFIX + "PLAYLIST_NOT_LOADED";
	private static final String BROADCAST_PLAYLIST_EXPANDED = BROADCAST_PREFIX + "PLAYLIST_EXPANDED";
	private static final String BROADCAST_PLAYLIST_SAVED = BROADCAST_PREFIX + "PLAYLIST_SAVED";
	private static final String BROADCAST_ERROR = BROADCAST_PREFIX + "ERROR";

	private static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
	private static final String EXTRA_FILENAME = EXTRA_PREFIX + "FILENAME";

	private static final String EXTRA_FILES_RES_ID = EXTRA_PREFIX + "FILES_RES_ID";
	private static final String EXTRA_TITLES_RES_ID = EXTRA_PREFIX + "TITLES_RES_ID";
	private static final String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_PREFIX + "DESCRIPTIONS_RES_ID";
	private static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "TRACK_TYPES_RES_ID";
	private static final String EXTRA_MAX_AGE_MILLISECS = EXTRA_PREFIX + "MAX_AGE_MILLISECS";
	private static final String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_PREFIX + "SAVE_AFTER_EXPANDING";
	private static final String EXTRA_PLAYLIST_ID = EXTRA_PREFIX + "PLAYLIST_ID";
	private static final String EXTRA_STATUS = EXTRA_PREFIX + "STATUS";

	/**
	 * Strips the final "." so the preference file name is the action prefix without its separator.
	 */
	private static final String SHAREDPREF_NAME = ACTION_PREFIX.substring(0, ACTION_PREFIX.length() - 1);
	private static final String SHAREDPREF_KEY_STATUS = "STATUS";

	// Время, через которое список воспроизведения считается устаревшим, если в запросе не задано иное - 24 часа
	static final long _STALE_AFTER_MILLISECS = 86400000;
	/**
	 * Static so the playlist outlives a single service instance; load and expand replace it, save
	 * and expand read it, and other classes reach it through getLoadedPlaylist and
	 * setLoadedPlaylist.
	 */
	private static Playlist loadedPlaylist;
	/**
	 * These three fields are volatile because onStartCommand writes them on the main thread while
	 * onHandleIntent reads them on the worker thread.
	 */
	private volatile Playlist.PlaylistLoader currentLoader;
	private volatile Playlist.PlaylistExpander currentExpander;
	private volatile boolean cancelled; 
	private LocalBroadcastManager broadcastManager;
	/**
	 * Mirrors the persisted status; broadcastError and the not-loaded broadcast send its current
	 * name.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

	public Audioplayer_1597135953_923796a5ca_PlaylistManager()
	{
		super("Audioplayer_1597135953_923796a5ca_PlaylistManager");
	}

	/**
	 * The max age of 0 turns off the staleness test in loadPlaylist, which only applies when
	 * maxAgeMillisecs > 0; the 24-hour default applies only to load intents sent without this
	 * extra.
	 */
	static Intent createLoadIntent(final Context context, final String filename)
	{
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597135953_923796a5ca_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	/**
	 * Returns null on cancel, loader failure, stale data or an I/O error. Status is set here only
	 * for stale, not-found, I/O errors and loader failure (ERROR_LOADING); cancellation is decided
	 * by the caller.
	 */
	private Playlist loadPlaylist(final String filename, final long maxAgeMillisecs)
	{
		Playlist addedPlaylist = null;
		// Kept in the field rather than a local so onStartCommand and onDestroy can cancel this
		// loader while it runs.
		currentLoader = new Playlist.PlaylistLoader();
		if (currentLoader != null)
		{
			try
			{
				// Age is measured from the request start. Example: data stamped 25 h before start
				// gives an age of 90,000,000 ms, above the 86,400,000 default, so STALE; a stamp
				// later than the start gives a negative age and is also STALE.
				long startTimeMillisecs = System.currentTimeMillis();
				currentLoader.load(this, filename);
				if (currentLoader.isCancelled() || currentLoader.hasFailed())
				{
					if (currentLoader.hasFailed())
					{
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
					return addedPlaylist;
				}
				long ageOfDataMillisecs = startTimeMillisecs - currentLoader.timestamp;
				if (maxAgeMillisecs > 0 && (ageOfDataMillisecs < 0 || ageOfDataMillisecs > maxAgeMillisecs))
				{
					setStatus(PlaylistStatus.STALE);
					return addedPlaylist;
				}
				// The data is only read, marked FRESH and handed to AudioService after the cancel,
				// failure and age checks have passed.
				addedPlaylist = currentLoader.read(this);
				setStatus(PlaylistStatus.FRESH);
				AudioService.onPlaylistLoaded(addedPlaylist);
			}
			catch(FileNotFoundException e)
			{
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch(IOException e)
			{
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return addedPlaylist;
	}

	/**
	 * Returns UNKNOWN when nothing has been stored yet. A stored string that is not a constant
	 * name makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(final ContextWrapper wrapper)
	{
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		SharedPreferences sharedPrefs = wrapper.getSharedPreferences(SHAREDPREF_NAME,
			Context.MODE_PRIVATE);
		if (sharedPrefs != null && sharedPrefs.contains(SHAREDPREF_KEY_STATUS))
		{
			result = PlaylistStatus.valueOf(sharedPrefs.getString(SHAREDPREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return result;
	}

	public static String getActionPrefix()
	{
		return ACTION_PREFIX;
	}

	static void setLoadedPlaylist(final Playlist playlist)
	{
		loadedPlaylist = playlist;
	}

	/**
	 * A null playlist, or a null or empty filename, skips the save and falls through to
	 * ERROR_SAVING and an error broadcast. A successful save returns early, before that path.
	 */
	private void savePlaylist(final Playlist playlistToSave, final String filename)
	{
		if (playlistToSave != null && filename != null && !("".equals(filename)))
		{
			setStatus(PlaylistStatus.SAVING);
			// Stored in currentLoader while status is SAVING, which onDestroy uses to leave this
			// loader uncancelled.
			currentLoader = new Playlist.PlaylistLoader(playlistToSave);
			if (currentLoader == null)
			{
				return;
			}
			try
			{
				currentLoader.save(this, filename);
				setStatus(PlaylistStatus.SAVED);
				broadcastPlaylistSaved(filename);
				return;
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}

	/**
	 * commit() writes synchronously, so a readStatus from another component sees the new value as
	 * soon as this returns.
	 */
	private void setStatus(final PlaylistStatus newStatus)
	{
		status = newStatus;
		persistStatus(SHAREDPREF_KEY_STATUS, newStatus);
	}

	private void broadcastPlaylistSaved(final String filename)
	{
		Intent intent = new Intent();
		intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(intent);
	}

	private void persistStatus(final String prefKey, final PlaylistStatus prefValue)
	{
		SharedPreferences sharedPrefs = getSharedPreferences(SHAREDPREF_NAME, Context.MODE_PRIVATE);
		if (sharedPrefs != null)
		{
			SharedPreferences.Editor editor = sharedPrefs.edit();
			if (editor != null)
			{
				editor.putString(prefKey, prefValue.name());
				editor.commit();
			}
		}
	}

	/**
	 * The broadcast carries the current status, so receivers can tell the failure causes apart.
	 * The filename and playlist id are added only when non-null.
	 */
	private void broadcastError(final String filename, final String playlistId)
	{
		Intent intent = new Intent();
		intent.setAction(BROADCAST_ERROR);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null)
		{
			intent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null)
		{
			intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		broadcastManager.sendBroadcast(intent);
	}

	static Playlist getLoadedPlaylist()
	{
		return loadedPlaylist;
	}

	/**
	 * Reads the persisted value, not the instance field, so it works from any ContextWrapper
	 * without a service instance.
	 */
	static boolean isExpanding(ContextWrapper wrapper)
	{
		PlaylistStatus status = readStatus(wrapper);
		return status == PlaylistStatus.EXPANDING;
	}

	/**
	 * EXPANDING also counts as loading.
	 */
	static boolean isLoading(ContextWrapper wrapper)
	{
		PlaylistStatus status = readStatus(wrapper);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isSaving(ContextWrapper wrapper)
	{
		PlaylistStatus status = readStatus(wrapper);
		// Сохранение вызывается также после завершения развертывания
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Every broadcast helper uses this manager, and onCreate runs before any intent is
		// handled.
		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy()
	{
		// A loader that is saving is left alone so the save is not marked cancelled. A running
		// expander is cancelled in every case.
		if (status != PlaylistStatus.SAVING)
		{
			if (currentLoader != null)
			{
				if (currentLoader.isPending() || currentLoader.isRunning())
				{
					currentLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
			}
		}
		if (currentExpander != null)
		{
			if (currentExpander.isPending() || currentExpander.isRunning())
			{
				currentExpander.cancel();
			}
		}
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Runs on the single worker thread, one queued intent at a time, in the order they were
		// sent.
		if (intent != null)
		{
			String action = intent.getAction();
			if (ACTION_LOAD.equals(action))
			{
				// LOADING is recorded before validation, so a missing or empty filename moves
				// LOADING to ERROR_LOADING.
				setStatus(PlaylistStatus.LOADING);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, _STALE_AFTER_MILLISECS);
				if (filename == null || "".equals(filename))
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}
				final Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
				// Cancellation wins over the load result: even a successfully read playlist is
				// dropped and reported as CANCELLED_LOADING.
				if (cancelled || ((currentLoader != null && currentLoader.isCancelled()) || (currentExpander != null && currentExpander.isCancelled())))
				{
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
					return;
				}
				if (playlist != null)
				{
					// The static playlist is set only here, on success; a failed load leaves the
					// previous one in place.
					broadcastPlaylistLoaded(filename, playlist);
				}
				else
				{
					Intent intentPlaylistNotLoaded = new Intent();
					intentPlaylistNotLoaded.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
					intentPlaylistNotLoaded.addCategory(Intent.CATEGORY_DEFAULT);
					// Holds whatever loadPlaylist left: STALE, NOT_FOUND, or ERROR_LOADING (also
					// if the loader reported failure).
					intentPlaylistNotLoaded.putExtra(EXTRA_STATUS, status.name());
					intentPlaylistNotLoaded.putExtra(EXTRA_FILENAME, filename);
					broadcastManager.sendBroadcast(intentPlaylistNotLoaded);
				}
				return;
			}
			if (ACTION_EXPAND.equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion works on the playlist left by an earlier load, expand or
				// setLoadedPlaylist call; if there is none, the result is ERROR_EXPANDING.
				Playlist playlist = loadedPlaylist;
				if (playlist == null)
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);

					broadcastError(null, null);
					return;
				}
				String playlistId = playlist.id;
				// All four ids default to 0 when the extra is absent.
				int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
				int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
				int descsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
				int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				boolean saveExpanded = false;
				// A null filename passes this test, because "".equals(null) is false; savePlaylist
				// then rejects it with ERROR_SAVING after the expansion has succeeded.
				if (!"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false))
				{
					saveExpanded = true;
				}
				Playlist expandedPlaylist;
				// Checked before expanding, so a cancel that has already arrived skips reading the
				// resources.
				if (cancelled)
				{
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
					expandedPlaylist = null;
					return;
				}
				else
				{
					expandedPlaylist = expandPlaylist(playlist, filesResId, titlesResId, descsResId, trackTypesResId);
				}
				// Catches a cancel that onStartCommand delivered while addTracks or build was
				// running.
				if ((currentExpander != null && currentExpander.isCancelled()))
				{
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
					return;
				}
				if (expandedPlaylist != null)
				{
					// Order: status, then AudioService, then the broadcast (which replaces the
					// static playlist), then the optional save of the same expanded playlist.
					setStatus(PlaylistStatus.EXPANDED);
					AudioService.onPlaylistExpanded(expandedPlaylist);
					broadcastPlaylistExpanded(expandedPlaylist);
					if (saveExpanded)
					{
						savePlaylist(expandedPlaylist, filename);
					}
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				}
				return;
			}
			if (ACTION_SAVE.equals(action))
			{
				setStatus(PlaylistStatus.SAVING);
				// Saves whatever playlist is currently static, whether loaded or expanded.
				Playlist playlistToSave = loadedPlaylist;
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(playlistToSave, filename);
				return;
			}
			// The cancel has already taken effect in onStartCommand; the queued copy only needs to
			// be consumed here.
			if (ACTION_CANCEL.equals(action))
			{
				return;
			}
		}
	}

	/**
	 * Builds a new playlist with the same id, title, description, author, category and artwork,
	 * plus tracks from four string-array resources. Each id must name a string array, or
	 * getStringArray throws Resources.NotFoundException, which this method does not catch.
	 */
	private Playlist expandPlaylist(final Playlist playlistToExpand, final int filesResId, final int titlesResId, final int descriptionsResId, final int trackTypesResId)
	{
		if (playlistToExpand == null)
		{
			return null;
		}

		Playlist expandedPlaylist = null;

		Resources res = getResources();
		if (res != null)
		{
			// Assigned to the field before use so onStartCommand and onDestroy can cancel it
			// mid-build.
			currentExpander = new Playlist.PlaylistExpander(playlistToExpand.id, playlistToExpand.title);
			if (currentExpander != null)
			{
				String[] filesToAdd = res.getStringArray(filesResId);
				String[] titlesToAdd = res.getStringArray(titlesResId);
				String[] descriptionsToAdd = res.getStringArray(descriptionsResId);
				String[] trackTypesToAdd = res.getStringArray(trackTypesResId);

				Playlist.PlaylistExpander expander = currentExpander;
				expander.description = playlistToExpand.description;
				expander.author = playlistToExpand.author;
				expander.category = playlistToExpand.category;
				expander.artwork = playlistToExpand.artwork;

				expandedPlaylist = expander.addTracks(filesToAdd, titlesToAdd, descriptionsToAdd, trackTypesToAdd).build();
			}
		}
		return expandedPlaylist;
	}

	private void broadcastPlaylistExpanded(final Playlist expandedPlaylist)
	{
		if (expandedPlaylist != null)
		{
			Intent intentPlaylistExpanded = new Intent();
			intentPlaylistExpanded.setAction(Audioplayer_1597135953_923796a5ca_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
			intentPlaylistExpanded.addCategory(Intent.CATEGORY_DEFAULT);
			// The static playlist is replaced before sending, so a receiver that calls
			// getLoadedPlaylist sees the expanded version.
			loadedPlaylist = expandedPlaylist;			
			intentPlaylistExpanded.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
			broadcastManager.sendBroadcast(intentPlaylistExpanded);
		}
	}

	private void broadcastPlaylistLoaded(final String filename, final Playlist loadedPlaylist)
	{
		if (loadedPlaylist != null)
		{
			Intent intentPlaylistLoaded = new Intent();
			intentPlaylistLoaded.setAction(Audioplayer_1597135953_923796a5ca_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
			intentPlaylistLoaded.addCategory(Intent.CATEGORY_DEFAULT);
			// Set before the broadcast for the same reason: receivers read the new playlist
			// through getLoadedPlaylist.
			Audioplayer_1597135953_923796a5ca_PlaylistManager.setLoadedPlaylist(loadedPlaylist);			
			intentPlaylistLoaded.putExtra(EXTRA_FILENAME, filename);
			intentPlaylistLoaded.putExtra(EXTRA_PLAYLIST_ID, loadedPlaylist.id);
			broadcastManager.sendBroadcast(intentPlaylistLoaded);
		}
	}

	/**
	 * Called on the main thread even while onHandleIntent is busy. The cancelled flag is never
	 * reset on this instance, so any intent this instance handles afterwards reports cancellation.
	 * super still queues the intent for onHandleIntent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Отмена обрабатывается сразу, не дожидаясь очереди onHandleIntent
		if (intent != null)
		{
			String action = intent.getAction();
			if (ACTION_CANCEL.equals(action))
			{
				cancelled = true;
				if (currentLoader != null)
				{
					currentLoader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
				if (currentExpander != null)
				{
					currentExpander.cancel();
				}
				// stopSelf() with no id stops the service regardless of intents still queued.
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
