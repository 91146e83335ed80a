package com.bravorio.lgufelixirwanofln;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArraySet;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns the in-memory AudioCacheMap of the current cache file and hands downloading, loading,
 * saving and updating of other cache files to separate services. Their results come back as local
 * broadcasts and are relayed to listeners. The service stays in the foreground while
 * foregroundCount is above zero; when it reaches zero, a save is started if needed and the
 * foreground state is dropped.
 */
public class AudioCacheService extends Service implements AudioCacheApi {

	/** Name of current AudioCache file */
	private String currentFilename = "";

	/** Name of requested AudioCache file that is queued */
	private String queuedFilename = "";

	/** Name of AudioCache file currently being saved or empty if no save in progress */
	private String savingFilename;

	/** Name of AudioCache file currently loading or empty if no load in progress */
	private String loadingFilename;

	/** Static reference to preference key */
	private final static String PREFS_NAME = "AudioCacheService";

	/** Total number of foreground operations currently active */
	private int foregroundCount;

	/** Timestamp of when cache was last modified */
	private long lastChangeTime;

	/** Timestamp of when the last successful save of the current cache was started */
	private long lastSaveTime;

	/** Timestamp of when the save in progress was started */
	private long saveStartTime;

	/** Set of pending foreground download operations */
	private Set<String> pendingDownloads;

	/** Local broadcast manager object */
	LocalBroadcastManager localBroadcastManager;

	/** Notification manager object */
	private NotificationManager notificationManager;

	/** Notification builder for downloads going on in foreground */
	private NotificationCompat.Builder notificationBuilder;

	/** Callback used to listen for cache item status changes */
	private StatusListener statusListener;

	/** Download file receiver object */
	private FileDownloaderReceiver downloaderReceiver;

	/** Saver receiver object */
	private AudioCacheSaverReceiver saverReceiver;

	/** Loader receiver object */
	private AudioCacheLoaderReceiver loaderReceiver;

	/** Updater receiver object */
	private AudioCacheUpdaterReceiver updaterReceiver;

	/**
	 * Must stay declared above the cache field, because Java runs field initializers in textual
	 * order and the cache initializer reads this listener. A removal whose file could not be
	 * deleted is reported as an error carrying the path, not as DELETED.
	 */
	private AudioCacheMap.RemovalListener removalListener = new AudioCacheMap.RemovalListener() {
		@Override
		public void onRemoved(String fromUrl, String path, boolean wasDeleted) {
			if (wasDeleted) {
				broadcastDeleted(fromUrl, path);
			} else {
				broadcastErrorMessage(fromUrl, getString(R.string.unable_to_delete_file, path));
			}
		}
	};

	/** Current audio cache map */
	private AudioCacheMap cache = new AudioCacheMap(getDefaultCacheSize(), removalListener);

	/** Map of central audio cache items */
	private static Map<String, AudioCacheMap> cacheRegistry;

	static int getDefaultCacheSize() {
		// Size given to every map this service creates.
		return 1024;
	}

	/** Counts one more foreground operation and shows the notification in the foreground */
	private void showForegroundNotification(Notification notification) {
		// Every call raises the count by one. Reusing the same id replaces the foreground
		// notification instead of adding another.
		foregroundCount++;
		startForeground(R.id.audio_download_notification, notification);
	}

	/**
	 * Counts one foreground operation as done. The count is clamped at zero so extra end events
	 * cannot make it negative; at zero, the save is started before stopForeground, while the
	 * service is still in the foreground.
	 */
	private void endForegroundOperation() {
		foregroundCount--;
		if (foregroundCount <= 0) {
			foregroundCount = 0;
			saveIfChanged();
			stopForeground(true);
		}
	}

	/** Registers an audio cache file defined by filename as used in saves/loads to central registry */
	public static void registerCache(final String filename, final AudioCacheMap cache) {
		// A null or empty filename is ignored. A null cache removes the entry for that filename.
		if (filename != null && filename.length() > 0) {
			if (cacheRegistry == null) {
				cacheRegistry = new ConcurrentHashMap<>();
			}
			if (cacheRegistry != null) {
				if (cache != null) {
					cacheRegistry.put(filename, cache);
				} else {
					cacheRegistry.remove(filename);
				}
			}
		}
	}

	/** Retrieves an audio cache file by filename as used in saves/loads from central registry or null if none exists */
	public static AudioCacheMap getCache(final String filename) {
		// Returns null for a null or empty filename, or before anything has been registered.
		AudioCacheMap cache = null;
		// Look in central cache list if it exists for files already in memory
		if (filename != null && filename.length() > 0) {
			// Look to see if there's an audio cache map in the registry
			if (cacheRegistry != null) {
				cache = cacheRegistry.get(filename);
			}
		}

		return cache;
	}

	/**
	 * Stores a per-file flag under "notfound_" plus the filename, which mergeCacheFile reads to
	 * skip that file. apply() writes the flag asynchronously. A null or empty filename does
	 * nothing.
	 */
	private static void markNotFound(final Context context, final String filename) {
		if (filename != null && filename.length() > 0) {
			SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			if (preferences != null) {
				SharedPreferences.Editor editor = preferences.edit();
				if (editor != null) {
					editor.putBoolean("notfound_" + filename, true);
					editor.apply();
				}
			}
		}
	}

