/*
 * Runs playlist work one intent at a time on the IntentService worker thread. LOAD reads a named
 * playlist file and checks its age. EXPAND builds a new playlist from the loaded one plus track
 * arrays taken from resources. SAVE writes the loaded playlist to a file. Each step records
 * progress through setStatus, which keeps an instance copy for the broadcasts and writes the name
 * into private preferences, where other components poll it with readStatus and the is... helpers.
 * The loaded and expanded broadcasts also replace the static loadedPlaylist that EXPAND and SAVE
 * read, so a LOAD must succeed before either does useful work; CANCEL takes effect in
 * onStartCommand, not in the queue.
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

public class Audioplayer_1597134202_ba8e1dfd75_PlaylistManager extends IntentService {

	/**
	 * Prefix for the action and broadcast names, exposed through getPackagePrefix; receivers must
	 * register for these full strings.
	 */
	private static final String PACKAGE_PREFIX = "com.bravorio.lgufelixirwanofln.Audioplayer_1597134202_ba8e1dfd75.PlaylistManager.";
    
    // Extras use a shorter prefix than actions and broadcasts
    private static final String EXTRA_PREFIX = "com.bravorio.lgufelixirwanofln.PlaylistManager.";
    
    /**
     * Start actions; onHandleIntent compares them with equals, so an intent with any other action
     * does nothing.
     */
    public static final String ACTION_LOAD         = PACKAGE_PREFIX + "action.LOAD";
    public static final String ACTION_EXPAND       = PACKAGE_PREFIX + "action.EXPAND";
    public static final String ACTION_SAVE         = PACKAGE_PREFIX + "action.SAVE";
    public static final String ACTION_CANCEL       = PACKAGE_PREFIX + "action.CANCEL";
    /**
     * Local broadcast actions; every broadcast helper below also adds CATEGORY_DEFAULT.
     */
    public static final String BROADCAST_PLAYLIST_LOADED    = PACKAGE_PREFIX + "broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = PACKAGE_PREFIX + "broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_PLAYLIST_EXPANDED  = PACKAGE_PREFIX + "broadcast.PLAYLIST_EXPANDED";
    public static final String BROADCAST_PLAYLIST_SAVED     = PACKAGE_PREFIX + "broadcast.PLAYLIST_SAVED";
    public static final String BROADCAST_ERROR              = PACKAGE_PREFIX + "broadcast.ERROR";
    
    // Caller has to supply a filename for LOAD and SAVE, or the resource IDs
    // for the arrays for EXPAND
    public static final String EXTRA_FILENAME          = EXTRA_PREFIX + "extra.FILENAME";             
    /**
     * Read as ints with a default of 0 and passed to Resources.getStringArray; the four arrays go
     * to the expander in the order files, titles, descriptions, track types.
     */
    public static final String EXTRA_FILES_RES_ID      = EXTRA_PREFIX + "extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID      = EXTRA_PREFIX + "extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID= EXTRA_PREFIX + "extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = EXTRA_PREFIX + "extra.TRACK_TYPES_RES_ID";
    /**
     * Read by EXPAND: when true and the filename is not the empty string, the expanded playlist is
     * saved under that name after the expanded broadcast.
     */
    public static final String EXTRA_SAVE_AFTER_EXPANDING= EXTRA_PREFIX + "extra.SAVE_AFTER_EXPANDING"; 
    
    // Optional maximum age of a loaded playlist
    public static final String EXTRA_MAX_AGE_MILLISECS  = EXTRA_PREFIX + "extra.MAX_AGE_MILLISECS";
    
    // Used only for Broadcasts
    public static final String EXTRA_PLAYLIST_ID       = EXTRA_PREFIX + "extra.PLAYLIST_ID";
    /**
     * Holds status.name() in error and not-loaded broadcasts; PlaylistStatus.valueOf turns it back
     * into the enum.
     */
    public static final String EXTRA_STATUS            = EXTRA_PREFIX + "extra.STATUS";
    
    // Make the loadedPlaylist static so that it can be accessed directly by
    // users
    private static Playlist loadedPlaylist;
    
    /**
     * Instance copy of the last status; the broadcasts read it. A new instance starts at UNKNOWN
     * here, but the preference keeps whatever value an earlier instance wrote last.
     */
    private volatile PlaylistStatus status;
    /**
     * Volatile because onStartCommand and onDestroy read and cancel these on the main thread while
     * onHandleIntent creates and replaces them on the worker thread.
     */
    private volatile Playlist.PlaylistLoader playlistLoader;
    private volatile Playlist.PlaylistExpander playlistExpander;
    
    /**
     * Set by CANCEL and never cleared in this class, so once set, every later LOAD or EXPAND
     * handled by the same instance ends as cancelled.
     */
    private volatile boolean cancelled;
    /**
     * Created in onCreate, which the framework runs before any intent is handled, so every
     * broadcast helper can use it.
     */
    private LocalBroadcastManager broadcastManager;
    
	/**
	 * The name is given to the IntentService worker thread.
	 */
	public Audioplayer_1597134202_ba8e1dfd75_PlaylistManager() 
    {
        super("Audioplayer_1597134202_ba8e1dfd75_PlaylistManager");
        
        status = PlaylistStatus.UNKNOWN;
    }
    
    /**
     * Builds an explicit LOAD intent with a maximum age of 0, which turns off the staleness check
     * in loadPlaylist; a LOAD started without this extra gets the 24 hour default instead.
     */
    static Intent createLoadIntent(Context context, String fileName)
    {
        Intent loadIntent = new Intent(ACTION_LOAD, null, context,
                Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.class);
        loadIntent.putExtra(EXTRA_FILENAME, fileName);
        loadIntent.putExtra(EXTRA_MAX_AGE_MILLISECS, 0L);
        
        return loadIntent;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        
        broadcastManager = 
                LocalBroadcastManager.getInstance(this);
    }
    
    @Override
    public void onDestroy()
    {
        // A save in progress is not cancelled here; otherwise a pending or running loader is
        // marked cancelled by setting its state directly. Expanders are cancelled whatever the
        // status.
        if (status != PlaylistStatus.SAVING)
        {
            if (playlistLoader != null)
            {
                if (playlistLoader.isPending() || 
                        playlistLoader.isRunning())
                {
                    playlistLoader.state = 
                            Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
            }
        }
        
        if (playlistExpander != null)
        {
            if (playlistExpander.isPending() ||
                    playlistExpander.isRunning())
            {
                playlistExpander.cancel();
            }
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onHandleIntent(Intent intent)
    {
        // A null intent is ignored and leaves the status unchanged.
        if (intent != null)
        {
            final String action = intent.getAction();
            
            if (ACTION_LOAD.equals(action))
            {
                // LOADING is written before the filename is checked, so a missing name still
                // passes through LOADING on its way to ERROR_LOADING.
                setStatus(PlaylistStatus.LOADING);
                
                final String fileName = intent.getStringExtra(EXTRA_FILENAME);
                
                // Make the default maximum age 24 hours
                final long maxAgeMilliSecs = 
                    intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);

                // A null or empty name skips loading; the error broadcast then carries the name
                // only when it is not null.
                if (fileName != null && !"".equals(fileName))
                {
                    Playlist playlist = loadPlaylist(fileName, maxAgeMilliSecs);
                    
                    // Cancellation is checked only after the load returns: the CANCEL flag, the
                    // loader's own state, and any expander kept from an earlier EXPAND in this
                    // instance.
                    if (!cancelled && 
                        (playlistLoader == null || !playlistLoader.isCancelled()) &&
                        (playlistExpander == null || !playlistExpander.isCancelled()))
                    {
                        if (playlist != null)
                        {
                            // Besides broadcasting, this stores the playlist in loadedPlaylist for
                            // EXPAND, SAVE and getLoadedPlaylist.
                            broadcastPlaylistLoaded(fileName, playlist);
                        }
                        else
                        {                                
                            // Covers NOT_FOUND, STALE and ERROR_LOADING. After a cancelled
                            // load that threw nothing, the status is still LOADING; a failed
                            // one also ends as ERROR_LOADING.
                            broadcastPlaylistNotLoaded(fileName);
                        }
                    }
                    else
                    {
                        // A load that finished after a cancel is dropped even if it read a
                        // playlist, so loadedPlaylist keeps its old value, although loadPlaylist
                        // has already passed the playlist to AudioService.onPlaylistLoaded.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(fileName, null);
                    }
                }
                else
                {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(fileName, null);
                }
            }
            else if (ACTION_EXPAND.equals(action))
            {
                setStatus(PlaylistStatus.EXPANDING);
                
                // The static is read once into a local, so a concurrent setLoadedPlaylist cannot
                // change which playlist is expanded partway through.
                Playlist unexpandedPlaylist = loadedPlaylist;
                
                if (unexpandedPlaylist != null)
                {
                    // The source id is kept so error broadcasts can name the playlist even when no
                    // expanded one is built.
                    String unexpandedPlaylistId = unexpandedPlaylist.id;
                    
                    Playlist expandedPlaylist;
                    
                    int filesResId = 
                        intent.getIntExtra(EXTRA_FILES_RES_ID, 0);   
                    
                    int titlesResId = 
                        intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    
                    int descriptionsResId = 
                        intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    
                    int trackTypesResId = 
                        intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    
                    String fileName = intent.getStringExtra(EXTRA_FILENAME);
                    
                    // When the flag is true and the filename extra is absent, fileName is null,
                    // which is not equal to the empty string; the save is then attempted and
                    // savePlaylist ends it in ERROR_SAVING.
                    boolean saveAfterExpanding = 
                        !"".equals(fileName) &&
                        intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, 
                                                false);
                    
                    // A cancel that arrived before this point skips the resource reads and the
                    // build altogether.
                    if (cancelled)
                    {
                            setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                            expandedPlaylist = null;
                    }
                    else
                    {
                        if (unexpandedPlaylist != null)
                        {
                            Resources resources = getResources();
                            
                            if (resources != null)
                            {
                                // The new expander replaces any from an earlier EXPAND and starts
                                // from the source id and title; onStartCommand and onDestroy
                                // cancel through this field.
                                playlistExpander = new
                                    Playlist.PlaylistExpander(
                                            unexpandedPlaylist.id,
                                            unexpandedPlaylist.title);
                                
                                if (playlistExpander != null)
                                {
                                    // Each resource ID is 0 when its extra is missing from the
                                    // intent.
                                    String[] files =
                                        resources.getStringArray(filesResId);
                                    
                                    String[] titles = 
                                        resources.getStringArray(titlesResId);
                                    
                                    String[] descriptions = 
                                        resources.getStringArray(descriptionsResId);
                                    
                                    String[] trackTypeStrings = 
                                        resources.getStringArray(trackTypesResId);
                                    
                                    // TODO: would be nice to have a createXX()
                                    // style method for this
                                    playlistExpander.description = 
                                            unexpandedPlaylist.description;
                                    // Artwork, category and author, like the description above,
                                    // are copied from the source playlist, so only the tracks come
                                    // from the resource arrays.
                                    playlistExpander.artwork = 
                                            unexpandedPlaylist.artwork;
                                    playlistExpander.category = 
                                            unexpandedPlaylist.category;
                                    playlistExpander.author = 
                                            unexpandedPlaylist.author;
                                    
                                    // build() yields the expanded playlist from the added tracks
                                    // and the copied fields.
                                    expandedPlaylist = 
                                        playlistExpander.addTracks(files, 
                                            titles, 
                                            descriptions, 
                                            trackTypeStrings).build();
                                }
                                else
                                {
                                    expandedPlaylist = null;
                                }
                            }
                            else
                            {
                                expandedPlaylist = null;
                            }
                        }
                        else
                        {
                            expandedPlaylist = null;
                        }
                    }
                    
                    // Checked again after building, so a cancel during expansion drops the result:
                    // AudioService and loadedPlaylist never see it, and the error broadcast
                    // carries the source id.
                    if (cancelled || (playlistExpander != null && playlistExpander.isCancelled()))
                    {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, unexpandedPlaylistId);
                    }
                    else
                    {
                        if (expandedPlaylist != null)
                        {
                            setStatus(PlaylistStatus.EXPANDED);
                            
                            // Gets the expanded playlist, before the broadcast stores it in
                            // loadedPlaylist.
                            AudioService.onPlaylistExpanded(
                                expandedPlaylist);
                            
                            // This broadcast replaces loadedPlaylist with the expanded playlist,
                            // so a following save, or a later SAVE action, writes the expanded
                            // version.
                            broadcastPlaylistExpanded(expandedPlaylist);
                            
                            if (saveAfterExpanding)
                            {
                                // Saving runs here on the same worker thread, so the status goes
                                // EXPANDED, then SAVING, then SAVED or ERROR_SAVING.
                                savePlaylist(expandedPlaylist, fileName);
                            }
                        }
                        else
                        {
                            // Reached when resources or the expander were unavailable, or when
                            // build returned null.
                            setStatus(PlaylistStatus.ERROR_EXPANDING);
                            broadcastError(null, unexpandedPlaylistId);
                        }
                    }
                }
                else
                {
                    // EXPAND with no loaded playlist fails at once, with neither a filename nor an
                    // id to report.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            }
            else if (ACTION_SAVE.equals(action))
            {
                // SAVING is written here and again inside savePlaylist; an invalid request goes
                // from SAVING straight to ERROR_SAVING.
                setStatus(PlaylistStatus.SAVING);
                
                // SAVE writes whatever loadedPlaylist holds at this moment: the last loaded or
                // expanded playlist, or one set through setLoadedPlaylist.
                final Playlist playlistToSave = loadedPlaylist;
                
                String fileName = intent.getStringExtra(EXTRA_FILENAME);
                
                savePlaylist(playlistToSave, fileName);
            }
            else if (ACTION_CANCEL.equals(action))
            {
                // Cancelling is handled in onStartCommand()
            }
        }        
    }
        
    /**
     * Runs on the main thread for every start request before IntentService queues the intent,
     * which lets CANCEL reach work already running on the worker thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) 
    {
        if (intent != null)
        {
            final String action = intent.getAction();
            
            if (ACTION_CANCEL.equals(action))
            {
                // The flag is set first, then each live worker is told to stop; the handler only
                // notices after its current step returns.
                cancelled = true;
                
                if (playlistLoader != null)
                {
                    playlistLoader.state =
                            Playlist.PlaylistLoader.LoaderState.CANCELLED;
                }
                
                if (playlistExpander != null)
                {
                    playlistExpander.cancel();
                }
                
                // stopSelf leads to onDestroy, which repeats the cancel for any pending or running
                // worker.
                stopSelf();
            }
        }
        
        // The CANCEL intent is still passed on and queued; onHandleIntent does nothing with it.
        return super.onStartCommand(intent, flags, startId);
    }
    
    /**
     * Returns a playlist only when the file loaded, was neither cancelled nor failed, and is fresh
     * enough; every other path returns null and leaves the reason in status. The loader goes into
     * the field before loading so a cancel can reach it.
     */
    private Playlist loadPlaylist(String fileName, long maxAgeMilliSecs)
    {
        Playlist playlist = null;
        
        playlistLoader = new Playlist.PlaylistLoader();

        if (playlistLoader != null)
        {
            try
            {
                // The clock is read before load, so the age is measured from when loading began.
                // Example: a timestamp 1,000 ms before now gives an age of 1,000, well inside the
                // default 86,400,000.
                long currTime = System.currentTimeMillis();
                
                playlistLoader.load(this, fileName);

                if (!playlistLoader.isCancelled() &&
                    !playlistLoader.hasFailed())
                {
                    // With the 24 hour default, a file stamped 25 hours earlier has an age of
                    // 90,000,000 ms and is STALE; a timestamp later than the clock gives a
                    // negative age, which is also stale unless the check is off.
                    long ageMilliSecs = 
                        currTime - playlistLoader.timestamp;
                    
                    // If staleness checking is disabled then maxAgeMilliSecs
                    // will be zero
                    if (maxAgeMilliSecs <= 0 ||
                        ((ageMilliSecs >= 0) && 
                         (ageMilliSecs <= maxAgeMilliSecs)))
                    {               
                        // read is called only after the age check passes, so a stale file is never
                        // turned into a playlist.
                        playlist = playlistLoader.read(this);

                        setStatus(PlaylistStatus.FRESH);
                        
                        // AudioService is told here, before onHandleIntent checks for
                        // cancellation.
                        AudioService.onPlaylistLoaded(playlist);
                    }
                    else
                    {
                        setStatus(PlaylistStatus.STALE);                            
                    }
                }
                else if (playlistLoader.hasFailed())
                {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e)
            {
                // Caught ahead of IOException, its superclass, so a missing file is reported as
                // NOT_FOUND rather than ERROR_LOADING.
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e)
            {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        
        return playlist;
    }
    
    /**
     * These static checks read only the persisted status, so any component can call them without
     * binding to the service; a status left by an instance that stopped mid-work stays until the
     * next setStatus.
     */
    static boolean isExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus playlistLoaderStatus = readStatus(contextWrapper);
        
        return (playlistLoaderStatus == PlaylistStatus.EXPANDING);
    }
    
    static boolean isLoadingOrExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus playlistLoaderStatus = readStatus(contextWrapper);
        
        return (playlistLoaderStatus == PlaylistStatus.LOADING ||
                playlistLoaderStatus == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper contextWrapper)
    {
        PlaylistStatus playlistLoaderStatus = readStatus(contextWrapper);
        
        return (playlistLoaderStatus == PlaylistStatus.SAVING ||
                playlistLoaderStatus == PlaylistStatus.EXPANDING);
    }
    
    /**
     * Returns UNKNOWN when no status has been written yet. The preference file name must match the
     * one in writeStatusPref. valueOf throws IllegalArgumentException if the stored string is not
     * a PlaylistStatus name.
     */
    static PlaylistStatus readStatus(ContextWrapper contextWrapper)
    {
        PlaylistStatus defaultStatus = PlaylistStatus.UNKNOWN;
        
        SharedPreferences prefs =
            contextWrapper.getSharedPreferences(
                "com.bravorio.lgufelixirwanofln.Audioplayer_1597134202_ba8e1dfd75.PlaylistManager", 
                MODE_PRIVATE);
        
        return (prefs != null && prefs.contains("STATUS")) ?
               PlaylistStatus.valueOf(prefs.getString("STATUS",
                                            PlaylistStatus.UNKNOWN.name())) :
               defaultStatus;
    }

    /**
     * Updates both copies on the calling thread, so the broadcast that follows reads the same
     * value that readStatus returns.
     */
    private void setStatus(PlaylistStatus newStatus)
    {
        status = newStatus;
        
        // Persisted so that other components can read it via readStatus()
        writeStatusPref("STATUS", newStatus);
    }
    
    private void writeStatusPref(String key, PlaylistStatus value)
    {
        SharedPreferences prefs =
            getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597134202_ba8e1dfd75.PlaylistManager", 
                                MODE_PRIVATE);

        if (prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            
            if (editor != null) 
            {
                editor.putString(key, value.name());
    
                // commit blocks until the value is stored, so a broadcast that follows setStatus
                // is sent only after the status is persisted.
                editor.commit();
            }
        }
    }

    /**
     * Carries the status the handler set just before. The filename and playlist id are added only
     * when not null, so receivers must accept either being absent.
     */
    private void broadcastError(final String fileName, final String playlistId)
    {
        Intent i = new Intent();
        
        i.setAction(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.BROADCAST_ERROR);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        i.putExtra(EXTRA_STATUS, status.name());
        
        if (fileName != null)
        {
            i.putExtra(EXTRA_FILENAME, fileName);
        }
        
        if (playlistId != null)
        {
            i.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
                   
        broadcastManager.sendBroadcast(i);
    }
    
    /**
     * Does nothing for a null playlist, leaving both loadedPlaylist and receivers unchanged.
     */
    private void broadcastPlaylistLoaded(final String fileName, 
                                            final Playlist playlist)
    {
        if (playlist != null)
        {
            Intent i = new Intent();
            
            i.setAction(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.BROADCAST_PLAYLIST_LOADED);
            i.addCategory(Intent.CATEGORY_DEFAULT);

            // Broadcasters should also set the loaded playlist
            loadedPlaylist = playlist;
            // Receivers get only the name and id and fetch the playlist itself through
            // getLoadedPlaylist, which was set just above.
            i.putExtra(EXTRA_FILENAME, fileName);
            i.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
             
            broadcastManager.sendBroadcast(i);
        }
    }
    
    private void broadcastPlaylistNotLoaded(final String fileName)
    {
        Intent i = new Intent();
        
        i.setAction(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.BROADCAST_PLAYLIST_NOT_LOADED);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        // Receivers read this to tell NOT_FOUND, STALE and ERROR_LOADING apart.
        i.putExtra(EXTRA_STATUS, status.name());
        
        i.putExtra(EXTRA_FILENAME, fileName);
         
        broadcastManager.sendBroadcast(i);
    }
    
    private void broadcastPlaylistExpanded(final Playlist playlist)
    {
        if (playlist != null)
        {
            Intent i = new Intent();
            
            i.setAction(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.BROADCAST_PLAYLIST_EXPANDED);
            i.addCategory(Intent.CATEGORY_DEFAULT);

            // Broadcasters should also set the expanded playlist
            loadedPlaylist = playlist;
            
            // As with the loaded broadcast, the playlist is stored before sending and only its id
            // travels in the intent.
            i.putExtra(EXTRA_PLAYLIST_ID, playlist.id);
            broadcastManager.sendBroadcast(i);
        }
    }
    
    private void broadcastPlaylistSaved(final String fileName)
    {
        Intent i = new Intent();
       
        i.setAction(Audioplayer_1597134202_ba8e1dfd75_PlaylistManager.BROADCAST_PLAYLIST_SAVED);
        i.addCategory(Intent.CATEGORY_DEFAULT);

        i.putExtra(EXTRA_FILENAME, fileName);
         
        broadcastManager.sendBroadcast(i);
    }
    
    /**
     * Saves through a new loader that wraps the playlist, stored in the field so CANCEL can reach
     * it. Success returns early with SAVED; a null playlist, a null or empty name, or an
     * IOException all fall through to ERROR_SAVING and an error broadcast.
     */
    private void savePlaylist(Playlist playlist, String fileName)
    {
        if (playlist != null && fileName != null && !"".equals(fileName))
        {
            setStatus(PlaylistStatus.SAVING);
            
            playlistLoader =
                new Playlist.PlaylistLoader(playlist);
            
            if (playlistLoader != null)
            {
                try
                {
                    playlistLoader.save(this, fileName);
                    
                    setStatus(PlaylistStatus.SAVED);
                    broadcastPlaylistSaved(fileName);
                    return;
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                return;
            }
        }
        
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(fileName, null);
    }
    
    /**
     * Static, so every service instance shares it and it outlives a stopped service; it stays null
     * until a load or expand broadcast or setLoadedPlaylist sets it.
     */
    static Playlist getLoadedPlaylist()
    {
        return loadedPlaylist;
    }
    
    static void setLoadedPlaylist(Playlist newLoadedPlaylist)
    {
        loadedPlaylist = newLoadedPlaylist;
    }
    
    public static String getPackagePrefix()
    {
        return PACKAGE_PREFIX;
    }
}
