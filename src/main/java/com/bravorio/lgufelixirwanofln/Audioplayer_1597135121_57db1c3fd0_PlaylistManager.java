package com.bravorio.lgufelixirwanofln;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Service that loads, expands and saves playlists in the background.
 */
public class Audioplayer_1597135121_57db1c3fd0_PlaylistManager extends IntentService {
    /**
     * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
     * runs on the worker thread, and both sides read or set the loader, expander and cancel flag.
     */
    private volatile Playlist.PlaylistLoader loader;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Set only by a CANCEL request and never cleared here, so every later LOAD or EXPAND on this
     * instance reports cancellation; a new instance starts false.
     */
    private volatile boolean cancelled;
    /**
     * Kept in step with the persisted STATUS preference by setStatus; broadcasts read this field,
     * so it must be set before broadcasting.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;   // status of the current requested operation 

    
    /*
     *   #########################################################
     *   
     *                  Member variables
     *                  
     *   #########################################################
     */
    // current loaded/expanded playlist
    private static Playlist currentPlaylist;

    // broadcas manager
    private android.support.v4.content.LocalBroadcastManager broadcastManager;


    /**
     * Constructor
     */
    public Audioplayer_1597135121_57db1c3fd0_PlaylistManager() {
        // The name is given to the IntentService worker thread.
        super("Audioplayer_1597135121_57db1c3fd0_PlaylistManager");      
    }

    /**
     * Returns an intent that asks this service to load the given playlist file.
     * A max age of 0 means the loaded playlist is never considered too old.
     * 
     * @param context
     * @param FileName    file to load the playlist from
     * @return
     */
    static Intent createLoadIntent(Context context, String FileName) {
        Intent LoadIntent = new Intent(Action.LOAD, null, context, Audioplayer_1597135121_57db1c3fd0_PlaylistManager.class);
        LoadIntent.putExtra(Extra.FILENAME, FileName);
        // Leaving this extra out would give the 24 hour default used in onHandleIntent instead of
        // "any age".
        LoadIntent.putExtra(Extra.MAX_AGE_MILLISECS, 0L);
        return LoadIntent;
    }
    
    
    /*
     *   #########################################################
     *   
     *                  Service lifecycle methods
     *                  
     *   #########################################################
     */
    @Override
    public void onCreate() {
        // Must come first, since IntentService starts its worker thread in onCreate.
        super.onCreate();
        // init broadcast manager
        broadcastManager = android.support.v4.content.LocalBroadcastManager.getInstance(this);  
    }