	// Private methods for overall service
	// ***********************************************************************************************

	/** Starts a saver service with an explicit cache map to work with */
	private void startSaver(final String filename, final AudioCacheMap cache) {
		// While a save of this filename is in progress, another save of it is ignored until the
		// saver reports SAVED, CANCELLED or ERROR and savingFilename is cleared. The saver is
		// given only the filename, so the map is registered under that name first.
		if (filename != null && filename.length() > 0 && cache != null && !filename.equals(savingFilename)) {
			final Intent intent = new Intent(AudioCacheService.this, AudioCacheSaver.class);

			// Register cache with central map for other items to make use of it
			registerCache(filename, cache);

			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", filename);
			savingFilename = filename;
			saveStartTime = System.currentTimeMillis();
			ContextCompat.startForegroundService(AudioCacheService.this, intent);
		}
	}

	/**
	 * With no registered map for the filename, a new empty map becomes current and a load is
	 * started; the previous current map is replaced without a merge. With a registered map, its
	 * listeners are pointed at this service. When loadNecessary is true, the previous current map
	 * is merged into it.
	 */
	private void switchCurrentFile(final String filename, boolean loadNecessary) {
		AudioCacheMap cacheMap = getCache(filename);

		// May need to load from file, map is a placeholder for now
		if (cacheMap == null) {
			cache = new AudioCacheMap(getDefaultCacheSize(), removalListener);
			cache.statusListener = cacheStatusListener;
			registerCache(filename, cache);
			loadAudioFile(filename);
		} else {
			cacheMap.removalListener = removalListener;
			cacheMap.statusListener = cacheStatusListener;
			// The identity check keeps a map from being merged into itself when the registered map
			// is already current.
			if (loadNecessary && cache != null && cacheMap != cache) {
				cacheMap.merge(cache);
			}
			cache = cacheMap;
		}
		// The LOADED handler accepts a regular load only for currentFilename, so this name must be
		// set before the loader reports back.
		currentFilename = filename;
	}

	private void saveIfChanged() {
		if (hasUnsavedChanges()) {
			System.currentTimeMillis();
			startSaver(currentFilename, cache);
		}
	}

	private void broadcastAlreadyInCache(final String query, final String file) {
		Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.ALREADY_IN_CACHE");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", query);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH", file);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Returns whether or not a save to main cache file is in order */
	private boolean hasUnsavedChanges() {
		// Both values are wall-clock milliseconds. lastSaveTime is the time a save of the current
		// file started, recorded once its SAVED broadcast arrives.
		return lastChangeTime > lastSaveTime;
	}

	/** Gets a builder for downloading notifications that are in the foreground */
	private NotificationCompat.Builder getNotificationBuilder() {
		// The builder is created once and reused. Content text and progress set on it remain until
		// they are set again. Its channel id must match the channel created in onCreate.
		if (notificationBuilder == null) {
			Context notificationContext = getApplicationContext();
			notificationBuilder = new NotificationCompat.Builder(notificationContext, "audio_cache").setContentTitle(getString(R.string.status_downloading))
					.setCategory(NotificationCompat.CATEGORY_SERVICE).setSmallIcon(android.R.drawable.stat_sys_download).setTicker("").setOnlyAlertOnce(true)
					.setOngoing(true).setShowWhen(false);
		}
		return notificationBuilder;
	}

	/** Marks a particular query as pending download operation that is requested in foreground */
	private void addPendingDownload(final String query) {
		// Set to null whenever the last query is removed, so every reader must check for null.
		if (pendingDownloads == null) {
			pendingDownloads = new ArraySet<>();
		}
		// ArraySet ignores duplicates, so a query is held at most once.
		pendingDownloads.add(query);
	}

	private void saveFile(final String filename) {
		startSaver(filename, cache);
	}

	// Public methods for service operation via AudioCache API
	// ***********************************************************************************************

	/** Returns an item from the audio cache by using a local query string */
	public CacheItem getItem(final String fromUri) {
		CacheItem item;
		// Returns the map's answer for the query, or CacheItem.noItem() when there is no map.
		if (cache != null) {
			item = cache.get(fromUri);
		} else {
			item = CacheItem.noItem();
		}
		return item;
	}

	/** Sets the progress and state of an item in the cache map */
	public void setItemProgressState(final String fromUri, final int progress, CacheItem.State state) {
		if (cache != null) {
			cache.set(fromUri, progress, state);
		}
	}

	/** Sets item progress in cache map */
	public void setItemProgress(final String fromUri, final int progress) {
		if (cache != null) {
			cache.set(fromUri, progress);
		}
	}

	/** Sets a particular download/update state of an item in the cache map */
	public void setItemState(final String fromUri, CacheItem.State state) {
		if (cache != null) {
			cache.set(fromUri, state);
		}
	}

	/** Sets item flag, true if downloaded, false otherwise */
	public void setItemFlag(final String fromUri, final boolean downloaded) {
		if (cache != null) {
			cache.set(fromUri, downloaded);
		}
	}

