/*
 * Loads, expands and saves the shared current playlist on the IntentService worker thread, one
 * intent at a time, and reports each outcome as a local broadcast. onHandleIntent picks the work
 * by intent action: LOAD goes through loadPlaylist, EXPAND builds a larger playlist from four
 * string-array resources, and SAVE and save-after-expand go through savePlaylist. Each step
 * records a PlaylistStatus through setStatus, which also persists it for the static readStatus
 * helpers. CANCEL is acted on in onStartCommand, which marks the running loader or expander
 * cancelled so the queued work sees it afterwards.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597134809_a740b87ec6_PlaylistManager extends IntentService
{
	/**
	 * Holds the last value passed to setStatus; broadcastError and the PLAYLIST_NOT_LOADED
	 * broadcast copy its name, and onDestroy reads it on the main thread.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Assigned in onCreate, which runs before any intent is handled, so every broadcast method
	 * relies on it.
	 */
	private android.support.v4.content.LocalBroadcastManager broadcastManager;

	// reference to the currently loaded playlist
	private static Playlist currentPlaylist;

	// these values are kept in volatile variables, so they're always available
	// for onDestroy() and onStartCommand()
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	/**
	 * Set only by a CANCEL intent and never cleared, so it stays true for the rest of this service
	 * instance.
	 */
	private volatile boolean cancelled;

	public Audioplayer_1597134809_a740b87ec6_PlaylistManager()
	{
		// IntentService uses this name for its worker thread.
		super("Audioplayer_1597134809_a740b87ec6_PlaylistManager");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			final String action = intent.getAction();

			if (ACTION_LOAD.equals(action))
			{
				setStatus(PlaylistStatus.LOADING);

				final String filename = intent.getStringExtra(EXTRA_FILENAME);

				// defaults to one day
				final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

				// A missing or empty filename fails at once, before any loader is created.
				if (filename == null || "".equals(filename))
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
				else
				{
					Playlist result = loadPlaylist(filename, maxAgeMillis);
					// Cancellation wins even when loadPlaylist returned a playlist, which
					// AudioService has by then already received; currentPlaylist is left
					// unchanged.
					if ( cancelled
						|| (this.loader != null && this.loader.isCancelled())
						|| (this.expander != null && this.expander.isCancelled()))
					{
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					}
					else if (result != null)
					{
						if (result != null)
						{
							// currentPlaylist is replaced only on this success path, and the
							// broadcast carries both the filename and the new playlist id.
							final Intent broadcast = new Intent();
							broadcast.setAction(ACTION_BASE + ".broadcast.PLAYLIST_LOADED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = result;		// store a reference
							broadcast.putExtra(EXTRA_FILENAME, filename);
							broadcast.putExtra(EXTRA_PLAYLIST_ID, result.id);
							broadcastManager.sendBroadcast(broadcast);
						}
					}
					else
					{
						// The status here is whatever loadPlaylist left: STALE, NOT_FOUND or
						// ERROR_LOADING, also if the loader failed without throwing.
						final Intent broadcast = new Intent();
						broadcast.setAction(ACTION_BASE + ".broadcast.PLAYLIST_NOT_LOADED");
						broadcast.addCategory(Intent.CATEGORY_DEFAULT);
						broadcast.putExtra(EXTRA_STATUS, status.name());
						broadcast.putExtra(EXTRA_FILENAME, filename);
						broadcastManager.sendBroadcast(broadcast);
					}
				}
			}
			else if (ACTION_EXPAND.equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);

				// this is always operating on the current playlist
				Playlist playlist = currentPlaylist;

				// With no current playlist the error broadcast carries neither filename nor
				// playlist id.
				if (playlist == null)
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
				else
				{
					int filesResId = 0;
					int titlesResId = 0;
					int descriptionsResId = 0;
					int trackTypesResId = 0;
					boolean saveAfterExpanding = false;

					String playlistId = playlist.id;

					Playlist result = null;

					// Missing extras leave the resource ids at 0.
					filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);

					String filename = intent.getStringExtra(EXTRA_FILENAME);

					// The save flag is read for any filename except the empty string; a null
					// filename still gets through, and savePlaylist then answers with
					// ERROR_SAVING.
					if (!"".equals(filename))
						saveAfterExpanding = intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

					// A cancel that arrived before expanding starts returns without creating an
					// expander.
					if (cancelled)
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						return;
					}
					else if (playlist != null)
					{
						Resources res = this.getResources();
						if (res != null)
						{
							// this needs to be stored in a (volatile) member due to onDestroy() needing access
							this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
							if (this.expander != null)
							{
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);

								// The expanded playlist keeps the current playlist's id, title,
								// description, author, artwork and category; only the tracks from
								// the four parallel arrays are added.
								this.expander.description = playlist.description;
								this.expander.author = playlist.author;

								this.expander.artwork = playlist.artwork;
								this.expander.category = playlist.category;

								result = this.expander
									.addTracks(files, titles, descriptions, trackTypes)
									.build();
							}
						}
					}

					// check if expanding had been cancelled
					if (this.expander != null && this.expander.isCancelled())
					{
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
					else if (result != null)
					{
						// EXPANDED is set before AudioService and listeners are told; with saving
						// requested the status then moves on to SAVING and SAVED or ERROR_SAVING.
						setStatus(PlaylistStatus.EXPANDED);

						// AudioService gets the expanded playlist.
						// currentPlaylist is switched to result below.
						AudioService.onPlaylistExpanded(result);

						if (result != null)
						{
							final Intent broadcast = new Intent();
							broadcast.setAction(ACTION_BASE + ".broadcast.PLAYLIST_EXPANDED");
							broadcast.addCategory(Intent.CATEGORY_DEFAULT);
							currentPlaylist = result;
							broadcast.putExtra(EXTRA_PLAYLIST_ID, result.id);
							broadcastManager.sendBroadcast(broadcast);
						}

						if (saveAfterExpanding)
							savePlaylist(result, filename);
					}
					else
					{
						// Reached when getResources returned null or build produced no playlist.
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, playlistId);
					}
				}
			}
			else if (ACTION_SAVE.equals(action))
			{
				setStatus(PlaylistStatus.SAVING);

				// SAVE always writes currentPlaylist; if none is loaded, savePlaylist reports
				// ERROR_SAVING.
				savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME));
			}
			else if (ACTION_CANCEL.equals(action))
			{
				// cancelling is handled in onStartCommand()
			}
		}
	}

	// loads a playlist. if max_age_millis is positive and the saved file is older than that,
	// the status is set to STALE and nothing is loaded.
	private Playlist loadPlaylist(String filename, long max_age_millis)
	{
		Playlist result = null;

		// this needs to be stored in a (volatile) member due to onDestroy() needing access
		this.loader = new Playlist.PlaylistLoader();
		if (this.loader != null)
			try
			{
				// The cutoff is taken before reading, so time spent in load does not count toward
				// the file's age.
				long cutoff = System.currentTimeMillis();

				this
					.loader
					.load(this, filename);

				// A cancelled but not failed load leaves the status at LOADING and returns null;
				// onHandleIntent then reports CANCELLED_LOADING from the loader's cancelled state.
				if (this.loader.isCancelled() || this.loader.hasFailed())
				{
					// nothing to load
					if (this.loader.hasFailed())
					{
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
				}
				else
				{
					// check file age
					long file_timestamp = this.loader.timestamp;

					// Example: cutoff 1,000,000,000 and timestamp 900,000,000 give an age of
					// 100,000,000, above the one-day default of 86,400,000, so the file is STALE.
					// A negative age (a timestamp in the future) is also STALE, and a max age of 0
					// or less skips the check.
					long age = cutoff - file_timestamp;

					if (max_age_millis > 0 && (age < 0 || age > max_age_millis))
					{
						// file appears to be outdated
						setStatus(PlaylistStatus.STALE);
					}
					else
					{
						// file still up-to-date
						result = this.loader.read(this);

						// FRESH is set and AudioService is updated before onHandleIntent sends
						// PLAYLIST_LOADED.
						setStatus(PlaylistStatus.FRESH);

						// immediately update the services playlist
						AudioService.onPlaylistLoaded(result);
					}
				}
			}
			catch (FileNotFoundException e)
			{
				// FileNotFoundException is a subclass of IOException, so it must be caught first
				// to be told apart as NOT_FOUND.
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch (IOException e)
			{
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}

		return result;
	}

	/**
	 * Reports every outcome itself: SAVED plus a PLAYLIST_SAVED broadcast, or ERROR_SAVING plus an
	 * error broadcast for a null playlist, a null or empty filename, or an IOException.
	 */
	private void savePlaylist(Playlist playlist, String filename)
	{
		if (playlist == null || filename == null || "".equals(filename))
		{
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
		else
		{
			this.setStatus(PlaylistStatus.SAVING);

			// Replacing the loader field means a CANCEL during a save reaches this saving loader,
			// while onDestroy leaves it alone as long as the status is SAVING.
			this.loader = new Playlist.PlaylistLoader(playlist);
			if (this.loader != null)
			{
				try
				{
					loader.save(this, filename);

					setStatus(PlaylistStatus.SAVED);

					// notify
					broadcastPlaylistSaved(filename);
					// Returning here skips the shared failure path below.
					return;
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}

			// above failed...
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}

	/**
	 * The field is written first and the preference second, so this instance and readStatus agree
	 * once commit returns.
	 */
	private void setStatus(PlaylistStatus status)
	{
		this.status = status;
		saveStatus(SETTING_STATUS, status);
	}

	private void broadcastPlaylistSaved(String filename)
	{
		final Intent broadcast = new Intent();
		broadcast.setAction(ACTION_BASE + ".broadcast.PLAYLIST_SAVED");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);
		broadcast.putExtra(EXTRA_FILENAME, filename);
		broadcastManager.sendBroadcast(broadcast);
	}

	/**
	 * The status name comes from the field, so callers set the status before calling this;
	 * filename and playlist id are added only when non-null.
	 */
	private void broadcastError(String filename, String mPlaylistId)
	{
		final Intent broadcast = new Intent();
		broadcast.setAction(ACTION_BASE + ".broadcast.ERROR");
		broadcast.addCategory(Intent.CATEGORY_DEFAULT);

		broadcast.putExtra(EXTRA_STATUS, status.name());

		if (filename != null)
			broadcast.putExtra(EXTRA_FILENAME, filename);

		if (mPlaylistId != null)
			broadcast.putExtra(EXTRA_PLAYLIST_ID, mPlaylistId);

		broadcastManager.sendBroadcast(broadcast);
	}

	// intent actions, so they can be send to the service
	public static String getActionPrefix()
	{
		// The trailing dot makes actions such as "...PlaylistManager.action.LOAD", whereas
		// ACTION_BASE has no dot and broadcasts append ".broadcast." to it.
		return "com.bravorio.lgufelixirwanofln.Audioplayer_1597134809_a740b87ec6" + ".PlaylistManager.";
	}

	private final static String ACTION_BASE = "com.bravorio.lgufelixirwanofln.Audioplayer_1597134809_a740b87ec6" + ".PlaylistManager";

	// actions
	private final static String ACTION_LOAD = getActionPrefix() + "action.LOAD";
	private final static String ACTION_EXPAND = getActionPrefix() + "action.EXPAND";
	private final static String ACTION_SAVE = getActionPrefix() + "action.SAVE";
	private final static String ACTION_CANCEL = getActionPrefix() + "action.CANCEL"; // kills service

	// extras
	private static final String EXTRA_BASE = "com.bravorio.lgufelixirwanofln" + ".PlaylistManager.extra.";

	// callback data
	private final static String EXTRA_FILENAME = EXTRA_BASE + "FILENAME";

	private final static String EXTRA_FILES_RES_ID = EXTRA_BASE + "FILES_RES_ID";
	private final static String EXTRA_TITLES_RES_ID = EXTRA_BASE + "TITLES_RES_ID";
	private final static String EXTRA_DESCRIPTIONS_RES_ID = EXTRA_BASE + "DESCRIPTIONS_RES_ID";
	private final static String EXTRA_TRACK_TYPES_RES_ID = EXTRA_BASE + "TRACK_TYPES_RES_ID";

	private final static String EXTRA_MAX_AGE_MILLISECS = EXTRA_BASE + "MAX_AGE_MILLISECS";

	private final static String EXTRA_PLAYLIST_ID = EXTRA_BASE + "PLAYLIST_ID";
	private final static String EXTRA_STATUS = EXTRA_BASE + "STATUS";
	private final static String EXTRA_SAVE_AFTER_EXPANDING = EXTRA_BASE + "SAVE_AFTER_EXPANDING";

	// the status is kept in shared preferences, so it can be read from other components
	private static final String SETTINGS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597134809_a740b87ec6" + ".PlaylistManager";
	private final static String SETTING_STATUS = "STATUS";

	/**
	 * Static, so the playlist outlives this service instance and is shared with any caller in the
	 * process.
	 */
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		this.broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
	}

	/**
	 * The SAVING guard covers only the loader statement below it; a pending or running expander is
	 * cancelled whatever the status.
	 */
	@Override
	public void onDestroy()
	{
		// don't support this for saving...
		if (this.status != PlaylistStatus.SAVING)

			if (this.loader != null && (this.loader.isPending() || this.loader.isRunning()))
				this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;

		if (this.expander != null && (this.expander.isPending() || this.expander.isRunning()))
			this.expander.cancel();

		super.onDestroy();
	}

	/**
	 * Runs on the main thread before the intent is queued, so CANCEL reaches work already in
	 * progress; the CANCEL intent is still passed to super and later ignored by onHandleIntent.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			final String action = intent.getAction();

			if (ACTION_CANCEL.equals(action))
			{
				this.cancelled = true;

				if (this.loader != null)
					this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;

				if (this.expander != null)
					this.expander.cancel();

				// die!
				stopSelf();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * A max age of 0 disables the staleness check in loadPlaylist, so an existing file is always
	 * read.
	 */
	static Intent newLoadIntent(Context context, String filename)
	{
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597134809_a740b87ec6_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
		intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
		return intent;
	}

	/**
	 * Reads the persisted status, so it works from any component that has a ContextWrapper, not
	 * only this service.
	 */
	static boolean isSavingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context)
	{
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper context)
	{
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}

	/**
	 * Returns UNKNOWN when no status was ever written; a stored name that matches no constant
	 * makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper context)
	{
		PlaylistStatus result = PlaylistStatus.UNKNOWN;
		final SharedPreferences pref = context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
		if (pref != null && pref.contains(SETTING_STATUS))
		{
			String status = pref.getString(SETTING_STATUS, PlaylistStatus.UNKNOWN.name());
			result = PlaylistStatus.valueOf(status);
		}
		return result;
	}

	static void setCurrentPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}

	/**
	 * commit writes synchronously on the calling worker thread, so the value is stored before the
	 * next step runs.
	 */
	private void saveStatus(String name, PlaylistStatus status)
	{
		final SharedPreferences pref = getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
		if (pref != null)
		{
			final SharedPreferences.Editor editor = pref.edit();
			if (editor != null)
			{
				editor.putString(name, status.name());
				editor.commit();
			}
		}
	}
}
