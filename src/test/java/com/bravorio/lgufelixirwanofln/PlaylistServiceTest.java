/*
 * Drives Audioplayer_1597135648_83c0b36244_PlaylistManager through Host.run, which builds the
 * service for each intent and waits until it stops itself, while a local receiver records every
 * broadcast sent under five result actions. Intents take their actions from the manager's prefix
 * and their extra keys from EXTRA; load() and expand() fill the extras those actions read. Each
 * test checks the last broadcast's action and extras, the status readStatus returns, or the static
 * current playlist. listen() clears that playlist first because it is shared between tests.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/**
 * The playlist service of Audioplayer_1597135648_83c0b36244, as Android delivers intents to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistServiceTest {
    private static final String PREFIX = Audioplayer_1597135648_83c0b36244_PlaylistManager.getActionPrefix();
    /**
     * Extra keys use this fixed prefix, separate from the action PREFIX; each key is this plus a
     * name such as FILENAME.
     */
    private static final String EXTRA = "com.bravorio.lgufelixirwanofln.PlaylistManager.extra.";
    private static final String FILE = "test.playlist";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled in the order of delivery by the receiver from listen(); last() reads the final entry
     * and broadcasts.get(0) the first.
     */
    private final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void listen() {
        IntentFilter filter = new IntentFilter();
        for (String b : new String[] {"PLAYLIST_LOADED", "PLAYLIST_NOT_LOADED", "PLAYLIST_EXPANDED",
                "PLAYLIST_SAVED", "ERROR"}) {
            filter.addAction(PREFIX + "broadcast." + b);
        }
        // With CATEGORY_DEFAULT in the filter, broadcasts that carry that category also match;
        // broadcasts with no category match either way.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        // The current playlist is static, so clearing it keeps one test's playlist from reaching
        // the next.
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(null);
    }

    private static Playlist placeholder() {
        Playlist playlist = new Playlist("pl-1", "Placeholder");
        playlist.tracks.add(new AudioItem("One", "first", "audio/tagged.mp3", "audio/mpeg"));
        return playlist;
    }

    /**
     * The tests pass 60000, then 1 after a 5 ms sleep (which yields STALE), and 0, with which a
     * file saved just before still loads.
     */
    private Intent load(long maxAge) {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.createLoadIntent(context, FILE)
                .putExtra(EXTRA + "MAX_AGE_MILLISECS", maxAge);
    }

    /**
     * The four resource ids name string arrays whose entries become tracks added to the current
     * playlist, as expandsSavesAndLoadsBack shows with two tracks added to an empty "base"
     * playlist.
     */
    private Intent expand(boolean save) {
        return new Intent(PREFIX + "action.EXPAND", null, context,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.class)
                .putExtra(EXTRA + "FILES_RES_ID", R.array.playlist_files)
                .putExtra(EXTRA + "TITLES_RES_ID", R.array.playlist_titles)
                .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.playlist_descriptions)
                .putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.playlist_track_types)
                .putExtra(EXTRA + "FILENAME", FILE)
                .putExtra(EXTRA + "SAVE_AFTER_EXPANDING", save);
    }

    /**
     * The action is asserted first so a wrong broadcast fails naming the action; with no broadcast
     * received, get throws IndexOutOfBoundsException.
     */
    private Intent last(String broadcast) {
        assertEquals(PREFIX + "broadcast." + broadcast, broadcasts.get(broadcasts.size() - 1).getAction());
        return broadcasts.get(broadcasts.size() - 1);
    }

    private PlaylistStatus status() {
        return Audioplayer_1597135648_83c0b36244_PlaylistManager.readStatus(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loadsAFreshSavedFile() throws Exception {
        // The file is written moments before the load, well within the 60000 ms age limit.
        new Playlist.PlaylistLoader(placeholder()).save(context, FILE);
        Host.run(load(60000));
        assertEquals("pl-1", last("PLAYLIST_LOADED").getStringExtra(EXTRA + "PLAYLIST_ID"));
        Playlist current = Audioplayer_1597135648_83c0b36244_PlaylistManager.getCurrentPlaylist();
        assertEquals("audio/tagged.mp3", current.tracks.get(0).path);
        // assertSame shows the loaded playlist is handed to AudioService as the same object, not
        // an equal one.
        assertSame(current, AudioService.playlist);
        assertEquals(PlaylistStatus.FRESH, status());
        assertFalse(Audioplayer_1597135648_83c0b36244_PlaylistManager.isLoadingOrExpanding(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void reportsAMissingStaleOrBrokenFileAsNotLoaded() throws Exception {
        // Nothing has been saved yet in this test, so the load reports NOT_FOUND.
        Host.run(load(60000));
        assertEquals("NOT_FOUND", last("PLAYLIST_NOT_LOADED").getStringExtra(EXTRA + "STATUS"));

        new Playlist.PlaylistLoader(placeholder()).save(context, FILE);
        // The sleep makes the file older than the 1 ms limit: saved at t and loaded at t+5 or
        // later gives an age of at least 5 ms, more than 1.
        Thread.sleep(5);
        Host.run(load(1));
        assertEquals("STALE", last("PLAYLIST_NOT_LOADED").getStringExtra(EXTRA + "STATUS"));

        try (FileOutputStream out = context.openFileOutput(FILE, Context.MODE_PRIVATE)) {
            out.write("not a playlist".getBytes());
        }
        // With max age 0 a readable file still loads, as savesTheCurrentPlaylist shows, so
        // ERROR_LOADING here comes from the unparsable content.
        Host.run(load(0));
        assertEquals("ERROR_LOADING", last("PLAYLIST_NOT_LOADED").getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void expandsSavesAndLoadsBack() throws Exception {
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(new Playlist("base", "Base"));
        Host.run(expand(true));
        // PLAYLIST_EXPANDED arrives first and PLAYLIST_SAVED last because SAVE_AFTER_EXPANDING is
        // true.
        assertEquals(PREFIX + "broadcast.PLAYLIST_EXPANDED", broadcasts.get(0).getAction());
        assertEquals(FILE, last("PLAYLIST_SAVED").getStringExtra(EXTRA + "FILENAME"));
        assertEquals(PlaylistStatus.SAVED, status());

        Playlist.PlaylistLoader loader = new Playlist.PlaylistLoader();
        loader.load(context, FILE);
        Playlist saved = loader.read(context);
        // The id stays that of the current playlist, while the two tracks come from the resource
        // arrays; the second is "Evening tone" at audio/untagged.mp3.
        assertEquals("base", saved.id);
        assertEquals(2, saved.tracks.size());
        assertEquals("Evening tone", saved.tracks.get(1).title);
        assertEquals("audio/untagged.mp3", saved.tracks.get(1).path);
    }

    @Test
    public void savesTheCurrentPlaylist() throws Exception {
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(placeholder());
        Host.run(new Intent(PREFIX + "action.SAVE", null, context,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.class).putExtra(EXTRA + "FILENAME", FILE));
        last("PLAYLIST_SAVED");
        Host.run(load(0));
        assertEquals("pl-1", last("PLAYLIST_LOADED").getStringExtra(EXTRA + "PLAYLIST_ID"));
    }

    @Test
    public void expandingWithoutAPlaylistIsAnError() throws Exception {
        // listen() left no current playlist, so the expansion fails with an ERROR broadcast whose
        // status is ERROR_EXPANDING.
        Host.run(expand(false));
        assertEquals("ERROR_EXPANDING", last("ERROR").getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void aCancelledServiceLoadsNothing() throws Exception {
        new Playlist.PlaylistLoader(placeholder()).save(context, FILE);
        Intent cancel = new Intent(PREFIX + "action.CANCEL", null, context,
                Audioplayer_1597135648_83c0b36244_PlaylistManager.class);
        // Host.run delivers CANCEL and returns the stopped service; calling onHandleIntent
        // directly on that instance checks that the cancel still applies to a later intent.
        Audioplayer_1597135648_83c0b36244_PlaylistManager service =
                (Audioplayer_1597135648_83c0b36244_PlaylistManager) Host.run(cancel);
        service.onHandleIntent(load(0));
        // Idling the main looper lets the broadcast from the direct call reach the receiver before
        // it is read.
        Host.idle();
        assertEquals("CANCELLED_LOADING", last("ERROR").getStringExtra(EXTRA + "STATUS"));
    }

    @Test
    public void aCancelledServiceExpandsNothingAndSaysSoOnce() throws Exception {
        Audioplayer_1597135648_83c0b36244_PlaylistManager.setCurrentPlaylist(new Playlist("base", "Base"));
        Audioplayer_1597135648_83c0b36244_PlaylistManager service =
                (Audioplayer_1597135648_83c0b36244_PlaylistManager) Host.run(new Intent(PREFIX + "action.CANCEL",
                        null, context, Audioplayer_1597135648_83c0b36244_PlaylistManager.class));
        service.onHandleIntent(expand(false));
        Host.idle();
        // A count of one shows that CANCEL itself sent none of the recorded broadcasts and that
        // the cancelled expand sent only its error.
        assertEquals(1, broadcasts.size());
        assertEquals("CANCELLED_EXPANDING", last("ERROR").getStringExtra(EXTRA + "STATUS"));
        assertEquals(PlaylistStatus.CANCELLED_EXPANDING, status());
    }
}
