/*
 * An IntentService that loads, expands and saves playlists on its worker thread, taking queued
 * intents one at a time and reporting each outcome through local broadcasts. Loading reads a file
 * through a PlaylistLoader and accepts it only if its timestamp is within a maximum age. Expanding
 * builds a new playlist from the current one plus four parallel string arrays from resources, then
 * can save it. Every step records a PlaylistStatus both in a volatile field and in shared
 * preferences, so other components can query progress through the static getters. Cancel intents
 * are handled in onStartCommand rather than in the queue.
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

public class Audioplayer_1597135897_f7cc1d7c53_PlaylistManager extends IntentService {

    public static final String ACTION_LOAD = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.action.LOAD";

	public static final String ACTION_EXPAND = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.action.EXPAND";
	public static final String ACTION_SAVE   = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.action.SAVE";
    public static final String ACTION_CANCEL = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.action.CANCEL";

	public static final String BROADCAST_ERROR = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.broadcast.ERROR";
	public static final String BROADCAST_PLAYLIST_LOADED   = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.broadcast.PLAYLIST_LOADED";
	public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

	public static final String BROADCAST_PLAYLIST_EXPANDED = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	public static final String BROADCAST_PLAYLIST_SAVED    = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager.broadcast.PLAYLIST_SAVED";

	public static final String EXTRA_FILENAME = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
	public static final String EXTRA_PLAYLIST_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
	public static final String EXTRA_FILES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
	public static final String EXTRA_TITLES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
	public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	public static final String EXTRA_TRACK_TYPES_RES_ID = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    public static final String EXTRA_STATUS = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.STATUS";
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.sampledev.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";

    /**
     * Default maximum age when the load intent carries no max-age extra: 24 × 60 × 60 × 1000 =
     * 86400000 ms.
     */
    private static final long PLAYLIST_MAX_AGE_MILLISECS = 86400000L; // 1 day

	private static final String PREFS_NAME = "com.sampledev.lgufelixirwanofln.Audioplayer_1597135897_f7cc1d7c53.PlaylistManager";

	private static final String KEY_STATUS = "STATUS";

    /**
     * Static, so it outlives a service instance between intents; written by broadcastLoaded and
     * broadcastExpanded, read by the expand and save actions.
     */
    private static Playlist currentPlaylist;

	/**
	 * These four are volatile because the worker thread writes them while onStartCommand and
	 * onDestroy read or change them on the main thread.
	 */
	private volatile Playlist.PlaylistLoader loader;
	private volatile Playlist.PlaylistExpander expander;
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	/**
	 * Set by a cancel intent; checked after a load returns and before an expand builds anything.
	 */
	private volatile boolean cancelled;

	private LocalBroadcastManager broadcastManager;
	
	@Override
	public void onCreate() {
		super.onCreate();

		broadcastManager = LocalBroadcastManager.getInstance(this);
	}

	@Override
	public void onDestroy() {
		// A loader is left alone while status is SAVING so that a save in progress is not marked
		// cancelled; a pending or running load is. The expander is cancelled whatever the status.
		if (status != PlaylistStatus.SAVING) {
			if (loader != null) {
				if (loader.isPending() || loader.isRunning()) {
					loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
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
		if (intent != null) {
			final String action = intent.getAction();
	
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
	
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // createLoadIntent passes 0 here, which turns off the age check in loadPlaylist.
                final long maxAgeMillis = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, PLAYLIST_MAX_AGE_MILLISECS);
	
				if (filename != null && !"".equals(filename)) {
					Playlist playlist = loadPlaylist(filename, maxAgeMillis);
	
					// Cancellation is checked after the load returns, so a cancelled request
					// reports CANCELLED_LOADING as an error even if a playlist was read.
					if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
					} else {
                        if (playlist != null) {
							broadcastLoaded(filename, playlist);
						} else {
							// A null playlist here means the file was stale, missing or failed to
							// load; the status set in loadPlaylist tells which.
							broadcastNotLoaded(filename, playlist);
						}
                    }
				} else {
                    // Reached for a null or empty filename, before any loader is created.
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
	
				// This local shadows the static field of the same name, which it reads through the
				// getter.
				Playlist currentPlaylist = getCurrentPlaylist();
	
				if (currentPlaylist != null) {
					Playlist expandedPlaylist = null;
					String playlistId = currentPlaylist.id;
					// Missing extras default to resource id 0.
					int filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					int titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					int descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					int trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// Saving needs the flag and a non-empty filename; a null filename passes this
					// test, but savePlaylist then rejects it and reports ERROR_SAVING.
					boolean savePlaylist = !"".equals(filename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
	
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, currentPlaylist.id);
						return;
					} else {
						Resources resources = getResources();
	
						if (resources != null) {
							// The expander takes id and title at construction, then copies the
							// remaining metadata before the tracks from the four arrays are added
							// and the playlist is built.
							expander = new Playlist.PlaylistExpander(currentPlaylist.id, currentPlaylist.title);
	
							if (expander != null) {
								String[] fileNames = resources.getStringArray(filesResId);
								String[] titles = resources.getStringArray(titlesResId);
								String[] descriptions = resources.getStringArray(descriptionsResId);
								String[] trackTypeIds = resources.getStringArray(trackTypesResId);
								expander.description = currentPlaylist.description;
								expander.author = currentPlaylist.author;
								expander.category = currentPlaylist.category;
								expander.artwork = currentPlaylist.artwork;
								expandedPlaylist = expander.addTracks(fileNames, titles, descriptions, trackTypeIds).build();
							}
						}
					}
	
					// When resources are null the expander stays null and expandedPlaylist stays
					// null, so this reaches ERROR_EXPANDING.
					if (expander == null || !expander.isCancelled()) {
						if (expandedPlaylist != null) {
							setStatus(PlaylistStatus.EXPANDED);
	
							// AudioService is told before the broadcast, and broadcastExpanded
							// makes the expanded playlist current before the save runs.
							AudioService.onPlaylistExpanded(expandedPlaylist);
	
							broadcastExpanded(expandedPlaylist);
	
							if (savePlaylist) {
								savePlaylist(expandedPlaylist, filename);
							}
						} else {
							setStatus(PlaylistStatus.ERROR_EXPANDING);
							broadcastError(null, playlistId);
						}
					} else {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, playlistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				// Setting SAVING here is what keeps onDestroy from cancelling the loader that
				// savePlaylist creates.
				setStatus(PlaylistStatus.SAVING);

				String filename = intent.getStringExtra(EXTRA_FILENAME);
				savePlaylist(getCurrentPlaylist(), filename);
			} else if (ACTION_CANCEL.equals(action)) {
				// Ignored.
			}
		}
	}

    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
            String intentAction = intent.getAction();
            if (ACTION_CANCEL.equals(intentAction)) {
                cancelled = true;

                if (loader != null) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
    
                if (expander != null) {
                    expander.cancel();
                }

                stopSelf();
            }
        }

		return super.onStartCommand(intent, flags, startId);
	}

    public Audioplayer_1597135897_f7cc1d7c53_PlaylistManager() {
		super("Audioplayer_1597135897_f7cc1d7c53_PlaylistManager");
	}

	/**
	 * A max age of 0 means a playlist of any age is accepted.
	 */
	static Intent createLoadIntent(Context context, String filename) {
		Intent intent = new Intent(ACTION_LOAD, null, context, Audioplayer_1597135897_f7cc1d7c53_PlaylistManager.class);
		intent.putExtra(EXTRA_FILENAME, filename);
        intent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);

		return intent;
	}

    /**
     * Age is measured from a time taken before the load. Example: maxAgeMillis 86400000 and a file
     * two hours old give an age of 7200000, which is within range, so the playlist is read and
     * marked FRESH. A timestamp later than now gives a negative age and STALE unless maxAgeMillis
     * ≤ 0. A load that is cancelled without failing leaves the status at LOADING and returns null.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillis) {
		Playlist playlist = null;
		loader = new Playlist.PlaylistLoader();

		if (loader != null) {
			try {
                long now = System.currentTimeMillis();
				loader.load(this, filename); // Should this be incorporated in the IntentService handleIntent?
				
                if (!loader.isCancelled() && !loader.hasFailed()) {
                    long filenameLastModified = loader.timestamp;
                    long filenameAge = now - filenameLastModified;
                    if (maxAgeMillis <= 0L || (filenameAge >= 0L && filenameAge <= maxAgeMillis)) {
                        playlist = loader.read(this); // Should this be incorporated in the IntentService handleIntent?
                        setStatus(PlaylistStatus.FRESH);
                        // AudioService hears about a load only when the playlist is fresh.
                        AudioService.onPlaylistLoaded(playlist);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (loader.hasFailed()) {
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
	 * Replaces the loader field with one wrapping the playlist. A null playlist, a null or empty
	 * filename, or an IOException all fall through to ERROR_SAVING and an error broadcast carrying
	 * the filename.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist != null && filename != null && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
			loader = new Playlist.PlaylistLoader(playlist);

			if (loader != null) {
				try {
					loader.save(this, filename); // Should this be incorporated in the IntentService handleIntent?
					setStatus(PlaylistStatus.SAVED);
					broadcastSaved(filename);

					return;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
	}

	/**
	 * commit writes the preference synchronously, so getStatus in another component sees the new
	 * value once this returns.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		putStatusPref(KEY_STATUS, status);
	}

	private void putStatusPref(String key, PlaylistStatus status) {
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();

			if (editor != null) {
				editor.putString(key, status.name());
				editor.commit();
			}
		}
	}

    /**
     * Returns UNKNOWN when no status has been stored yet; the stored string is always an enum name
     * written by putStatusPref.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (prefs != null) {
			if (prefs.contains(KEY_STATUS)) {
				status = PlaylistStatus.valueOf(prefs.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name()));
			}
		}

		return status;
	}

	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);

		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}

	static boolean isExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);

		return status == PlaylistStatus.EXPANDING;
	}

    static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = getStatus(context);

		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}

    /**
     * Receivers learn which step failed from the status name; filename and playlist id are added
     * only when given.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }

        broadcastManager.sendBroadcast(intent);
    }

	/**
	 * The current playlist is set before sending, so a receiver that calls getCurrentPlaylist sees
	 * the new one.
	 */
	private void broadcastLoaded(String filename, Playlist playlist) {
		if (playlist != null) {
			Intent intent = new Intent();
			intent.setAction(BROADCAST_PLAYLIST_LOADED);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
			setCurrentPlaylist(playlist);
			intent.putExtra(EXTRA_FILENAME, filename);
			intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			broadcastManager.sendBroadcast(intent);
		}
	}

	/**
	 * Carries the status, for example STALE or NOT_FOUND, so receivers can tell why nothing was
	 * loaded.
	 */
	private void broadcastNotLoaded(String filename, Playlist playlist) {
		if (playlist == null) {
			Intent intent = new Intent();
			intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(EXTRA_STATUS, status.name());
			intent.putExtra(EXTRA_FILENAME, filename);
			broadcastManager.sendBroadcast(intent);
		}
	}

	private void broadcastExpanded(Playlist playlist) {
		if (playlist != null) {
			Intent intent = new Intent();
			intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			
			setCurrentPlaylist(playlist);
			intent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
			broadcastManager.sendBroadcast(intent);
		}
	}

	private void broadcastSaved(String filename) {
		Intent intent = new Intent();
        intent.setAction(BROADCAST_PLAYLIST_SAVED);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(EXTRA_FILENAME, filename);
		
		broadcastManager.sendBroadcast(intent);
	}

    /**
     * Preference name plus a trailing dot, for example "X" becomes "X.".
     */
    public static String getPrefix() {
        return PREFS_NAME + ".";
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

}