	/** Sets current cache file */
	public void setCurrentFile(final String filename) {
		// Grab file if cache exists
		if (filename.length() > 0) {
			// The filename must not be null. An empty filename does nothing. When a current file
			// exists, its map is registered and saved under its own name before the switch, and
			// the switch does not merge. When there is no current file yet, the entries gathered
			// so far are merged into the target's map instead.
			if (cache != null) {
				// If filename equals current already, no need to proceed
				if (filename.equals(currentFilename)) {
					return;
				}
				if (currentFilename != null && currentFilename.length() > 0) {
					registerCache(currentFilename, cache);
					saveFile(currentFilename);
				} else {
					switchCurrentFile(filename, true);
					return;
				}
			}
			// Reached when there is no map, or after the previous file's save was started.
			switchCurrentFile(filename, false);
		}
	}

	/** Merges the audio cache file by filename into the current one, it is removed from the central cache if found and merged */
	public void mergeCacheFile(final String filename) {
		// The filename must not be null. A file flagged not found is never loaded for merging. The
		// flag is set on FILE_NOT_FOUND and after a successful merge. The result is handled by the
		// MERGE_AND_DELETE branches of AudioCacheLoaderReceiver.
		boolean markedNotFound = false;

		if (filename.length() > 0) {
			if (filename.length() > 0) {
				SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
				if (preferences != null) {
					markedNotFound = preferences.getBoolean("notfound_" + filename, false);
				}
			}

			// If previously marked not found or already equal to the current file in use, just stop here
			if (markedNotFound || filename.equals(currentFilename)) {
				return;
			}

			final Intent intent = new Intent(AudioCacheService.this, AudioCacheLoader.class);
			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", filename);
			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.MERGE_AND_DELETE", true);
			startService(intent);
		}
	}

	/** Starts loading an audio cache file by filename */
	final void loadAudioFile(final String filename) {
		// A request for the file already loading is ignored. loadingFilename is cleared only when
		// the loader receiver handles a LOADED for the current file, or a CANCELLED, ERROR or
		// FILE_NOT_FOUND event.
		if (filename != null && filename.length() > 0 && !filename.equals(loadingFilename)) {

			final Intent intent = new Intent(AudioCacheService.this, AudioCacheLoader.class);
			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", filename);
			loadingFilename = filename;
			startService(intent);
			if (filename.equals(queuedFilename)) {
				queuedFilename = "";
			}
		}
	}

	/** Returns whether or not a particular query to download is pending */
	boolean isPending(final String query) {
		// Null-safe for both the query and the set.
		return pendingDownloads != null && query != null && pendingDownloads.contains(query);
	}

	/** Starts download for file by query */
	public boolean downloadFile(final String query) {
		return download(query, false, false, null);
	}

