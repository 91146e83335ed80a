/*
 * Loads, expands and saves one process-wide playlist in response to LOAD, EXPAND, SAVE and CANCEL
 * intents, and reports each outcome as a local broadcast. LOAD, EXPAND and SAVE each record their
 * progress with setStatus, which writes both the volatile status field and a private
 * SharedPreferences entry, so the static isLoading, isExpanding, isSaving and readStatus helpers
 * can query progress without binding to the service. A successful load or expansion replaces the
 * static currentPlaylist before its broadcast is sent. CANCEL is acted on in onStartCommand on the
 * main thread, where it flags the loader and expander that onHandleIntent may be using on the
 * worker thread.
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

public class Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager extends IntentService
{
	private LocalBroadcastManager broadcaster;
	/**
	 * Replaced on every load and every save; volatile because onStartCommand and onDestroy read it
	 * on the main thread while onHandleIntent writes it on the worker thread.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	/**
	 * Holds the last value passed to setStatus, and broadcastError copies it into the STATUS
	 * extra.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Set only by a CANCEL intent and never reset in this class, so any later LOAD or EXPAND
	 * handled by the same instance reports cancellation.
	 */
	private volatile boolean cancelled;
	
	/**
	 * Written by successful LOAD and EXPAND and by setCurrentPlaylist, and read by EXPAND and
	 * SAVE; it has no synchronization.
	 */
	private static Playlist currentPlaylist;
	
	/**
	 * Every action and broadcast name is this prefix plus a suffix, for example prefix +
	 * "action.LOAD".
	 */
	public static String getActionPrefix()
	{
		return "com.example.lgufelixirwanofln.Audioplayer_1597135176_cfdbe3bd4e.PlaylistManager.";
	}
	
	/**
	 * The intent names this service explicitly. Intents built elsewhere without the max-age extra
	 * get the 24-hour default in onHandleIntent.
	 */
	static Intent createLoadIntent(Context context, String filename)
	{
		Intent ret = new Intent(getActionPrefix() + "action.LOAD", null, context, Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.class);
		ret.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		ret.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L); // 0 disables the staleness check
		
		return ret;
	}
	
	static Playlist getCurrentPlaylist()
	{
		return currentPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist)
	{
		currentPlaylist = playlist;
	}
	
	/**
	 * EXPANDING counts as both loading and saving, so during an expansion isLoading and isSaving
	 * both return true.
	 */
	static boolean isLoading(ContextWrapper contextWrapper)
	{
		PlaylistStatus status = readStatus(contextWrapper);
		
		return status == PlaylistStatus.LOADING ||
			   status == PlaylistStatus.EXPANDING;
	}
		
	static boolean isExpanding(ContextWrapper contextWrapper)
	{
		PlaylistStatus status = readStatus(contextWrapper);
		
		return status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSaving(ContextWrapper contextWrapper)
	{
		PlaylistStatus status = readStatus(contextWrapper);
		
		return status == PlaylistStatus.SAVING ||
			   status == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Reads the same preferences file that saveStatus writes, and returns UNKNOWN when no status
	 * has been stored yet. The stored string always comes from name(), so valueOf can map it back
	 * to a constant.
	 */
	static PlaylistStatus readStatus(ContextWrapper contextWrapper)
	{
    	PlaylistStatus status = PlaylistStatus.UNKNOWN;
    	
    	SharedPreferences prefs = contextWrapper.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597135176_cfdbe3bd4e.PlaylistManager", Context.MODE_PRIVATE);
    	
    	if (prefs != null && prefs.contains("STATUS"))
    	{
    		status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    	}
    	
    	return status;
	}
	
	public Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager()
	{
		super(Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.class.getSimpleName());
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
        // obtain an instance of the broadcast manager
        broadcaster = LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy()
	{
		// The loader is left alone while SAVING, because save() reuses the loader field and a save
		// in progress should not be marked cancelled. The expander is cancelled whatever the
		// status is.
		if (this.status != PlaylistStatus.SAVING && loader != null && (loader.isPending() || loader.isRunning()))
		{
			loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
		}

		if (expander != null && (expander.isRunning() || expander.isPending()))
		{
			expander.cancel();
		}
		
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null)
		{
			String action = intent.getAction();
			
			if ((getActionPrefix() + "action.CANCEL").equals(action))
			{
				// Handled here rather than in onHandleIntent() so that a running load or expansion
				// can be stopped before any queued intents are processed.
				
				cancelled = true;
				
				if (loader != null)
				{
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
				}
	
				if (expander != null)
				{
					expander.cancel();
				}
				
				this.stopSelf();
			}
		}
		
		// The CANCEL intent is still queued by the superclass and reaches onHandleIntent, where it
		// does nothing.
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	protected void onHandleIntent(Intent intent)
	{
		if (intent != null)
		{
			Playlist playlist;
			
			final String action = intent.getAction();
			
			if ((getActionPrefix() + "action.LOAD").equals(action))
			{
				setStatus(PlaylistStatus.LOADING);
				
				final String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
				final long maxAgeMilliSecs = intent.getLongExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);	// 24 hrs

				// No loader is created in this case, so status goes straight from LOADING to
				// ERROR_LOADING.
				if (filename == null || "".equals(filename))
				{
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
					return;
				}
				
				playlist = load(filename, maxAgeMilliSecs);

				// This check runs whether or not load returned a playlist. An expander cancelled
				// by an earlier EXPAND in the same instance also makes this load count as
				// cancelled.
				if (cancelled ||
					(loader != null && loader.isCancelled()) ||
					(this.expander != null && this.expander.isCancelled()))
				{
					setStatus(PlaylistStatus.CANCELLED_LOADING);
					broadcastError(filename, null);
				}
				else if (playlist != null)
				{
					// We successfully loaded the playlist
					if (playlist != null)
					{
						Intent playlistLoadedIntent = new Intent();
						playlistLoadedIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_LOADED");
						playlistLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The static field is set before sending, so receivers that call
						// getCurrentPlaylist already see the new playlist.
						currentPlaylist = playlist;
						playlistLoadedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
						playlistLoadedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
						broadcaster.sendBroadcast(playlistLoadedIntent);
					}
				}
				else
				{
					Intent playlistNotLoadedIntent = new Intent();
					playlistNotLoadedIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_NOT_LOADED");
					playlistNotLoadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
					// Carries whatever status load() left: STALE, NOT_FOUND or ERROR_LOADING. A
					// failure reported by open() also leaves ERROR_LOADING.
					playlistNotLoadedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
					playlistNotLoadedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
					broadcaster.sendBroadcast(playlistNotLoadedIntent);
				}				
			}
			else if ((getActionPrefix() + "action.EXPAND").equals(action))
			{
				setStatus(PlaylistStatus.EXPANDING);  // setting EXPANDING also makes isSaving() return true
				
				playlist = null;
				
				// get a handle to the current playlist
				Playlist currentPlaylist = Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.currentPlaylist;
				
				if (currentPlaylist == null)
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
					return;
				}
				
				// The id is captured before expansion so that every error broadcast below carries
				// the original playlist's id.
				String playlistId = currentPlaylist.id;
				
				// A missing resource-id extra yields 0, and getStringArray(0) throws
				// Resources.NotFoundException, so callers must supply all four ids.
				final int filesResourceId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
				final int titlesResourceId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
				final int descriptionsResourceId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
				final int trackTypesResourceId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
				final String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
				// A non-empty filename plus the flag enables the save. A null filename with the
				// flag set still passes this test, but save() then rejects it and broadcasts
				// ERROR_SAVING.
				boolean saveAfterExpanding = "".equals(filename) ? false : intent.getBooleanExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
				
				// The expander may have been cancelled even before we got to this point
				if (cancelled)
				{
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, currentPlaylist.id);
					return;
				}
				else if (currentPlaylist != null)
				{
					Resources res = getResources();
					if (res != null)
					{
						// Storing the expander in the field lets a CANCEL arriving during
						// addTracks or build reach it.
						Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(currentPlaylist.id, currentPlaylist.title);
						
						if (expander != null)
						{
							this.expander = expander;
							
							String[] playlistFiles = res.getStringArray(filesResourceId);
							String[] trackTitles = res.getStringArray(titlesResourceId);
							String[] trackDescriptions = res.getStringArray(descriptionsResourceId);
							String[] trackTypes = res.getStringArray(trackTypesResourceId);
							
							// Copy the current playlist's properties to the expander
							expander.author = currentPlaylist.author;
							expander.artwork = currentPlaylist.artwork;
							expander.description = currentPlaylist.description;
							expander.category = currentPlaylist.category;
	
							playlist = expander.addTracks(playlistFiles, trackTitles, trackDescriptions, trackTypes).build();
						}
					}
				}
				
				// Check if cancelled
				if (expander != null && expander.isCancelled())
				{
					// The expander tested here is the field, because the local one is out of
					// scope, so a cancel delivered mid-build ends up here with
					// CANCELLED_EXPANDING.
					setStatus(PlaylistStatus.CANCELLED_EXPANDING);
					broadcastError(null, playlistId);
					return;				
				}
				
				if (playlist != null)
				{
					setStatus(PlaylistStatus.EXPANDED);
					// Receives the newly built playlist, before the static field is replaced below.
					AudioService.onPlaylistExpanded(playlist);
										
					if (playlist != null)
					{
						Intent playlistExpandedIntent = new Intent();
						playlistExpandedIntent.setAction(getActionPrefix() + "broadcast.PLAYLIST_EXPANDED");
						playlistExpandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
						// The static field is replaced before the broadcast, for the same reason
						// as in LOAD.
						Audioplayer_1597135176_cfdbe3bd4e_PlaylistManager.currentPlaylist = playlist;
						playlistExpandedIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
						broadcaster.sendBroadcast(playlistExpandedIntent);
					}

					// Don't do a save unless we were successful
					if (saveAfterExpanding)
					{
						// save() overwrites EXPANDED with SAVING and then SAVED or ERROR_SAVING.
						save(playlist, filename);
					}
				}
				else
				{
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, playlistId);
				} 
			}			
			else if ((getActionPrefix() + "action.SAVE").equals(action))
			{
				setStatus(PlaylistStatus.SAVING);
				// Saves whatever the static field holds. If it is null, save() reports
				// ERROR_SAVING.
				save(currentPlaylist, intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME"));
			}
			else if ((getActionPrefix() + "action.CANCEL").equals(action))
			{
				// handled in onStartCommand
			}
		}
	}
	
	/**
	 * Returns a playlist only when it is FRESH. Failure, staleness, a missing file and I/O errors
	 * all return null and set the matching status. A cancelled load keeps LOADING, and the caller
	 * then sets CANCELLED_LOADING.
	 */
	private Playlist load(String filename, long maxAgeMilliSecs)
	{
		Playlist playlist = null;
		
		loader = new Playlist.PlaylistLoader();
		
		if (loader != null)
		{
			try
			{
				// The start time is taken before loading, so the age excludes the load's own
				// duration. For example, with a max age of 86400000 and a timestamp 90000000 ms
				// before the start, the age of 90000000 exceeds the limit and the playlist is
				// STALE; with a max age of 0, nothing is ever stale.
				long startTicks = System.currentTimeMillis();
	
				loader.load(this, filename);
				
				if (loader.isCancelled() || loader.hasFailed())
				{
					if (!loader.isCancelled())
					{
						setStatus(PlaylistStatus.ERROR_LOADING);
					}
					return playlist;
				}
				
				long manifestAge = startTicks - loader.timestamp;
				
				// A positive max age marks playlists that are older, or dated in the future, as stale
				boolean isStale = maxAgeMilliSecs > 0 && (manifestAge < 0 || manifestAge > maxAgeMilliSecs);
				
				if (!isStale)
				{
					playlist = loader.read(this);
					setStatus(PlaylistStatus.FRESH);
					
					// Runs before onHandleIntent updates the static currentPlaylist.
					AudioService.onPlaylistLoaded(playlist);
				}
				else
				{
					setStatus(PlaylistStatus.STALE);
				}
			}
			catch (FileNotFoundException ex)
			{
				setStatus(PlaylistStatus.NOT_FOUND);
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		
		return playlist;
	}

	/**
	 * Each path that does not return early, whether from a null playlist, a null or empty
	 * filename, or an IOException, ends in ERROR_SAVING plus an error broadcast carrying the
	 * filename.
	 */
	private void save(Playlist playlist, String filename)
	{
		if (playlist != null && filename != null && !"".equals(filename))
		{
			setStatus(PlaylistStatus.SAVING);
			
			// The new loader wraps the playlist being saved. Because status is SAVING, onDestroy
			// will not mark it cancelled.
			loader = new Playlist.PlaylistLoader(playlist);
			
			if (loader != null)
			{
				try
				{
					loader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					broadcastSaved(filename);
					// Returning here keeps the success path from falling through to the error
					// status below.
					return;
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
		
		setStatus(PlaylistStatus.ERROR_SAVING);
		broadcastError(filename, null);
	}
	
	/**
	 * The field is written first, then the preferences. commit() writes synchronously on the
	 * worker thread, so the status is stored once this returns.
	 */
	private void setStatus(PlaylistStatus status)
	{
		this.status = status;
		
		saveStatus("STATUS", status);
	}
	
	private void saveStatus(String key, PlaylistStatus status)
	{
    	SharedPreferences prefs = getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597135176_cfdbe3bd4e.PlaylistManager", Context.MODE_PRIVATE);
    	
		if (prefs != null)
		{
	    	SharedPreferences.Editor prefsEditor = prefs.edit();
			
	    	if (prefsEditor != null)
	    	{
	    		prefsEditor.putString(key, status.name());
	    		prefsEditor.commit();
	    	}
		}
	}
	
	private void broadcastSaved(String filename)
	{
		Intent intent = new Intent();
		intent.setAction(getActionPrefix() + "broadcast.PLAYLIST_SAVED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		broadcaster.sendBroadcast(intent);
	}
	
	private void broadcastError(String filename, String playlistId)
	{
		Intent intent = new Intent();
		intent.setAction(getActionPrefix() + "broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Receivers use this status to tell load, expand, save and cancellation failures apart.
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
		if (filename != null)
		{
			intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistId != null)
		{
			intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
		}
		broadcaster.sendBroadcast(intent);
	}
	
}
