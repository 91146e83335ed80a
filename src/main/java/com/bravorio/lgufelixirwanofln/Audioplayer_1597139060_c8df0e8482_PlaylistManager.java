/*
 * Runs playlist load, expand and save requests one at a time on the IntentService worker thread
 * and reports each outcome through local broadcasts. onHandleIntent picks a path from the intent
 * action. LOAD reads a file through a PlaylistLoader and may reject it as stale. EXPAND builds a
 * larger playlist from four string-array resources with a PlaylistExpander. SAVE writes the
 * current playlist. The result is kept in a static field, and every status change is committed to
 * SharedPreferences so static helpers can query progress. A CANCEL is acted on in onStartCommand
 * on the main thread, reaching the worker through volatile fields.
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

public class Audioplayer_1597139060_c8df0e8482_PlaylistManager extends IntentService {
   /**
    * Shared by every instance and by callers of getCurrentPlaylist and setCurrentPlaylist. It is
    * set after a successful LOAD or EXPAND and, being static, outlives a destroyed service within
    * the process.
    */
   private static Playlist currentPlaylist;
   /**
    * Set only by a CANCEL and never cleared. Once set, a later LOAD with a filename, or an EXPAND
    * with a current playlist, on this instance ends as cancelled.
    */
   private volatile boolean cancelled;
   /**
    * Replaced by each load and each save, so it may hold a saving loader. Volatile because
    * main-thread callbacks read it while the worker writes it.
    */
   private volatile Playlist.PlaylistLoader loader;
   private volatile Playlist.PlaylistExpander expander;
   private LocalBroadcastManager broadcastManager;
   /**
    * The last status passed to setStatus. The error and not-loaded broadcasts send its name, so it
    * must be set before they go out.
    */
   private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

   public Audioplayer_1597139060_c8df0e8482_PlaylistManager() {
      super("Audioplayer_1597139060_c8df0e8482_PlaylistManager");
   }

   @Override
   public void onCreate() {
      super.onCreate();
      // Needed before any request runs, since every onHandleIntent path ends in a broadcast.
      this.broadcastManager = LocalBroadcastManager.getInstance(this);
   }

   @Override
   public void onDestroy() {
      // A loader is left alone while SAVING because savePlaylist reuses this field for the write.
      // Only a pending or running load is marked cancelled.
      if (this.status != PlaylistStatus.SAVING && this.loader != null && (this.loader.isPending() || this.loader.isRunning())) {
         this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
      }

      if (this.expander != null && (this.expander.isPending() || this.expander.isRunning())) {
         this.expander.cancel();
      }

      super.onDestroy();
   }

   /**
    * Builds a LOAD request with max age 0. Only ages checked when maxAgeMilliSecs > 0 can be
    * stale, so any saved file is accepted.
    */
   static Intent createLoadIntent(Context context, String filename) {
      Intent intent = new Intent("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.LOAD", null, context, Audioplayer_1597139060_c8df0e8482_PlaylistManager.class);
      intent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
      intent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 0L);
      return intent;
   }

   @Override
   protected void onHandleIntent(Intent intent) {
      if (intent != null) {
         String action = intent.getAction();
         if ("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.LOAD".equals(action)) {
            this.setStatus(PlaylistStatus.LOADING);
            String filename = intent.getStringExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            // Without the extra the limit is 86,400,000 ms (24 hours); createLoadIntent always
            // sends 0 instead.
            long maxAgeMilliSecs = intent.getLongExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.MAX_AGE_MILLISECS", 86400000L);
            // A null or empty filename skips loading and ends as ERROR_LOADING with an error
            // broadcast.
            if (filename != null && !"".equals(filename)) {
               Playlist playlist = this.loadPlaylist(filename, maxAgeMilliSecs);
               // Checked after loading because a CANCEL can arrive while loadPlaylist runs. Its
               // cancel path leaves the status at LOADING, so the status is set here before the
               // error broadcast.
               if (this.cancelled || this.loader != null && this.loader.isCancelled() || this.expander != null && this.expander.isCancelled()) {
                  this.setStatus(PlaylistStatus.CANCELLED_LOADING);
                  this.broadcastError(filename, null);
                  return;
               }

               if (playlist != null) {
                  if (playlist != null) {
                     Intent broadcastIntent = new Intent();
                     broadcastIntent.setAction("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.broadcast.PLAYLIST_LOADED");
                     broadcastIntent.addCategory("android.intent.category.DEFAULT");
                     // The static playlist is replaced before the broadcast is sent, so receivers
                     // calling getCurrentPlaylist see the new one.
                     currentPlaylist = playlist;
                     broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
                     broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlist.id);
                     this.broadcastManager.sendBroadcast(broadcastIntent);
                  }
                  return;
               }

               // The STATUS extra carries whatever loadPlaylist left: STALE, NOT_FOUND or
               // ERROR_LOADING, also if the loader failed.
               Intent broadcastIntent = new Intent();
               broadcastIntent.setAction("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
               broadcastIntent.addCategory("android.intent.category.DEFAULT");
               broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
               broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
               this.broadcastManager.sendBroadcast(broadcastIntent);
               return;
            }

            this.setStatus(PlaylistStatus.ERROR_LOADING);
            this.broadcastError(filename, null);
            return;
         }

         // Needs a current playlist from an earlier LOAD or setCurrentPlaylist. Without one it
         // ends as ERROR_EXPANDING, and the error broadcast has no filename or id.
         if ("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.EXPAND".equals(action)) {
            this.setStatus(PlaylistStatus.EXPANDING);
            Playlist currentPlaylist = getCurrentPlaylist();
            if (currentPlaylist != null) {
               String playlistId = currentPlaylist.id;
               boolean saveAfterExpanding = false;
               // All four array ids must be supplied. They default to 0, and getStringArray throws
               // Resources.NotFoundException for an id that does not exist.
               int filesResId = intent.getIntExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILES_RES_ID", 0);
               int titlesResId = intent.getIntExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.TITLES_RES_ID", 0);
               int descriptionsResId = intent.getIntExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.DESCRIPTIONS_RES_ID", 0);
               int trackTypesResId = intent.getIntExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.TRACK_TYPES_RES_ID", 0);
               String filename = intent.getStringExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
               // A null filename also passes this test. With the flag set it reaches savePlaylist,
               // which rejects it and reports ERROR_SAVING.
               if (!"".equals(filename) && intent.getBooleanExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.SAVE_AFTER_EXPANDING", false)) {
                  saveAfterExpanding = true;
               }

               Playlist expandedPlaylist = null;
               // A cancel received before expansion starts stops here, before any resources are
               // read.
               if (this.cancelled) {
                  this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                  this.broadcastError(null, currentPlaylist.id);
                  return;
               } else if (currentPlaylist != null) {
                  Resources resources = this.getResources();
                  if (resources != null) {
                     // Stored in the field before use so a CANCEL arriving during addTracks can
                     // call cancel on it.
                     this.expander = new Playlist.PlaylistExpander(currentPlaylist.id, currentPlaylist.title);
                     if (this.expander != null) {
                        String[] files = resources.getStringArray(filesResId);
                        String[] titles = resources.getStringArray(titlesResId);
                        String[] descriptions = resources.getStringArray(descriptionsResId);
                        String[] trackTypes = resources.getStringArray(trackTypesResId);
                        // Metadata comes from the current playlist; only the tracks come from the
                        // four parallel arrays.
                        this.expander.description = currentPlaylist.description;
                        this.expander.artwork = currentPlaylist.artwork;
                        this.expander.author = currentPlaylist.author;
                        this.expander.category = currentPlaylist.category;
                        expandedPlaylist = this.expander.addTracks(files, titles, descriptions, trackTypes).build();
                     }
                  }
               }

               // Checked after build so a cancel during expansion discards the result instead of
               // replacing the current playlist.
               if (this.expander != null && this.expander.isCancelled()) {
                  this.setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                  this.broadcastError(null, playlistId);
                  return;
               }

               if (expandedPlaylist != null) {
                  this.setStatus(PlaylistStatus.EXPANDED);
                  // AudioService is told before the static playlist is replaced and the broadcast
                  // is sent.
                  AudioService.onPlaylistExpanded(expandedPlaylist);
                  if (expandedPlaylist != null) {
                     Intent broadcastIntent = new Intent();
                     broadcastIntent.setAction("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
                     broadcastIntent.addCategory("android.intent.category.DEFAULT");
                     // Class-qualified because the local variable of the same name hides the
                     // static field.
                     Audioplayer_1597139060_c8df0e8482_PlaylistManager.currentPlaylist = expandedPlaylist;
                     broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", expandedPlaylist.id);
                     this.broadcastManager.sendBroadcast(broadcastIntent);
                  }

                  // The save moves the status on to SAVING and then to SAVED or ERROR_SAVING, so
                  // EXPANDED does not remain stored.
                  if (saveAfterExpanding) {
                     this.savePlaylist(expandedPlaylist, filename);
                     return;
                  }
               } else {
                  this.setStatus(PlaylistStatus.ERROR_EXPANDING);
                  this.broadcastError(null, playlistId);
               }
               return;
            }

            this.setStatus(PlaylistStatus.ERROR_EXPANDING);
            this.broadcastError(null, null);
            return;
         }

         // Writes whatever static playlist is current; with none, savePlaylist reports
         // ERROR_SAVING.
         if ("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.SAVE".equals(action)) {
            this.setStatus(PlaylistStatus.SAVING);
            Playlist playlist = getCurrentPlaylist();
            String filename = intent.getStringExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME");
            this.savePlaylist(playlist, filename);
            return;
         }

         // Cancelling is handled in onStartCommand.
         if ("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.CANCEL".equals(action)) {
         }
      }

   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      // Runs on the main thread before the intent is queued, so a CANCEL can reach the loader or
      // expander the worker is using now. The CANCEL intent itself is still passed to super, and
      // onHandleIntent does nothing with it.
      if (intent != null && "com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.action.CANCEL".equals(intent.getAction())) {
         this.cancelled = true;
         if (this.loader != null) {
            this.loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
         }

         if (this.expander != null) {
            this.expander.cancel();
         }

         // stopSelf() with no start id stops the service even if other starts came later;
         // onDestroy then cancels whatever is still pending or running.
         this.stopSelf();
      }

      return super.onStartCommand(intent, flags, startId);
   }

   /**
    * Returns null on cancel, failure, staleness, a missing file or an I/O error, and sets the
    * matching status except on cancel. A failure sets ERROR_LOADING.
    */
   private Playlist loadPlaylist(String filename, long maxAgeMilliSecs) {
      Playlist playlist = null;
      this.loader = new Playlist.PlaylistLoader();
      if (this.loader == null) {
         return null;
      } else {
         PlaylistStatus status;
         try {
            // The start time is taken before loading, so time spent loading does not add to the
            // age.
            long start = System.currentTimeMillis();
            this.loader.load(this, filename);
            // A cancel returns null with no status change, leaving LOADING for onHandleIntent to
            // replace.
            if (this.loader.isCancelled() || this.loader.hasFailed()) {
               if (this.loader.hasFailed()) {
                  this.setStatus(PlaylistStatus.ERROR_LOADING);
               }
               return null;
            }

            // Example: with a max age of 86,400,000 and a timestamp 90,000,000 ms before start,
            // the age is 90,000,000, over the limit, so STALE. A timestamp after start gives a
            // negative age, which is also STALE.
            long age = start - this.loader.timestamp;
            if (maxAgeMilliSecs > 0L && (age < 0L || age > maxAgeMilliSecs)) {
               this.setStatus(PlaylistStatus.STALE);
               return null;
            }

            playlist = this.loader.read(this);
            this.setStatus(PlaylistStatus.FRESH);
            // AudioService hears of the playlist here, before onHandleIntent stores it and
            // broadcasts.
            AudioService.onPlaylistLoaded(playlist);
         } catch (FileNotFoundException e) {
            status = PlaylistStatus.NOT_FOUND;
            this.setStatus(status);
            return playlist;
         } catch (IOException e) {
            e.printStackTrace();
            status = PlaylistStatus.ERROR_LOADING;
            this.setStatus(status);
            return playlist;
         }

         return playlist;
      }
   }

   /**
    * Writes playlist to filename and broadcasts PLAYLIST_SAVED. A null playlist, a null or empty
    * filename, or an IOException all fall through to ERROR_SAVING and an error broadcast carrying
    * the filename.
    */
   private void savePlaylist(Playlist playlist, String filename) {
      if (playlist != null && filename != null && !"".equals(filename)) {
         this.setStatus(PlaylistStatus.SAVING);
         this.loader = new Playlist.PlaylistLoader(playlist);
         if (this.loader == null) {
            return;
         }

         try {
            this.loader.save(this, filename);
            this.setStatus(PlaylistStatus.SAVED);
            this.broadcastPlaylistSaved(filename);
            return;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      this.setStatus(PlaylistStatus.ERROR_SAVING);
      this.broadcastError(filename, null);
   }

   /**
    * Reads the last committed status from any component with a Context, so callers can poll
    * without binding. It gives UNKNOWN when nothing is stored; a stored string that is not a
    * constant name would make valueOf throw.
    */
   static PlaylistStatus readStatus(ContextWrapper caller) {
      PlaylistStatus status = PlaylistStatus.UNKNOWN;
      SharedPreferences sharedPreferences = caller.getSharedPreferences("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager", 0);
      if (sharedPreferences != null && sharedPreferences.contains("STATUS")) {
         status = PlaylistStatus.valueOf(sharedPreferences.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
      }

      return status;
   }

   static boolean isExpanding(ContextWrapper caller) {
      return readStatus(caller) == PlaylistStatus.EXPANDING;
   }

   static boolean isLoadingOrExpanding(ContextWrapper caller) {
      PlaylistStatus status = readStatus(caller);
      return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
   }

   static boolean isSavingOrExpanding(ContextWrapper caller) {
      PlaylistStatus status = readStatus(caller);
      return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
   }

   /**
    * The field is updated first and then persisted, so later broadcasts and readStatus callers
    * agree.
    */
   private void setStatus(PlaylistStatus status) {
      this.status = status;
      this.writeStatus("STATUS", status);
   }

   private void writeStatus(String key, PlaylistStatus status) {
      SharedPreferences sharedPreferences = this.getSharedPreferences("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager", 0);
      if (sharedPreferences != null) {
         SharedPreferences.Editor editor = sharedPreferences.edit();
         if (editor != null) {
            editor.putString(key, status.name());
            // commit writes synchronously on the calling thread, so the value is stored before the
            // next broadcast is sent.
            editor.commit();
         }
      }
   }

   private void broadcastPlaylistSaved(String filename) {
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.broadcast.PLAYLIST_SAVED");
      broadcastIntent.addCategory("android.intent.category.DEFAULT");
      broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
      this.broadcastManager.sendBroadcast(broadcastIntent);
   }

   /**
    * Sends ERROR with the current status name. The filename and playlist id extras are added only
    * when non-null, so receivers must handle their absence.
    */
   private void broadcastError(String filename, String playlistId) {
      Intent broadcastIntent = new Intent();
      broadcastIntent.setAction("com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.broadcast.ERROR");
      broadcastIntent.addCategory("android.intent.category.DEFAULT");
      broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.STATUS", this.status.name());
      if (filename != null) {
         broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.FILENAME", filename);
      }

      if (playlistId != null) {
         broadcastIntent.putExtra("com.sampleapps.lgufelixirwanofln.PlaylistManager.extra.PLAYLIST_ID", playlistId);
      }

      this.broadcastManager.sendBroadcast(broadcastIntent);
   }

   static Playlist getCurrentPlaylist() {
      return currentPlaylist;
   }

   static void setCurrentPlaylist(Playlist playlist) {
      currentPlaylist = playlist;
   }

   /**
    * The action strings begin with this text; the extra keys do not.
    */
   public static String getPrefix() {
      return "com.sampleapps.lgufelixirwanofln.Audioplayer_1597139060_c8df0e8482.PlaylistManager.";
   }
}