	/**
	 * Returns true when the query is already pending, when its file is already on disk, or when a
	 * download was started. Returns false when there is no map, the query is empty, or there is no
	 * network. Every call that is not already pending raises foregroundCount; calls that start no
	 * download lower it again before returning.
	 */
	public boolean download(final String query, final boolean overwrite, final boolean autoplay, final PendingIntent postPlaybackIntent) {
		// Do nothing if query is already pending
		if (isPending(query)) {
			return true;
		}

		// Show we're running for now so service doesn't stop until download effectively completes
		showForegroundNotification(getNotificationBuilder().setContentText("").build());

		// Download won't proceed if cache doesn't exist
		if (cache != null && query != null && query.length() > 0) {

			String savedFile;
			File savedFileObj;

			// Unless overwriting, stop if the item is already downloaded and its file exists
			if (!overwrite && cache.isDownloaded(query)) {
				savedFile = cache.getPath(query);
				savedFileObj = new File(savedFile);

				// If file is already downloaded, stop here and return
				if (savedFileObj.exists()) {
					cache.set(query, CacheItem.State.READY);
					broadcastAlreadyInCache(query, savedFile);
					endForegroundOperation();
					return true;
				}
			}

			if (NetworkStatus.isAvailable()) {
				// Set status to queued
				cache.set(query, CacheItem.State.QUEUED);

				// Make cache directory in case it's missing
				new File(cache.getDirectory()).mkdirs();

				// Calculate destination file name for the query
				final String tempDestFile = cache.createName(query);

				// Set cache file in map so query -> actual file mapping can be retrieved
				cache.setCache(query, tempDestFile);

				// TO_PATH is read after setCache, so it is the path built from createName for this
				// query.
				final Intent intent = new Intent(AudioCacheService.this, FileDownloader.class);
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", query);

				// The file downloader saves to the cache file path of the query
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH", cache.getPath(query));
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.ACCEPT_HEADER", "audio/*");
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY", autoplay);
				// Lets the receiver tell whether the result belongs to the current file or must go
				// to AudioCacheUpdater.
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.AUDIO_CACHE_FILENAME", currentFilename);
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TIMESTAMP", System.currentTimeMillis());

				if (postPlaybackIntent != null) {
					intent.putExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY_INTENT", postPlaybackIntent);
				}

				// Don't overwrite existing files
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.OVERWRITE", false);

				// Create an array list of unacceptable mime types
				ArrayList<String> unacceptableMimeTypes = new ArrayList<>();
				// Passed to the downloader as the list of unacceptable response types.
				unacceptableMimeTypes.add("text/html");
				intent.putStringArrayListExtra("com.bravorio.lgufelixirwanofln.extra.UNACCEPTABLE_MIME_TYPES", unacceptableMimeTypes);

				startService(intent);

				// Don't allow service to die, a download needs to take place
				addPendingDownload(query);

				// The item stays QUEUED until the downloader's DOWNLOADING broadcast arrives.
				return true;
			}
		}
		endForegroundOperation();
		return false;
	}

	public void cancelDownload(final String query) {
		// Only queued or downloading items get a cancel request. The outcome arrives later as a
		// CANCELLED broadcast.
		if (cache != null && query != null && query.length() > 0) {
			final CacheItem.State state = cache.getState(query);

			if (state == CacheItem.State.QUEUED || state == CacheItem.State.DOWNLOADING) {
				final Intent intent = new Intent("com.bravorio.lgufelixirwanofln.FileDownloader.action.CANCEL", null, getApplicationContext(),
						FileDownloader.class);
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", query);
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TIMESTAMP", System.currentTimeMillis());
				intent.putExtra("com.bravorio.lgufelixirwanofln.extra.AUDIO_CACHE_FILENAME", currentFilename);

				startService(intent);
			}
		}
	}

	/** Deletes a file and removes it from the cache using query as key */
	public boolean deleteCachedFile(final String query) {
		// Returns false without a map, with an empty query, without network, or when the item is
		// not flagged as downloaded. Otherwise returns true, even when the path is empty or the
		// later delete fails. A failed delete is reported by broadcast.
		if (cache != null && query != null && query.length() > 0 && NetworkStatus.isAvailable()) {
			if (cache.isDownloaded(query)) {
				final String path = cache.getPath(query);
				if (path != null && path.length() > 0) {
					final File file = new File(path);
					if (file.exists()) {
						// File deletion via background thread launch
						new FileDeleter(new FileDeleter.DeleteCallback() {
							@Override
							public void onDeleteResult(final boolean success) {
								if (success) {
									if (cache != null) {
										cache.set(query, false);
										cache.set(query, CacheItem.State.READY);
									}
									broadcastDeleted(query, path);
								} else {
									broadcastErrorMessage(query, getString(R.string.unable_to_delete_file, path));
								}
							}
						}).execute(path);
					} else {
						// No need to actually delete, so set item state to ready immediately
						cache.set(query, false);
						// When the file is already gone, no DELETED broadcast is sent.
						cache.set(query, CacheItem.State.READY);
					}
				}
				return true;
			}
		}
		return false;
	}

	/** Safely check for existence of a filepath in cache map and return it if present */
	public String getFilePath(final String url) {
		if (cache != null) {
			return cache.getPath(url);
		}
		// An empty string means there is no map. Otherwise the value is whatever the map returns
		// for a missing key.
		return "";
	}

	/** Safely check for existence of a file name in cache map and return it if present */
	public String getFileName(final String url) {
		if (cache != null) {
			return cache.getName(url);
		}
		return "";
	}

	/** Safely check for existence of a content in cache map and return true if present */
	public boolean isCached(final String url) {
		if (cache != null) {
			return cache.isInCache(url);
		}
		return false;
	}

	/** Safely check for download state of an item in cache map and return it otherwise false if not downloaded or not found */
	public boolean isDownloaded(final String url) {
		if (cache != null) {
			return cache.isDownloaded(url);
		}
		return false;
	}

	/**
	 * Returns the cache directory or an empty string if there is no cache
	 */
	public String getCacheDirectory() {
		String cacheDirectory = "";
		if (cache != null) {
			cacheDirectory = cache.getDirectory();
		}
		return cacheDirectory;
	}

	// Broadcast related output
	// ***********************************************************************************************

	/** Broadcasts cache item downloaded 'OK' */
	void broadcastDownloaded(final String uri, final String path) {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.DOWNLOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", uri);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH", path);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcasts cache item deleted 'OK' */
	void broadcastDeleted(final String uri, final String path) {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.DELETED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", uri);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH", path);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcasts cache item loaded 'OK' */
	void broadcastLoaded(final String file) {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.LOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", file);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcasts cache item cancel */
	void broadcastCancelled(final String file) {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.CANCELLED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", file);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcasts cache item errors on load/save/download operation */
	void broadcastError() {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILE", "");
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcasts cache item errors that carry a specific message as a parameter */
	void broadcastErrorMessage(final String fromUri, final String errorMessage) {
		final Intent intent = new Intent();
		intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.ERROR");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		// Broadcast the error message along with the item it refers to
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.ERROR_MESSAGE", errorMessage);
		intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILE", fromUri);
		localBroadcastManager.sendBroadcast(intent);
	}

	/** Broadcast receiver for download operations */
	public class FileDownloaderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			// Check to see if this notification received is associated with the current AudioCache filename
			boolean hasCurrentCache = false;
			// An event belongs to the current file only if its cache filename matches. Otherwise
			// it is still applied when the query already exists in the current map.
			String audioCacheFilename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.AUDIO_CACHE_FILENAME");
			if (audioCacheFilename != null && audioCacheFilename.equals(currentFilename)) {
				hasCurrentCache = true;
			}

			// Downloading file put into map and all internal state changes relayed via intents
			if ("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
				// Grab URI and destination path
				final String query = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI");
				// The cache field is read without a null check. This relies on onDestroy
				// unregistering the receivers before it clears the cache field.
				if (query != null && query.length() > 0 && (hasCurrentCache || cache.isInCache(query))) {
					final String path = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH");
					cache.set(query, CacheItem.State.DOWNLOADING);
					addPendingDownload(query);

					// Broadcast that we're downloading
					final Intent newIntent = new Intent();
					newIntent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.DOWNLOADING");
					newIntent.addCategory(Intent.CATEGORY_DEFAULT);
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI", query);
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH", path);
					localBroadcastManager.sendBroadcast(newIntent);
				}
			}

			// Downloaded file put into map and all internal state changes relayed via intents
			if ("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
				// Grab URI and filename and put it into cache map as value and state as downloaded, then broadcast that we're done
				final String query = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI");

				if (query != null && query.length() > 0) {

					// Store within cache map when we know the operation is valid as it expects object is there
					if (hasCurrentCache || cache.isInCache(query)) {
						final String path = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH");

						// Mark cached item as downloaded
						cache.set(query, true);
						cache.set(query, CacheItem.State.DOWNLOADED);

						// Send the autoplay intent if autoplay was requested
						if (intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY", false)) {
							PendingIntent autoplayIntent = intent.getParcelableExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY_INTENT");
							if (autoplayIntent != null) {
								try {
									autoplayIntent.send();
								} catch (PendingIntent.CanceledException e) {
									// Autoplay intent no longer valid, nothing to do
								}
							}
						}

						// If has current cache or came from a foreground operation, okay to call foreground cleanup
						boolean foregrounded = false;
						// Must be decided before the query is removed from the pending set below,
						// because isPending is false afterwards.
						if (hasCurrentCache || isPending(query)) {
							foregrounded = true;
						}

						// Okay to remove from pending always if present
						if (pendingDownloads != null) {
							pendingDownloads.remove(query);
							if (pendingDownloads.isEmpty()) {
								pendingDownloads = null;
							}
						}

						// Assemble and send a broadcast intent with res/details of event
						broadcastDownloaded(query, path);

						// If it came from the foreground and previous foreground operation was bumped up, remove one as done
						if (foregrounded) {
							endForegroundOperation();
						}

					}

					// If it has a current cache, the map was already updated above
					if (hasCurrentCache) {
						// A DOWNLOADED event for another cache file whose query is also in the
						// current map is applied to the current map and also passed to the
						// updater.
						return;
					}

					// Otherwise, without an audio cache filename, query or path, do NOT try and update an audio cache file
					String path = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH");
					// Only a result that names its cache file, query and path can be written to
					// that file.
					if (audioCacheFilename == null || audioCacheFilename.isEmpty() || query == null || query.isEmpty() || path == null || path.isEmpty()) {
						return;
					}

					// It's not the current file, pass off to updater
					final Intent newIntent = new Intent("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.action.SET_DOWNLOADED", null,
							getApplicationContext(), AudioCacheUpdater.class);
					if (intent != null) {
						newIntent.putExtras(intent.getExtras());
					}
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.AUDIO_CACHE_FILENAME", audioCacheFilename);
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.KEY", query);
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.PATH", path);
					// All extras are copied, including AUTOPLAY and AUTOPLAY_INTENT. Autoplay for
					// these items is handled in AudioCacheUpdaterReceiver when SAVED arrives.
					ContextCompat.startForegroundService(AudioCacheService.this, newIntent);
				}
			}

			// Progress shown in notification, does not affect foreground count
			if ("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.PROGRESS".equals(action)) {
				// Grab URI, progress and total length
				final String query = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI");
				if (query != null && query.length() > 0 && (hasCurrentCache || cache.isInCache(query))) {
					final long progressBytes = intent.getLongExtra("com.bravorio.lgufelixirwanofln.extra.PROGRESS_BYTES", 0);
					final long totalBytes = intent.getLongExtra("com.bravorio.lgufelixirwanofln.extra.TOTAL_BYTES", 0);

					// Get filename and extension to show in notification, handle file paths with both forward and back-slash
					final String destFile = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.TO_PATH");
					// A forward slash wins; a backslash is used only when the path has none. For
					// example, "/a/b/c.mp3" gives "c.mp3" and "x\y.mp3" gives "y.mp3". A path with
					// neither is shown whole.
					int separator = 0;
					String filename = "";
					if (destFile != null) {
						separator = destFile.lastIndexOf('/');
						if (separator < 0) {
							separator = destFile.lastIndexOf('\\');
						}
						if (separator >= 0) {
							filename = destFile.substring(separator + 1);
						} else {
							filename = destFile;
						}
					}

					// Show proper notification and indicate progress
					Notification notification = getNotificationBuilder().setContentText(filename).setProgress((int) totalBytes, (int) progressBytes, false)
							.build();
					// Uses the same id as startForeground, so this updates the foreground
					// notification in place.
					notificationManager.notify(R.id.audio_download_notification, notification);
				}
			}

			// Cancelled file action transferred to foreground operation
			if ("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.CANCELLED".equals(action)) {
				// Grab URI and set the item's state as cancelled
				final String query = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI");

				if (query != null && query.length() > 0 && (hasCurrentCache || cache.isInCache(query) || isPending(query))) {

					// Keep cache map entry, just set the state as cancelled
					if (hasCurrentCache || cache.isInCache(query)) {
						cache.set(query, CacheItem.State.CANCELLED);
					}

					boolean foregrounded = false;

					// If has current cache or came from a foreground operation, okay to call foreground cleanup
					if (hasCurrentCache || isPending(query)) {
						foregrounded = true;
					}

					// Okay to remove from pending always if present
					if (pendingDownloads != null) {
						pendingDownloads.remove(query);
						if (pendingDownloads.isEmpty()) {
							pendingDownloads = null;
						}
					}

					// If it came from the foreground and previous foreground operation was bumped up, remove one as done
					if (foregrounded) {
						endForegroundOperation();
					}
				}
			}

			// Error put into map and relayed
			if ("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.ERROR".equals(action)) {
				// Grab URI and set the item's state as error, then broadcast that we've errored
				final String query = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI");
				if (query != null && query.length() > 0 && (hasCurrentCache || cache.isInCache(query) || isPending(query))) {
					// Set mapping and keep value, but set state as error
					if (hasCurrentCache || cache.isInCache(query)) {
						cache.set(query, CacheItem.State.ERROR);
					}

					// Relay the error message received, if any
					final String errorMessage = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.ERROR_MESSAGE");
					if (errorMessage == null || errorMessage.length() <= 0) {
						broadcastError();
					} else {
						final Intent newIntent = new Intent();
						newIntent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.ERROR");
						newIntent.addCategory(Intent.CATEGORY_DEFAULT);
						newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.ERROR_MESSAGE", errorMessage);
						newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILE", query);
						localBroadcastManager.sendBroadcast(newIntent);
					}

					boolean foregrounded = false;

					// If has current cache or came from a foreground operation, okay to call foreground cleanup
					if (hasCurrentCache || isPending(query)) {
						foregrounded = true;
					}

					// Okay to remove from pending always if present
					if (pendingDownloads != null) {
						pendingDownloads.remove(query);
						if (pendingDownloads.isEmpty()) {
							pendingDownloads = null;
						}
					}

					if (foregrounded) {
						endForegroundOperation();
					}
				}
			}
		}
	}

	// Broadcast receiver for save/load operations
	// ***********************************************************************************************

	/** Broadcast receiver for saver event completion */
	public class AudioCacheSaverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			// Notify listeners for successful saves, only if the filename matches the one currently operating
			if ("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.SAVED".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				// Events for any filename other than savingFilename are ignored.
				if (filename != null && filename.equals(savingFilename)) {
					// Update last save time so it's known cache doesn't need a save operation
					if (filename.equals(currentFilename)) {
						lastSaveTime = saveStartTime;
					}

					// Assemble and send a broadcast intent with res/details of event
					final Intent newIntent = new Intent();
					newIntent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.SAVED");
					newIntent.addCategory(Intent.CATEGORY_DEFAULT);
					newIntent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME", filename);
					localBroadcastManager.sendBroadcast(newIntent);

					// Cleared before a queued load starts, so a later save is not blocked.
					savingFilename = "";

					// If something's queued up for serialized disk loading, do it
					if (queuedFilename != null && queuedFilename.length() > 0) {
						// Loads queued while a save runs start only after the save ends, in all
						// three outcomes.
						loadAudioFile(queuedFilename);
						queuedFilename = "";
					}
				}
			}

			// Cancelled and errored saves are broadcast and also trigger any queued load
			if ("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				if (filename != null && filename.equals(savingFilename)) {
					broadcastCancelled(filename);
					savingFilename = "";

					// If something's queued up for serialized disk loading, do it
					if (queuedFilename != null && queuedFilename.length() > 0) {
						loadAudioFile(queuedFilename);
						queuedFilename = "";
					}
				}
			}
			if ("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.ERROR".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				if (filename != null && filename.equals(savingFilename)) {
					broadcastError();
					savingFilename = "";

					// If something's queued up for serialized disk loading, do it
					if (queuedFilename != null && queuedFilename.length() > 0) {
						loadAudioFile(queuedFilename);
						queuedFilename = "";
					}
				}
			}
		}
	}

	/** Broadcast receiver for load operations */
	public class AudioCacheLoaderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			// Notify listeners for successful loads, only if the filename matches the one currently operating
			if ("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.LOADED".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				if (filename != null && filename.length() > 0) {
					// The loader must have registered the map under this filename; otherwise
					// nothing happens and nothing is broadcast. The registered map becomes
					// current, the old current map is merged into it, and it is stored under
					// currentFilename.
					if (intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.MERGE_AND_DELETE", false)) {
						// Don't try and merge if we're merging the current cache file
						if (filename.equals(currentFilename)) {
							return;
						}

						AudioCacheMap newCache = AudioCacheService.getCache(filename);
						if (newCache != null) {
							newCache.removalListener = removalListener;
							newCache.statusListener = cacheStatusListener;
							if (newCache != cache && cache != null) {
								newCache.merge(cache);
							}
							cache = newCache;
							registerCache(currentFilename, cache);

							// getFileStreamPath resolves the name inside the app's private files
							// directory.
							final File tempFile = getFileStreamPath(filename);
							final String tempFileStr = tempFile.getAbsolutePath();
							final Context internalContext = AudioCacheService.this;

							// Delete the merged cache file in the background
							if (tempFile.exists()) {
								new FileDeleter(new TempFileDeleteCallback(AudioCacheService.this, tempFileStr)).execute(tempFileStr);
							}

							// Mark filename as not present anymore
							markNotFound(internalContext, filename);

							// Purge it from the global cache registry
							if (filename.length() > 0 && cacheRegistry != null) {
								cacheRegistry.remove(filename);
							}

							// Forces the next saveIfChanged to write the merged map under the
							// current file.
							lastChangeTime = System.currentTimeMillis();
							broadcastLoaded(filename);
						}
					} else {
						// Regular load, make it the current file if it was designated as current
						if (filename.equals(currentFilename)) {
							// If the registry now holds a different map for this name than the
							// current one, the current entries are merged into it.
							switchCurrentFile(filename, true);
							if (filename.equals(queuedFilename)) {
								queuedFilename = "";
							}
							lastChangeTime = System.currentTimeMillis();
							broadcastLoaded(filename);
							loadingFilename = "";
						}
					}
				}
			}
			if ("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				if (filename != null && filename.equals(loadingFilename)) {
					broadcastCancelled(filename);
					loadingFilename = "";
				}
			}

