/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread,
 * chosen by the intent action, and reports each outcome as a local broadcast. Every step records a
 * PlaylistStatus both in the instance field and in private shared preferences, so the static
 * checks can read the latest status from any ContextWrapper without the service instance. The
 * loaded or expanded playlist is kept in a static field, so an EXPAND or SAVE request works on
 * whatever an earlier LOAD or EXPAND left there. A CANCEL intent is acted on in onStartCommand on
 * the main thread, where it flags the instance and cancels the loader and expander a running
 * request is using.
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

public class Audioplayer_1597135842_2710ae48e8_PlaylistManager extends IntentService {
	/**
	 * Returns the common prefix of the action strings; the actions used in this class are written
	 * out in full rather than built from it.
	 */
	public static String getActionPrefix() {
		return "com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.";
	}
	
	/**
	 * These checks read preferences, not the instance field, so they see the most recent setStatus
	 * even when called from another component.
	 */
	static boolean isLoadingOrExpanding(ContextWrapper cw) {
		PlaylistStatus status = readStatus(cw);
		return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isSavingOrExpanding(ContextWrapper cw) {
		PlaylistStatus status = readStatus(cw);
		return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
	}
	
	static boolean isExpanding(ContextWrapper cw) {
		return readStatus(cw) == PlaylistStatus.EXPANDING;
	}
	
	/**
	 * Returns UNKNOWN when nothing has been stored yet; a stored name that matches no
	 * PlaylistStatus constant makes valueOf throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper cw) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences sp = cw.getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager", MODE_PRIVATE);
		if (sp != null && sp.contains(PREF_STATUS)) {
			status = PlaylistStatus.valueOf(sp.getString(PREF_STATUS, PlaylistStatus.UNKNOWN.name()));
		}
		return status;
	}
	
	/**
	 * Null until a LOAD or EXPAND succeeds; being static, it is shared by every instance and
	 * outlives a destroyed service while the process lives.
	 */
	static Playlist getCurrentPlaylist() {
		return currentPlaylist;
	}
	
	static void setCurrentPlaylist(Playlist playlist) {
		currentPlaylist = playlist;
	}
	
	public Audioplayer_1597135842_2710ae48e8_PlaylistManager() {
		super("Audioplayer_1597135842_2710ae48e8_PlaylistManager");
	}
	
	/**
	 * Carries the current status name so receivers can tell which failure occurred; filename and
	 * playlist ID are added only when non-null.
	 */
	private void broadcastError(String filename, String playlistID) {
		Intent intent = new Intent();
		intent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
		if (filename != null) {
			intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		}
		if (playlistID != null) {
			intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistID);
		}
		broadcastManager.sendBroadcast(intent);
	}
	
	private void broadcastPlaylistSaved(String filename) {
		Intent intent = new Intent();
		intent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.broadcast.PLAYLIST_SAVED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		broadcastManager.sendBroadcast(intent);
	}
	
	/**
	 * commit writes synchronously, so a readStatus call made right after this returns the new
	 * value.
	 */
	private void saveStatus(String key, PlaylistStatus value) {
		SharedPreferences sp = getSharedPreferences("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager", MODE_PRIVATE);
		if (sp != null) {
			SharedPreferences.Editor editor = sp.edit();
			if (editor != null) {
				editor.putString(key, value.name());
				editor.commit();
			}
		}
	}