    /* (non-Javadoc)
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // cancel the current loading operation, if any
        // don't stop saving operations
        if (status != PlaylistStatus.SAVING) {
            // The loader is left alone during SAVING because savePlaylist puts its writer into
            // this same loader field.
            if (loader != null) {
                if (loader.isPending() || loader.isRunning()) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
            }
        }
        // cancel the current expanding operation, if any
        if (expander != null) {
            if (expander.isPending() || expander.isRunning()) {
                expander.cancel();
            }
        }

        // Flags are set before the superclass stops the worker loop; requests still queued are
        // then not handled.
        super.onDestroy();
    }


    /**
     * Handles the playlist load/save/expand requests
     * 
     * @param Request the intent that started the service
     */
    @Override
    protected void onHandleIntent(Intent Request) {
        String FileName = "";
        String action;
        int FilesResId, TitlesResId, DescriptionsResId, TrackTypesResId;

        // Null intents are ignored.
        if (Request == null) {
            return;
        }

        action = Request.getAction();

        // load playlist
        if (Action.LOAD.equals(action)) {
            // set status to LOADING
            setStatus(PlaylistStatus.LOADING);

            // get params
            FileName = Request.getStringExtra(Extra.FILENAME);
            // Default is 1000*60*60*24 = 86,400,000 ms, which fits in an int, so the product
            // cannot overflow before widening to long.
            long maxAgeInMilliSecs = Request.getLongExtra(Extra.MAX_AGE_MILLISECS, 1000 * 60 * 60 * 24 /*= 24 hours*/);

            // check file name
            if (FileName == null || "".equals(FileName)) {
                // A null or empty name fails before any loader is created; a null name is left out
                // of the ERROR broadcast.
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(FileName, null);
                return;
            }

            // load playlist
            Playlist playlist = this.loadPlaylist(FileName, maxAgeInMilliSecs);
            // send result
            if (cancelled || (loader != null && loader.isCancelled()) || (expander != null && expander.isCancelled())) {
                // request was cancelled by user
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                // broadcast cancellation
                broadcastError(FileName, null);
                // Cancellation takes precedence over a loaded playlist, and currentPlaylist is
                // left unchanged.
                return;
            }
            else if (playlist != null) {

                if (playlist != null) {
                    // send broadcast
                    Intent BroadcastIntent = new Intent();
                    // currentPlaylist is replaced only on a successful, uncancelled load.
                    BroadcastIntent.setAction(Broadcast.PLAYLIST_LOADED);
                    BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                    // set current playlist
                    currentPlaylist = playlist;

                    // reference to current playlist file
                    BroadcastIntent.putExtra(Extra.FILENAME, FileName);

                    // broadcast playlist ID 
                    BroadcastIntent.putExtra(Extra.PLAYLIST_ID, playlist.id);

                    // send broadcast
                    broadcastManager.sendBroadcast(BroadcastIntent);
                }
            }
            else {
                // send broadcast
                Intent BroadcastIntent = new Intent();
                // STATUS holds whatever loadPlaylist last set, such as STALE, NOT_FOUND or
                // ERROR_LOADING.
                BroadcastIntent.setAction(Broadcast.PLAYLIST_NOT_LOADED);
                BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                // status
                BroadcastIntent.putExtra(Extra.STATUS, status.name());
                // reference to current playlist file
                BroadcastIntent.putExtra(Extra.FILENAME, FileName);

                // send broadcast
                broadcastManager.sendBroadcast(BroadcastIntent);
            }

            return;
        }

        // expand playlist
        if (Action.EXPAND.equals(action)) {
            Resources Res = null;
            String PlaylistFileName = "";
            boolean SaveAfterExpanding;
            Playlist playlist = null;

            // set status to EXPANDING
            setStatus(PlaylistStatus.EXPANDING);

            // EXPAND works only on an already loaded playlist; without one the ERROR broadcast has
            // neither file name nor ID.
            if ((playlist = Audioplayer_1597135121_57db1c3fd0_PlaylistManager.currentPlaylist) == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            // The ID is captured here because playlist may be set to null below, and the cancel
            // and error broadcasts still need it.
            String PlaylistId = playlist.id;

            // get params
            FilesResId = Request.getIntExtra(Extra.FILES_RES_ID, 0);
            TitlesResId = Request.getIntExtra(Extra.TITLES_RES_ID, 0);
            DescriptionsResId = Request.getIntExtra(Extra.DESCRIPTIONS_RES_ID, 0);
            TrackTypesResId = Request.getIntExtra(Extra.TRACK_TYPES_RES_ID, 0);
            // file name after expansion
            PlaylistFileName = Request.getStringExtra(Extra.FILENAME);
            // save after expansion or not
            SaveAfterExpanding = !"".equals(PlaylistFileName) && Request.getBooleanExtra(Extra.SAVE_AFTER_EXPANDING, false);

            // expand a playlist by also getting data from resources
            if (cancelled) {
                // Checked before expanding, so an earlier cancel skips the resource reads
                // entirely.
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError (null, playlist.id);
                playlist = null;
                return;
            }
            else if (playlist != null && (Res = this.getResources()) != null) {
                // Stored in the field so a CANCEL handled on the main thread can reach it during
                // addTracks and build.
                this.expander = new Playlist.PlaylistExpander(playlist.id, playlist.title);
                if (this.expander != null) {
                    String[] TrackFiles = Res.getStringArray(FilesResId);
                    String[] TrackTitles = Res.getStringArray(TitlesResId);
                    String[] TrackDescriptions = Res.getStringArray(DescriptionsResId);
                    String[] TrackTypes = Res.getStringArray(TrackTypesResId);

                    // Metadata is copied onto the expander before build, since the expander is
                    // created only from the ID and name.
                    this.expander.artwork = playlist.artwork;
                    this.expander.author = playlist.author;
                    this.expander.description = playlist.description;
                    this.expander.category = playlist.category;

                    playlist = this.expander.addTracks(TrackFiles, TrackTitles, TrackDescriptions, TrackTypes).build();
                }
                else {
                    playlist = null;
                }
            }
            else {
                playlist = null;
            }

            // send result
            if (expander != null && expander.isCancelled()) {
                // request was cancelled by user
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                // broadcast cancellation
                broadcastError(null, PlaylistId);
                // A cancel during expansion discards the result; currentPlaylist and the audio
                // service tracks stay as they were.
                return;
            }
            else if (playlist != null) {
                // The audio service is given the expanded playlist before currentPlaylist is
                // replaced.
                setStatus(PlaylistStatus.EXPANDED);

                // update audio service playlist with the expanded one
                AudioService.onPlaylistExpanded(playlist);

                if (playlist != null) {
                    // send broadcast
                    Intent BroadcastIntent = new Intent();
                    // PLAYLIST_EXPANDED goes out before any save, so PLAYLIST_SAVED or ERROR
                    // follows it, and the status moves from EXPANDED to SAVING.
                    BroadcastIntent.setAction(Broadcast.PLAYLIST_EXPANDED);
                    BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                    // update playlist
                    Audioplayer_1597135121_57db1c3fd0_PlaylistManager.currentPlaylist = playlist;
                    // broadcast playlist ID 
                    BroadcastIntent.putExtra(Extra.PLAYLIST_ID, playlist.id);

                    // send broadcast
                    broadcastManager.sendBroadcast(BroadcastIntent);
                }

                // now save the playlist itself
                if (SaveAfterExpanding) {
                    // just save it
                    savePlaylist(playlist, PlaylistFileName);
                }
            }
            else {
                // Also reached when getResources returned null or the expander produced no
                // playlist.
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, PlaylistId);
            }

            return;
        }

        // save playlist
        if (Action.SAVE.equals(action)) {
            // set status to SAVING
            setStatus(PlaylistStatus.SAVING);

            // now save the playlist itself
            String PlaylistFileName = Request.getStringExtra(Extra.FILENAME);
            // just save it
            savePlaylist(Audioplayer_1597135121_57db1c3fd0_PlaylistManager.currentPlaylist, PlaylistFileName);

            // A null currentPlaylist or a null or empty name ends in ERROR_SAVING and an ERROR
            // broadcast inside savePlaylist.
            return;
        }

        // cancel playlist loading/expanding operation
        if (Action.CANCEL.equals(action)) {
            // do nothing, because the cancelled flag has already been set in onStartCommand()
            return;
        }
    }
    