			if ("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.ERROR".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				// Errors from merge loads are not broadcast.
				if (!intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.MERGE_AND_DELETE", false)) {
					if (filename != null && filename.equals(loadingFilename)) {
						// Note that this is considered an error only for current filename
						broadcastError();
						loadingFilename = "";
					}
				}
			}

			if ("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.FILE_NOT_FOUND".equals(action)) {
				final String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
				if (intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.MERGE_AND_DELETE", false)) {
					// Mark as not found so a merge isn't tried again
					markNotFound(AudioCacheService.this, filename);
				} else {
					if (filename != null && filename.equals(loadingFilename)) {
						broadcastError();
						loadingFilename = "";
					}
				}
			}
		}
	}

	/** Broadcast receiver for update operations */
	public class AudioCacheUpdaterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();

			if ("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.SAVED".equals(action)) {
				// Get item-specific key/path
				final String key = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.KEY");
				if (key != null && key.length() > 0) {
					final String path = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.PATH");

					// Send the autoplay intent if autoplay was requested
					if (intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY", false)) {
						PendingIntent autoplayIntent = intent.getParcelableExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY_INTENT");
						if (autoplayIntent != null) {
							try {
								autoplayIntent.send();
							} catch (PendingIntent.CanceledException cex) {
								// Autoplay intent no longer valid, nothing to do
							}
						}
					}

					// Only pending keys lower the foreground count. DOWNLOADED is broadcast in
					// both cases.
					if (isPending(key)) {
						// Okay to remove from pending always if present
						if (pendingDownloads != null) {
							pendingDownloads.remove(key);
							if (pendingDownloads.isEmpty()) {
								pendingDownloads = null;
							}
						}

						broadcastDownloaded(key, path);

						// Foreground operation is done, remove one from foreground
						endForegroundOperation();
					} else {
						broadcastDownloaded(key, path);
					}
				}
			}

			if ("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.CANCELLED".equals(action)) {
				// Get item-specific key
				final String key = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.KEY");
				if (key != null && key.length() > 0) {
					// Cancelled and failed updates are not broadcast to listeners; they only
					// settle the foreground count.
					if (isPending(key)) {
						// Okay to remove from pending always if present
						if (pendingDownloads != null) {
							pendingDownloads.remove(key);
							if (pendingDownloads.isEmpty()) {
								pendingDownloads = null;
							}
						}

						// Foreground operation is done, remove one from foreground
						endForegroundOperation();
					}
				}
			}

			// Failed to put into audio cache
			if ("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.ERROR".equals(action)) {
				// Get item-specific key
				final String key = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.KEY");
				if (key != null && key.length() > 0) {
					if (isPending(key)) {
						// Okay to remove from pending always if present
						if (pendingDownloads != null) {
							pendingDownloads.remove(key);
							if (pendingDownloads.isEmpty()) {
								pendingDownloads = null;
							}
						}

						// Foreground operation is done, remove one from foreground
						endForegroundOperation();
					}
				}
			}
		}

	}

	// Callback used to listen for cache item events
	// ***********************************************************************************************

	/** Callback used to listen for cache item status changes */
	private StatusListener cacheStatusListener = new StatusListener() {
		// Every status change marks the cache as changed, so the next saveIfChanged starts a save.
		// state must not be null.
		@Override
		public void onStatusChanged(final String path, final CacheItem.State state) {
			// Make note that something's changed
			lastChangeTime = System.currentTimeMillis();

			final Intent intent = new Intent();
			intent.setAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast.STATUS_CHANGE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.STATUS", state.name());
			intent.putExtra("com.bravorio.lgufelixirwanofln.extra.FILE", path);
			localBroadcastManager.sendBroadcast(intent);

			// Only fire the callback if a listener is set
			if (statusListener != null) {
				statusListener.onStatusChanged(path, state);
			}
		}
	};

	// Android service-specific overrides and callbacks
	// ***********************************************************************************************

	@Override
	public IBinder onBind(final Intent intent) {
		// A new binder is created for each bind.
		return new ServiceBinder<AudioCacheService>(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		// NetworkStatus and AudioCacheMap get no Context: they take the app's from here
		NetworkStatus.context = getApplicationContext();
		AudioCacheMap.directory = new File(getCacheDir(), "audio").getPath();

		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Notification channels exist only from API 26. The id must match the one used by the
		// notification builder.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel notificationChannel = new NotificationChannel("audio_cache",
					getString(R.string.audio_manager_notification_channel), NotificationManager.IMPORTANCE_LOW);
			notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
			notificationChannel.setShowBadge(false);
			notificationChannel.enableLights(false);
			notificationChannel.enableVibration(false);

			notificationManager.createNotificationChannel(notificationChannel);
		}

		// The cache may already hold a map from field initialization, which is kept unless it is
		// NO_MAP.
		if (cache == null || cache == AudioCacheMap.NO_MAP) {
			cache = new AudioCacheMap(getDefaultCacheSize(), removalListener);
		}
		cache.statusListener = cacheStatusListener;

		// Register the receiver
		if (downloaderReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.DOWNLOADED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.DOWNLOADING");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.PROGRESS");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.CANCELLED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			downloaderReceiver = new FileDownloaderReceiver();
			if (downloaderReceiver != null) {
				localBroadcastManager.registerReceiver(downloaderReceiver, intentFilter);
			}
		}

		// No savers running
		if (saverReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.SAVED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.CANCELLED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			saverReceiver = new AudioCacheSaverReceiver();
			if (saverReceiver != null) {
				localBroadcastManager.registerReceiver(saverReceiver, intentFilter);
				// Before this, savingFilename is null.
				savingFilename = "";
			}
		}

		// No loaders running
		if (loaderReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.LOADED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.FILE_NOT_FOUND");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.CANCELLED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			loaderReceiver = new AudioCacheLoaderReceiver();
			if (loaderReceiver != null) {
				localBroadcastManager.registerReceiver(loaderReceiver, intentFilter);
				loadingFilename = "";
			}
		}

		// No updaters running
		if (updaterReceiver == null) {
			IntentFilter intentFilter = new IntentFilter("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.SAVED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.CANCELLED");
			intentFilter.addAction("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast.ERROR");
			intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
			updaterReceiver = new AudioCacheUpdaterReceiver();
			if (updaterReceiver != null) {
				localBroadcastManager.registerReceiver(updaterReceiver, intentFilter);
			}
		}
	}

	@Override
	public void onDestroy() {

		// Unregister the receiver
		if (downloaderReceiver != null) {
			localBroadcastManager.unregisterReceiver(downloaderReceiver);
			downloaderReceiver = null;
		}

		// Unregister saver receiver
		if (saverReceiver != null) {
			localBroadcastManager.unregisterReceiver(saverReceiver);
			saverReceiver = null;
			savingFilename = "";
		}

		// Unregister loader receiver
		if (loaderReceiver != null) {
			localBroadcastManager.unregisterReceiver(loaderReceiver);
			loaderReceiver = null;
			loadingFilename = "";
		}

		// Unregister updater receiver
		if (updaterReceiver != null) {
			localBroadcastManager.unregisterReceiver(updaterReceiver);
			updaterReceiver = null;
		}

		// Always do a final save unless it's clear that everything's been saved
		saveIfChanged();

		// Get rid of cache
		if (cache != null) {
			// The map can outlive the service in the registry, so it must stop calling back into
			// this instance.
			cache.statusListener = null;
			cache.removalListener = null;
		}
		cache = null;

		super.onDestroy();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// The intent and its action must not be null. START_NOT_STICKY means the system does not
		// restart the service with a null intent.
		final String action = intent.getAction();

		if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.START")) {
			// Nothing to do
		} else if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.SAVE_CACHE")) {
			String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");

			// With no filename and no current file, the name stays empty and startSaver ignores
			// it.
			if (filename == null || filename.length() == 0) {
				if (currentFilename != null && currentFilename.length() > 0) {
					filename = currentFilename;
				}
			}

			// Save only when no flag was set, or there are changes
			if (!intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.ONLY_IF_CHANGED", false) || hasUnsavedChanges()) {
				saveFile(filename);
			}
		} else if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.LOAD_CACHE")) {
			String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
			if (filename == null || filename.length() == 0) {
				if (currentFilename != null && currentFilename.length() > 0) {
					filename = currentFilename;
				}
			}
			loadAudioFile(filename);
		} else if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.SET_ITEM")) {
			// Nothing to do
		} else if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.DOWNLOAD")) {
			download(intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI"),
					intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.OVERWRITE", false),
					intent.getBooleanExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY", false),
					intent.getParcelableExtra("com.bravorio.lgufelixirwanofln.extra.AUTOPLAY_INTENT"));
		} else if (action.equals("com.bravorio.lgufelixirwanofln.AudioCache.action.DELETE")) {
			deleteCachedFile(intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FROM_URI"));
		}

		return Service.START_NOT_STICKY;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		// Returning true makes later binds call onRebind.
		return true;
	}

	@Override
	public void onTaskRemoved(final Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}

}
