/*
 * Runs playlist load, expand and save requests one at a time on an IntentService worker thread and
 * reports each outcome as a local broadcast. Every step records a status twice: in a volatile
 * field and in SharedPreferences, so static helpers such as getStatus and isLoading can read it
 * without a service instance. A load goes from onHandleIntent through loadPlaylist to a loaded,
 * not-loaded or error broadcast. An expand starts from the static lastPlaylist, builds a new
 * playlist from four string-array resources, and can save the result afterwards. A cancel is acted
 * on in onStartCommand, which flags the current loader and expander and stops the service.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audioplayer_1597135726_df8672dcfa_PlaylistManager extends IntentService {
   private static final String PREFS_NAME = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager";
   private static final String ACTION_LOAD = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.action.LOAD";
   private static final String ACTION_SAVE = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.action.SAVE";
   private static final String ACTION_EXPAND = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.action.EXPAND";
   private static final String ACTION_CANCEL = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.action.CANCEL";
   private static final String EXTRA_FILENAME = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILENAME";
   private static final String EXTRA_PLAYLIST_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID";
   private static final String EXTRA_MAX_AGE_MILLISECS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS";
   private static final String EXTRA_FILES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID";
   private static final String EXTRA_TITLES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID";
   private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
   private static final String EXTRA_TRACK_TYPES_RES_ID = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID";
   private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
   private static final String EXTRA_STATUS = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.STATUS";
   private static final String KEY_STATUS = "STATUS";
   private static final String BROADCAST_PLAYLIST_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.broadcast.PLAYLIST_LOADED";
   private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
   private static final String BROADCAST_PLAYLIST_SAVED = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.broadcast.PLAYLIST_SAVED";
   private static final String BROADCAST_PLAYLIST_EXPANDED = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
   private static final String BROADCAST_ERROR = "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.broadcast.ERROR";
   /**
    * Used for both loading and saving. onStartCommand and onDestroy write its state from outside
    * the worker thread, so the field is volatile.
    */
   private volatile Playlist.PlaylistLoader loader;
   private volatile Playlist.PlaylistExpander expander;
   /**
    * Static, so it outlives each service instance. The loaded and expanded broadcasts set it, and
    * the EXPAND and SAVE actions read it.
    */
   private static Playlist lastPlaylist;
   /**
    * Mirrors the value stored under KEY_STATUS. The broadcast methods copy its name into
    * EXTRA_STATUS, so setStatus must run before each broadcast.
    */
   private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
   private volatile boolean cancelled;
   private LocalBroadcastManager broadcastManager;

   public Audioplayer_1597135726_df8672dcfa_PlaylistManager() {
      super("Audioplayer_1597135726_df8672dcfa_PlaylistManager");
   }

   /**
    * Builds an explicit intent for this service that the caller starts. Loads made through it are
    * never reported as STALE.
    */
   static android.content.Intent createLoadIntent(android.content.Context context, String filename) {
      android.content.Intent i = new android.content.Intent(Audioplayer_1597135726_df8672dcfa_PlaylistManager.ACTION_LOAD, null, context, Audioplayer_1597135726_df8672dcfa_PlaylistManager.class);
      i.putExtra(Audioplayer_1597135726_df8672dcfa_PlaylistManager.EXTRA_FILENAME, filename);
      // a max age of 0 disables the staleness check
      i.putExtra(Audioplayer_1597135726_df8672dcfa_PlaylistManager.EXTRA_MAX_AGE_MILLISECS, 0L);
      return i;
   }

   /**
    * Returns UNKNOWN when the key has never been written. The stored string must be an enum name
    * because valueOf throws otherwise, and setStatus only ever writes names.
    */
   static PlaylistStatus getStatus(android.content.ContextWrapper wrapper) {
      PlaylistStatus status = PlaylistStatus.UNKNOWN;

      android.content.SharedPreferences settings = wrapper.getSharedPreferences(PREFS_NAME, 0);
      if (settings != null) {
         if (settings.contains(KEY_STATUS)) {
            String value = settings.getString(KEY_STATUS, PlaylistStatus.UNKNOWN.name());
            status = PlaylistStatus.valueOf(value);
         }
      }

      return status;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      broadcastManager = LocalBroadcastManager.getInstance(this);
   }

   /**
    * While a save is running its loader is left alone so the write can finish, and only a pending
    * or running load is cancelled. The expander is cancelled in either case.
    */
   @Override
   public void onDestroy() {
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
   protected void onHandleIntent(android.content.Intent intent) {
      if (intent != null) {
         final String action = intent.getAction();
         if (ACTION_LOAD.equals(action)) {
            setStatus(PlaylistStatus.LOADING);
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            // default max age: one day
            long maxAge = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
            // Used for the failure paths below unless a more specific status replaces it.
            PlaylistStatus status = PlaylistStatus.ERROR_LOADING;

            // A null or empty filename fails at once with ERROR_LOADING and no file access.
            if (filename == null || "".equals(filename)) {
               setStatus(status);
               broadcastError(filename, null);
            } else {
               Playlist pl = loadPlaylist(filename, maxAge);
               // Any of the three cancel signals outranks a result, so even a loaded playlist is
               // dropped here. loadPlaylist has already passed it to AudioService by then. The
               // expander check also sees one left over from an earlier expand on this instance.
               if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                  status = PlaylistStatus.CANCELLED_LOADING;
                  setStatus(status);
                  broadcastError(filename, null);
               } else if (pl == null) {
                  // The not-loaded broadcast carries whatever status loadPlaylist left: STALE,
                  // NOT_FOUND, or ERROR_LOADING, which includes the case where the loader failed.
                  broadcastPlaylistNotLoaded(filename);
               } else {
                  broadcastPlaylistLoaded(pl, filename);
               }
            }
         }
         else if (ACTION_EXPAND.equals(action)) {
            setStatus(PlaylistStatus.EXPANDING);
            // Read once into a local so that every later step works on the same playlist even if
            // lastPlaylist changes.
            Playlist savedPl = lastPlaylist;

            PlaylistStatus status = PlaylistStatus.ERROR_EXPANDING;

            if (savedPl == null) {
               setStatus(status);
               broadcastError(null, null);
            } else {
               String masterId = savedPl.id;
               Playlist expandedPl = null;
               // All four resource ids must be supplied. A missing one arrives as 0, which does
               // not name a resource.
               int filesId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
               int titlesId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
               int descsId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
               int typesId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
               String saveFilename = intent.getStringExtra(EXTRA_FILENAME);
               // Example: with the flag true and no filename extra, saveFilename is null and still
               // passes this test. savePlaylist then rejects it with ERROR_SAVING.
               boolean saveAfterExpanding = !"".equals(saveFilename) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);

               // This cancel check runs before any resources are read, so a cancel that arrives
               // early skips the build entirely.
               if (cancelled) {
                  setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                  broadcastError(null, savedPl.id);
                  return;
               } else {
                  Resources resources = null;
                  if (savedPl != null) {
                     resources = getResources();
                     if (resources != null) {
                        // The expanded playlist keeps the master's id, title, author, description,
                        // category and artwork. Only the tracks come from the four arrays, passed
                        // in the order files, titles, descriptions, types.
                        expander = new Playlist.PlaylistExpander(savedPl.id, savedPl.title);
                        if (expander != null) {
                           String[] files = resources.getStringArray(filesId);
                           String[] titles = resources.getStringArray(titlesId);
                           String[] descs = resources.getStringArray(descsId);
                           String[] trackTypes = resources.getStringArray(typesId);
                           expander.author = savedPl.author;
                           expander.description = savedPl.description;
                           expander.category = savedPl.category;
                           expander.artwork = savedPl.artwork;
                           expandedPl = expander.addTracks(files, titles, descs, trackTypes).build();
                        }
                     }
                  }
               }

               // Catches a cancel that arrives through onStartCommand or onDestroy while addTracks
               // is running. The built playlist is then discarded and nobody is notified of it.
               if (expander != null && expander.isCancelled()) {
                  status = PlaylistStatus.CANCELLED_EXPANDING;
                  setStatus(status);
                  broadcastError(null, masterId);
               } else if (expandedPl == null) {
                  setStatus(status);
                  broadcastError(null, masterId);
               } else {
                  PlaylistStatus expandedStatus = PlaylistStatus.EXPANDED;
                  setStatus(expandedStatus);
                  // AudioService, the broadcast and lastPlaylist all receive the expanded
                  // playlist.
                  AudioService.onPlaylistExpanded(expandedPl);
                  broadcastPlaylistExpanded(expandedPl);

                  // The save runs on the same thread after the expanded broadcast, so listeners
                  // see EXPANDED before SAVING and SAVED.
                  if (saveAfterExpanding) {
                     savePlaylist(expandedPl, saveFilename);
                  }
               }
            }
         }
         else if (ACTION_SAVE.equals(action)) {
            setStatus(PlaylistStatus.SAVING);
            // If nothing has been loaded or expanded yet, this is null and savePlaylist reports
            // ERROR_SAVING.
            Playlist pl = lastPlaylist;
            String filename = intent.getStringExtra(EXTRA_FILENAME);
            savePlaylist(pl, filename);
         }
         else if (ACTION_CANCEL.equals(action)) {
            // cancellation is handled in onStartCommand
         }
      }
   }

   /**
    * Returns a playlist only when it was read and is fresh. Every other outcome returns null and
    * leaves the reason in status. Example: maxAge 86400000, start 100000000 and timestamp 10000000
    * give an age of 90000000, which exceeds maxAge, so the result is STALE and null. A timestamp
    * later than start gives a negative age, which also counts as STALE.
    */
   private Playlist loadPlaylist(String filename, long maxAge) {
      Playlist pl = null;

      loader = new Playlist.PlaylistLoader();
      if (loader != null) {
         try {
            // Taken before load so that the time spent reading is not counted in the file's age.
            long start = System.currentTimeMillis();
            loader.load(this, filename);
            // A cancel without a failure leaves status at LOADING. onHandleIntent then sees the
            // cancelled loader and sets CANCELLED_LOADING.
            if (loader.isCancelled() || loader.hasFailed()) {
               // cancelled or failed: no playlist
               if (loader.hasFailed()) {
                  setStatus(PlaylistStatus.ERROR_LOADING);
               }
            } else {
               long fileAge = start - loader.timestamp;
               if (maxAge > 0 && (fileAge < 0 || fileAge > maxAge)) {
                  PlaylistStatus isStale = PlaylistStatus.STALE;
                  setStatus(isStale);
               } else {
                  pl = loader.read(this);
                  final PlaylistStatus newState = PlaylistStatus.FRESH;
                  setStatus(newState);
                  // AudioService gets the playlist here, before onHandleIntent broadcasts it and
                  // stores it in lastPlaylist.
                  AudioService.onPlaylistLoaded(pl);
               }
            }
         } catch (FileNotFoundException e) {
            setStatus(PlaylistStatus.NOT_FOUND);
         } catch (IOException e) {
            e.printStackTrace();
            final PlaylistStatus errorState = PlaylistStatus.ERROR_LOADING;
            setStatus(errorState);
         }
      }

      return pl;
   }

   /**
    * Rejects a missing playlist or an empty filename with ERROR_SAVING. Otherwise it replaces
    * loader with one wrapping pl, so the SAVING status makes onDestroy leave this loader alone,
    * but a cancel intent still marks it cancelled.
    */
   private void savePlaylist(Playlist pl, String filename) {
      if (pl == null || filename == null || "".equals(filename)) {
         final PlaylistStatus errorState = PlaylistStatus.ERROR_SAVING;
         setStatus(errorState);
         broadcastError(filename, null);
      } else {
         setStatus(PlaylistStatus.SAVING);
         loader = new Playlist.PlaylistLoader(pl);
         if (loader == null) {
            return;
         }
         try {
            loader.save(this, filename);
            PlaylistStatus status = PlaylistStatus.SAVED;
            setStatus(status);
            broadcastPlaylistSaved(filename);
         } catch (IOException e) {
            e.printStackTrace();
            final PlaylistStatus errorState = PlaylistStatus.ERROR_SAVING;
            setStatus(errorState);
            broadcastError(filename, null);
         }
      }
   }

   /**
    * lastPlaylist is set before sending, so a receiver that calls getLastPlaylist gets this
    * playlist.
    */
   private void broadcastPlaylistLoaded(Playlist pl, String filename) {
      if (pl != null) {
         Intent intent = new Intent();
         intent.setAction(BROADCAST_PLAYLIST_LOADED);
         intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
         setLastPlaylist(pl);
         intent.putExtra(EXTRA_FILENAME, filename);
         intent.putExtra(EXTRA_PLAYLIST_ID, pl.id);
         broadcastManager.sendBroadcast(intent);
      }
   }

   private void broadcastPlaylistNotLoaded(String filename) {
      Intent intent = new Intent();
      intent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
      intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
      intent.putExtra(EXTRA_STATUS, status.name());
      intent.putExtra(EXTRA_FILENAME, filename);
      broadcastManager.sendBroadcast(intent);
   }

   private void broadcastPlaylistSaved(String filename) {
      Intent intent = new Intent();
      intent.setAction(BROADCAST_PLAYLIST_SAVED);
      intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
      intent.putExtra(EXTRA_FILENAME, filename);
      broadcastManager.sendBroadcast(intent);
   }

   private void broadcastPlaylistExpanded(Playlist pl) {
      if (pl != null) {
         Intent intent = new Intent();
         intent.setAction(BROADCAST_PLAYLIST_EXPANDED);
         intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
         setLastPlaylist(pl);
         intent.putExtra(EXTRA_PLAYLIST_ID, pl.id);
         broadcastManager.sendBroadcast(intent);
      }
   }

   /**
    * Always carries the current status name. The filename and playlist id are added only when they
    * are non-null, so receivers must allow for either extra being absent.
    */
   private void broadcastError(String filename, String playlistId) {
      Intent intent = new Intent();
      intent.setAction(BROADCAST_ERROR);
      intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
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
    * commit writes to disk synchronously, so a getStatus call from another component sees the new
    * value before the broadcast that follows.
    */
   private void setStatus(PlaylistStatus newState) {
      status = newState;
      saveStatus(KEY_STATUS, newState);
   }

   private void saveStatus(String key, PlaylistStatus value) {
      SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
      if (settings != null) {
         SharedPreferences.Editor editor = settings.edit();
         if (editor != null) {
            editor.putString(key, value.name());
            editor.commit();
         }
      }
   }

   static Playlist getLastPlaylist() {
      return lastPlaylist;
   }

   static void setLastPlaylist(Playlist pl) {
      lastPlaylist = pl;
   }

   static boolean isExpanding(android.content.ContextWrapper wrapper) {
      PlaylistStatus status = getStatus(wrapper);
      return status == PlaylistStatus.EXPANDING;
   }

   /**
    * EXPANDING also counts as loading here.
    */
   static boolean isLoading(android.content.ContextWrapper wrapper) {
      PlaylistStatus status = getStatus(wrapper);
      return (status == PlaylistStatus.LOADING ||
              status == PlaylistStatus.EXPANDING);
   }

   static boolean isSavingOrExpanding(android.content.ContextWrapper wrapper) {
      PlaylistStatus status = getStatus(wrapper);
      return (status == PlaylistStatus.SAVING ||
              status == PlaylistStatus.EXPANDING);
   }

   /**
    * Matches the prefix of the action and broadcast strings, but not the EXTRA keys, which use a
    * shorter prefix.
    */
   public static String getPrefix() {
      return "com.bravorio.lgufelixirwanofln.Audioplayer_1597135726_df8672dcfa.PlaylistManager.";
   }

   /**
    * A cancel has to be handled here because onHandleIntent processes intents one after another,
    * so a CANCEL queued behind a running load would arrive only after that load had finished. The
    * super call still queues it, and onHandleIntent ignores it.
    */
   @Override
   public int onStartCommand(android.content.Intent intent, int flags, int startId) {
      if (intent != null) {
         final String action = intent.getAction();
         if (ACTION_CANCEL.equals(action)) {
            cancelled = true;
            if (loader != null) {
               loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
            }
            if (expander != null) {
               expander.cancel();
            }
            // Stopping the service leads to onDestroy, which repeats the cancel for any loader
            // that is not saving.
            stopSelf();
         }
      }

      return super.onStartCommand(intent, flags, startId);
   }
}