    /**
     * Called when service is executed by startService() method
     */
    @Override
    public int onStartCommand(Intent Request, int flags, int startId) {
        // get action
        if (Request != null) {
            String action = Request.getAction();
            
            // stop the service
            if (Action.CANCEL.equals(action)) {
                // Runs on the main thread before the intent is queued, so the cancel reaches an
                // operation already running instead of waiting behind it.
                cancelled = true;
                if (loader != null) {
                    loader.state = Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                // Stopping also drops queued requests; the CANCEL intent is still passed on and is
                // a no-op if handled.
                this.stopSelf();
            }
        }
        
        return super.onStartCommand(Request, flags, startId);
    }

    /**
     * Returns the current status
     * 
     * @param Context
     * @return
     */
    static PlaylistStatus getStatus (ContextWrapper Context) {
        SharedPreferences Preferences;
        PlaylistStatus Status = PlaylistStatus.UNKNOWN;

        // Read from preferences so any context can query it without binding. The value outlives
        // the service, so it is the last status set, not proof that work is running.
        Preferences = Context.getSharedPreferences(PreferenceKey.PLAYLISTMANAGER, Context.MODE_PRIVATE);

        if (Preferences != null && Preferences.contains(PreferenceKey.STATUS)) {
            // valueOf throws IllegalArgumentException if the stored string is not a PlaylistStatus
            // name.
            Status = PlaylistStatus.valueOf(Preferences.getString(PreferenceKey.STATUS, PlaylistStatus.UNKNOWN.name()));
        }

        return Status;
    }
    
    // returns the intent action prefix for this service
    public static String getActionPrefix() {
       return Action.PREFIX;
    }
    

    /**
     * Returns true if service is expanding a playlist
     * 
     * @param Context 
     * @return 
     */
    static boolean isExpanding(ContextWrapper Context) {
        PlaylistStatus CurrentStatus;

        CurrentStatus = getStatus(Context);

        return CurrentStatus == PlaylistStatus.EXPANDING;
    }

    /**
     * Returns true if a load or an expand operation is being performed
     * 
     * @param Context 
     * @return 
     */
    static boolean isLoadingOrExpanding(ContextWrapper Context) {
        PlaylistStatus CurrentStatus;

        CurrentStatus = getStatus(Context);

        return (CurrentStatus == PlaylistStatus.LOADING || CurrentStatus == PlaylistStatus.EXPANDING);
    }

    /**
     * Returns true if a save or an expand operation is being performed
     * 
     * @param Context 
     * @return 
     */
    static boolean isSavingOrExpanding(ContextWrapper Context) {
        PlaylistStatus CurrentStatus;

        CurrentStatus = getStatus(Context);

        return (CurrentStatus == PlaylistStatus.SAVING || CurrentStatus == PlaylistStatus.EXPANDING);
    }

    /*
     *   #########################################################
     *   
     *                  Getters
     *                  
     *   #########################################################
     */
    // static getters
    // retunr the current playlist
    static Playlist getCurrentPlaylist() { return Audioplayer_1597135121_57db1c3fd0_PlaylistManager.currentPlaylist; }


    /*
     *   #########################################################
     *   
     *                  Setters
     *                  
     *   #########################################################
     */
    // static setters
    // sets the current playlist
    static void setCurrentPlaylist(Playlist Value) { Audioplayer_1597135121_57db1c3fd0_PlaylistManager.currentPlaylist = Value; }


    /*
     *   #########################################################
     *   
     *                  Utility methods
     *                  
     *   #########################################################
     */
    /**
     * Loads a playlist from a file.
     * Returns the loaded playlist on success, null on error.
     * 
     * @param FileName    file to load the playlist from
     * @param MaxAgeInMilliSecs    max age of the playlist, 0 or less means any age
     * @return
     */
    private Playlist loadPlaylist(String FileName, long MaxAgeInMilliSecs) {
        Playlist playlist = null;
        long LastModified;
        long now;

        // Stored in the field so onStartCommand or onDestroy can cancel it while loading.
        loader = new Playlist.PlaylistLoader();
        if (this.loader != null) {
            try {
                // The time is taken before loading, so time spent reading the file does not count
                // toward its age.
                now = System.currentTimeMillis();
                loader.load(this, FileName);
                if (loader.isCancelled() || loader.hasFailed()) {
                    // cancelled or failed
                    // a failure is reported as a loading error; cancellation is handled by the caller
                    if (loader.hasFailed()) {
                        setStatus(PlaylistStatus.ERROR_LOADING);
                    }
                }
                else {
                    // check age of playlist
                    LastModified = loader.timestamp;
                    // Example: with a max of 86,400,000 and a file written 25 h ago, the age is
                    // 90,000,000, which exceeds the max, so the playlist is STALE. A lastModified
                    // in the future also counts as stale, and a max of 0 or less skips the check.
                    if (MaxAgeInMilliSecs > 0 && ((now - LastModified) < 0 || (now - LastModified) > MaxAgeInMilliSecs)) {
                        // playlist is too old
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        // playlist is fresh, read it
                        playlist = loader.read(this);
                        // Only fresh playlists reach the audio service; stale, missing, failed or
                        // cancelled loads return null.
                        setStatus(PlaylistStatus.FRESH);

                        // update audio service playlist
                        AudioService.onPlaylistLoaded(playlist); 
                    }
                }
            } catch (FileNotFoundException e) {
                // This catch must stay before the IOException catch, because FileNotFoundException
                // is its subclass.
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Saves the given playlist to the specified file.
     * 
     * @param playlist
     * @param FileName    file to save the playlist to
     */
    private void savePlaylist (Playlist playlist, String FileName) {
        boolean result = true;

        if (playlist == null || FileName == null || "".equals(FileName)) {
            result = false;
        }
        else {
            // set status
            setStatus(PlaylistStatus.SAVING);
            // Replaces the load-time loader in the shared field, which is why onDestroy skips the
            // loader while the status is SAVING.
            loader = new Playlist.PlaylistLoader(playlist);
            if (loader != null) {
                try {
                    // write to file
                    loader.save(this, FileName);
                    // save ok
                    setStatus(PlaylistStatus.SAVED);
                    // broadcast saving
                    broadcastPlaylistSaved(FileName);
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
            }
        }

        // Covers a null playlist, a null or empty name and a failed write alike.
        if (!result) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(FileName, null);
        }
    }

    // set current state
    private void setStatus (PlaylistStatus Status) {
        // The field is set first because broadcastError reads it, and callers set the status
        // before broadcasting.
        this.status = Status;
        saveStatus(PreferenceKey.STATUS, Status);
    }

    // broadcasts the end of saving
    private void broadcastPlaylistSaved(String FileName) {
        // send broadcast
        Intent BroadcastIntent = new Intent();
        BroadcastIntent.setAction(Broadcast.PLAYLIST_SAVED);
        BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // broadcast file saved
        BroadcastIntent.putExtra(Extra.FILENAME, FileName);

        // send broadcast
        broadcastManager.sendBroadcast(BroadcastIntent);
    }

    /**
     * Saves an object state variable
     * @param Key       var name
     * @param Status    var value
     */
    private void saveStatus (String Key, PlaylistStatus Status) {
        SharedPreferences Preferences;
        SharedPreferences.Editor Editor;

        Preferences = this.getSharedPreferences(PreferenceKey.PLAYLISTMANAGER, MODE_PRIVATE);

        if (Preferences != null) {
            Editor = Preferences.edit();

            if (Editor != null) {
                Editor.putString(Key, Status.name());

                // commit writes synchronously, so getStatus sees the new value at once; setStatus
                // is only reached from onHandleIntent on the worker thread.
                Editor.commit();
            }
        }
    }
    
    private void broadcastError(String FileName, String PlaylistId) {
        // send broadcast
        Intent BroadcastIntent = new Intent();
        BroadcastIntent.setAction(Broadcast.ERROR);
        BroadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

        // status
        BroadcastIntent.putExtra(Extra.STATUS, status.name());
        // reference to current playlist file
        if (FileName != null) BroadcastIntent.putExtra(Extra.FILENAME, FileName);
        if (PlaylistId != null) BroadcastIntent.putExtra(Extra.PLAYLIST_ID, PlaylistId);

        // send broadcast
        broadcastManager.sendBroadcast(BroadcastIntent);
    }

    
    /*
     *   #########################################################
     *   
     *                  Namings
     *                  
     *   #########################################################
     */
    /**
     * Preference file names.
     *
     */
    private final static class PreferenceKey {
        // playlistmanager name
        private static final String PLAYLISTMANAGER = "com.example.lgufelixirwanofln.Audioplayer_1597135121_57db1c3fd0.PlaylistManager";

        private static final String STATUS = "STATUS";
    }

    /**
     * Intent actions.
     *
     */
    private final static class Action {
        // intent actions prefix
        final static String PREFIX = "com.example.lgufelixirwanofln.Audioplayer_1597135121_57db1c3fd0.PlaylistManager.";
        // the load action
        final static String LOAD = PREFIX + "action.LOAD";  // the load action
        // the expand action
        final static String EXPAND = PREFIX + "action.EXPAND";  // the expand action (works on the current playlist)
        // the save action 
        final static String SAVE = PREFIX + "action.SAVE";  // the save action
        // the cancel action
        final static String CANCEL = PREFIX + "action.CANCEL";  // the cancel action
    }

    /**
     * Intent extra parameters.
     *
     */
    private final static class Extra {
        // exta parameters names prefix
        final static String PREFIX = "com.example.lgufelixirwanofln.PlaylistManager.extra.";

        // extra param names
        final static String STATUS = PREFIX + "STATUS"; // current status
        final static String FILENAME = PREFIX + "FILENAME"; // playlist filename
        final static String MAX_AGE_MILLISECS = PREFIX + "MAX_AGE_MILLISECS";   // max age (in milliseconds) of a locally saved playlist 
        final static String SAVE_AFTER_EXPANDING = PREFIX + "SAVE_AFTER_EXPANDING"; // true if playlist has to be saved right after expanding
        final static String PLAYLIST_ID = PREFIX + "PLAYLIST_ID"; // the current playlist ID
        /**
         * IDs of string arrays read by EXPAND; when missing they default to 0.
         */
        final static String FILES_RES_ID = PREFIX + "FILES_RES_ID";
        final static String TITLES_RES_ID = PREFIX + "TITLES_RES_ID";
        final static String DESCRIPTIONS_RES_ID = PREFIX + "DESCRIPTIONS_RES_ID";
        final static String TRACK_TYPES_RES_ID = PREFIX + "TRACK_TYPES_RES_ID";
    }

    /**
     * Intent broadcasts.
     *
     */
    protected final static class Broadcast {
        /**
         * PLAYLIST_NOT_LOADED and ERROR carry STATUS; ERROR adds FILENAME or PLAYLIST_ID only when
         * known.
         */
        private final static String BROADCAST = "com.example.lgufelixirwanofln.Audioplayer_1597135121_57db1c3fd0.PlaylistManager.broadcast";
        // the playlist has been loaded 
        public final static String PLAYLIST_LOADED = BROADCAST + ".PLAYLIST_LOADED";
        // the playlist was not loaded for some reason, see STATUS extra for details 
        public final static String PLAYLIST_NOT_LOADED = BROADCAST + ".PLAYLIST_NOT_LOADED";
        // the playlist has been expanded
        public final static String PLAYLIST_EXPANDED = BROADCAST + ".PLAYLIST_EXPANDED";
        // the playlist has been saved 
        public final static String PLAYLIST_SAVED = BROADCAST + ".PLAYLIST_SAVED";
        // an error has occurred, see STATUS extra for details
        public final static String ERROR = BROADCAST + ".ERROR";
    }
}