	/**
	 * A maxAgeMillis of zero or less disables the age check. Otherwise the file's timestamp must
	 * not be in the future and must be within the limit. Example: a limit of 86400000 with a file
	 * written 25 hours ago gives STALE and returns null. A cancelled loader returns null and leaves
	 * the status unchanged; a failed one sets ERROR_LOADING.
	 */
	private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		// Kept in a field so onStartCommand and onDestroy, on the main thread, can mark it
		// cancelled while this load runs.
		loader = new Playlist.PlaylistLoader();
		if (loader != null) {
			try {
				// The time is taken before loading, so the time spent in load does not count
				// towards the file's age.
				long now = System.currentTimeMillis();
				loader.load(this, filename);
				if (!loader.isCancelled() && !loader.hasFailed()) {
					long createdMillis = loader.timestamp;
					long ageMillis = now - createdMillis;
					if (maxAgeMillis <= 0 || (ageMillis >= 0 && ageMillis <= maxAgeMillis)) {
						playlist = loader.read(this);
						setStatus(PlaylistStatus.FRESH);
						// Only a fresh playlist is handed to AudioService; a stale one is neither
						// read nor passed on.
						AudioService.onPlaylistLoaded(playlist);
					} else {
						setStatus(PlaylistStatus.STALE);
					}
				} else if (loader.hasFailed()) {
					setStatus(PlaylistStatus.ERROR_LOADING);
				}
			} catch(FileNotFoundException e) {
				setStatus(PlaylistStatus.NOT_FOUND);
			} catch (IOException e) {
				e.printStackTrace();
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		}
		return playlist;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// onCreate runs before any intent is handled, so every broadcast method can rely on
		// broadcastManager being set.
		broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);
	}
	
	@Override
	public void onDestroy() {
		// A loader in the middle of a save is not marked cancelled; only a loading run is, while
		// an active expander is cancelled in every case.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null && (loader.isPending() || loader.isRunning())) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// IntentService can deliver a null intent, which is ignored.
		if (intent != null) {
			final String action = intent.getAction();
			if ("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.LOAD".equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				Playlist playlist = null;
				String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
				// Defaults to 24 hours when the extra is missing; createLoadIntent sends 0, which
				// turns the age check off.
				long maxAgeMillis = intent.getLongExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
				if (filename != null && !"".equals(filename)) {
					playlist = loadPlaylist(filename, maxAgeMillis);
					// Cancellation wins over the result: if CANCEL sets the flag after the file
					// has loaded, the request still ends as CANCELLED_LOADING and the current
					// playlist is not replaced.
					if (cancelled
							|| (loader != null && loader.isCancelled())
							|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else {
						if (playlist != null) {
							if (playlist != null) {
								Intent notifyIntent = new Intent();
								notifyIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.broadcast.PLAYLIST_LOADED");
								notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
								setCurrentPlaylist(playlist);
								notifyIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
								notifyIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
								broadcastManager.sendBroadcast(notifyIntent);
							}
						} else {
							// A null playlist covers STALE, NOT_FOUND and ERROR_LOADING; the
							// status extra tells receivers which one loadPlaylist recorded.
							Intent notifyIntent = new Intent();
							notifyIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
							notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
							notifyIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.STATUS", status.name());
							notifyIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
							broadcastManager.sendBroadcast(notifyIntent);
						}
					}
				} else {
					// Reached for a null or empty filename, before any loader is created.
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				}
			} else if ("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.EXPAND".equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				// Expansion builds on the static current playlist; when it is null the request
				// ends as ERROR_EXPANDING with neither filename nor ID.
				Playlist playlist = getCurrentPlaylist();
				String playlistID = null;
				if (playlist != null) {
					playlistID = playlist.id;
					// Each resource ID defaults to 0 when its extra is absent.
					int filesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
					int titlesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
					int descriptionsResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
					int trackTypesResId = intent.getIntExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
					String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
					boolean saveAfterExpanding = false;
					// With a null filename "".equals(null) is false, so the extra is still read
					// and the later savePlaylist call reports ERROR_SAVING.
					if (!"".equals(filename)) {
						saveAfterExpanding = intent.getBooleanExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false);
					}
					// The cancel flag is checked once before expansion; the return skips every
					// later status change and broadcast.
					if (this.cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlist.id);
						playlist = null;
						return;
					} else if (playlist != null) {
						Resources res = getResources();
						if (res != null) {
							// Stored in the field so a CANCEL can reach it; the playlist's
							// metadata is copied onto it before the tracks are added.
							this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
							if (this.expander != null) {
								String[] files = res.getStringArray(filesResId);
								String[] titles = res.getStringArray(titlesResId);
								String[] descriptions = res.getStringArray(descriptionsResId);
								String[] trackTypes = res.getStringArray(trackTypesResId);
								Playlist.PlaylistExpander expander = this.expander;
								expander.author = playlist.author;
								expander.category = playlist.category;
								expander.description = playlist.description;
								expander.artwork = playlist.artwork;
								playlist = expander.addTracks(files, titles, descriptions, trackTypes).build();
							} else {
								playlist = null;
							}
						} else {
							playlist = null;
						}
					}
					// A cancel during expansion reports CANCELLED_EXPANDING with the ID taken from
					// the playlist before expansion.
					if (this.expander != null && this.expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistID);
					} else {
						if (playlist != null) {
							setStatus(PlaylistStatus.EXPANDED);
							// AudioService receives the expanded playlist.
							AudioService.onPlaylistExpanded(playlist);
							if (playlist != null) {
								Intent notifyIntent = new Intent();
								notifyIntent.setAction("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
								notifyIntent.addCategory(Intent.CATEGORY_DEFAULT);
								setCurrentPlaylist(playlist);
								notifyIntent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
								broadcastManager.sendBroadcast(notifyIntent);
							}
							// The save runs in the same request after the EXPANDED broadcast, so
							// the status moves on to SAVED or ERROR_SAVING.
							if (saveAfterExpanding) {
								savePlaylist(playlist, filename);
							}
						} else {
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistID);
						}
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if ("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.SAVE".equals(action)) {
				// Saves whatever the static current playlist holds; a null playlist or a null or
				// empty filename gives ERROR_SAVING.
				setStatus(PlaylistStatus.SAVING);
				String filename = intent.getStringExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
				savePlaylist(getCurrentPlaylist(), filename);
			} else if ("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.CANCEL".equals(action)) {
				// handled by onStartCommand
			}
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand runs on the main thread before the intent is queued, so a CANCEL reaches
		// a request already in progress; the intent is still passed to super and reaches
		// onHandleIntent, where it does nothing.
		if (intent != null && "com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
			// Never reset in this instance, so any LOAD or EXPAND it handles afterwards ends as
			// cancelled.
			cancelled = true;
			if (loader != null) {
				loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
			}
			if (expander != null) {
				expander.cancel();
			}
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * A max age of 0 disables the age check in loadPlaylist, so a file of any age is accepted.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent("com.example.lgufelixirwanofln.Audioplayer_1597135842_2710ae48e8.PlaylistManager.action.LOAD", null, context, Audioplayer_1597135842_2710ae48e8_PlaylistManager.class);
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
		intent.putExtra("com.example.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
		return intent;
	}
	
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		} else {
			setStatus(PlaylistStatus.SAVING);
			// Replaces the loader field, so onDestroy's SAVING check is what keeps this save from
			// being marked cancelled.
			loader = new Playlist.PlaylistLoader(playlist);
			if (loader != null) {
				try {
					loader.save(this, filename);
					setStatus(PlaylistStatus.SAVED);
					broadcastPlaylistSaved(filename);
				} catch (IOException e) {
					e.printStackTrace();
					setStatus(PlaylistStatus.ERROR_SAVING);
					broadcastError(filename, null);
				}
			}
		}
	}
	
	/**
	 * The field feeds the status extras of the broadcasts; the preference feeds the static checks.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		saveStatus(PREF_STATUS, status);
	}

	private android.support.v4.content.LocalBroadcastManager broadcastManager;
	/**
	 * The volatile fields are written on the main thread by onStartCommand and onDestroy and read
	 * on the worker thread.
	 */
	private volatile boolean cancelled;
	private static Playlist currentPlaylist;
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private static final String PREF_STATUS = "STATUS";
}
