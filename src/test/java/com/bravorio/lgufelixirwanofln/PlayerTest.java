/*
 * Runs the same scenario against every player activity named in players(), each loaded by class
 * name from this package as a PlayerActivity subclass. A first start with nothing saved relies on
 * Host.runServices to deliver the queued service starts, after which the list must show the two
 * placeholder titles, AudioService must hold the playlist with the player's simple name as its id,
 * and the playlist file must exist. Tapping a track is checked only for players whose loadListener
 * is non-null. A second start reads a saved playlist whose one track points to a missing path and
 * expects the unable_to_get_track_info toast.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Each player's jobs as a user meets them.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayerTest {

    /**
     * The name pattern "{0}" labels each run with the class name string, so a failure shows which
     * player broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> players() {
        return Arrays.asList(new Object[][] {
                {"Audioplayer_1597135648_83c0b36244"},
                {"Audioplayer_1597135842_2710ae48e8"},
                {"Audioplayer_1597135897_f7cc1d7c53"},
                {"Audioplayer_1597139060_c8df0e8482"},
                {"Audioplayer_1597139120_2178e3eff0"},
                {"Audioplayer_1597139185_c5133f35b7"},
                {"Audioplayer_1597139250_278a5af5b4"},
                {"Audioplayer_1597139304_f98eac0416"},
                {"Audioplayer_1597139394_f4a51eb4da"},
                {"Audioplayer_1597139467_64b32a7055"},
                {"Audioplayer_1597139542_deea92c42a"},
                {"Audioplayer_1597139604_15a4dba59f"},
                {"Audioplayer_1597139667_ad422b0c5f"},
                {"Audioplayer_1597139729_2e49c71630"},
                {"Audioplayer_1597139874_1f0f02c7ef"},
                {"Audioplayer_1599038369_eb8e572df7"},
                {"Audioplayer_1599038460_cbcaddb55e"},
                {"Audioplayer_1599038536_93d3c70bfd"},
                {"Audioplayer_1599038645_ad8a0a71a6"},
                {"Audioplayer_1599038703_240e907b82"},
                {"Audioplayer_1599038762_f9a9bc4b3e"},
                {"Audioplayer_1599038892_9063846754"},
                {"Audioplayer_1599038954_172ca49f7c"},
                {"Audioplayer_1599039015_5c50fcb304"},
                {"AudioPlayerActivity"},
                {"AudioplayerActivity"},
                {"Audioplayer_Activity"},
                {"Audioplayer_Main"},
                {"Audioplayer_1599038830_774e0842e4"},
                {"Audioplayer_1599039073_c7d0c6f37c"},
                {"Audioplayer_1597134693_cf9e58a339"},
                {"Audioplayer_1597135953_923796a5ca"},
                {"Audioplayer_1599038592_675adefced"},
                {"Audioplayer_1597131768_f4ef49f0cd"},
                {"Audioplayer"},
                {"Audioplayer_1597131887_bd553222c7"},
                {"Audioplayer_1597131942_1299451b33"},
                {"Audioplayer_1597131998_638eb4d1e1"},
                {"Audioplayer_1597132064_de8c54cf58"},
                {"Audioplayer_1597132295_57e16f4429"},
                {"Audioplayer_1597132350_487f77ae06"},
                {"Audioplayer_1597132408_3dfcef2535"},
                {"Audioplayer_1597132472_9427711da3"},
                {"Audioplayer_1597132536_8e85200acc"},
                {"Audioplayer_1597132605_51df9cf5ba"},
                {"Audioplayer_1597132664_0db7d9ab7a"},
                {"Audioplayer_1597133825_08ce6e69fe"},
                {"Audioplayer_1597133889_cd8aa8e26f"},
                {"Audioplayer_1597133958_a1e050b242"},
                {"Audioplayer_1597134046_829616a3b3"},
                {"Audioplayer_1597134129_07a1343d1a"},
                {"Audioplayer_1597134202_ba8e1dfd75"},
                {"Audioplayer_1597134255_a8d38cf674"},
                {"Audioplayer_1597134335_553e496ffb"},
                {"Audioplayer_1597134749_3413544c61"},
                {"Audioplayer_1597134809_a740b87ec6"},
                {"Audioplayer_1597135011_a53babf568"},
                {"Audioplayer_1597135068_701453973c"},
                {"Audioplayer_1597135121_57db1c3fd0"},
                {"Audioplayer_1597135176_cfdbe3bd4e"},
                {"Audioplayer_1597135273_d5faffee55"},
                {"Audioplayer_1597135345_80d51d98e8"},
                {"Audioplayer_1597135413_adca8a3561"},
                {"Audioplayer_1597135483_768190ee79"},
                {"Audioplayer_1597135541_c44efbed2f"},
                {"Audioplayer_1597135726_df8672dcfa"},
                {"Audioplayer_1597135782_77e6cd4795"},
        });
    }

    /**
     * Resolved once per run in the constructor: a name with no matching class fails with
     * ClassNotFoundException, and one that isn't a PlayerActivity subclass fails in asSubclass
     * with ClassCastException.
     */
    private final Class<? extends PlayerActivity> player;
    private final Context context = RuntimeEnvironment.getApplication();

    public PlayerTest(String player) throws ClassNotFoundException {
        this.player = Class.forName(getClass().getPackage().getName() + "." + player)
                .asSubclass(PlayerActivity.class);
    }

    @Test
    public void listsItsPlaylistAndShowsTrackInfo() throws Exception {
        // first start: nothing saved, so the service expands the placeholder playlist and saves it
        ActivityController<? extends PlayerActivity> controller = start();
        PlayerActivity activity = controller.get();
        assertTracks(activity, "Morning tone", "Evening tone");
        // AudioService.playlist is a static field, so this reads the playlist the service delivery
        // left there rather than one held by the activity.
        assertEquals(player.getSimpleName(), AudioService.playlist.id);
        assertEquals(2, AudioService.playlist.tracks.size());
        // The playlist file lives under the app's files directory; its existence shows a save ran
        // during runServices.
        File saved = new File(context.getFilesDir(), activity.getPlaylistFilename());
        assertTrue(saved.exists());

        // A null listener means the player offers no track info; the rest of the test branches on
        // this so both kinds of player are covered.
        boolean showsInfo = activity.loadListener(activity.getPlaylist().tracks.get(0)) != null;
        if (showsInfo) {
            // The first placeholder track's dialog must contain "The Placeholders" and the
            // second's must not, so the dialog text has to come from each track rather than from a
            // fixed string.
            assertTrue(dialogText(tap(activity, 0)).contains("The Placeholders"));
            String untagged = dialogText(tap(activity, 1));
            assertFalse(untagged.contains("The Placeholders"));
        } else {
            // Without a listener a tap must open no dialog at all, so the latest dialog stays
            // null.
            activity.getListView().performItemClick(null, 0, 0);
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The first activity is fully torn down before its saved file is replaced and a second one
        // is started.
        controller.pause().stop().destroy();

        // the next start loads the saved file: here, one whose track can't be read
        Playlist playlist = new Playlist("lost", "Lost tracks");
        playlist.tracks.add(new AudioItem("Lost track", "gone", "audio/missing.mp3", "audio/mpeg"));
        // Overwrites the first start's file under the same filename, so the second start finds a
        // saved playlist and shows it instead of the placeholder tracks.
        new Playlist.PlaylistLoader(playlist).save(context, activity.getPlaylistFilename());
        activity = start().get();
        assertTracks(activity, "Lost track");
        if (showsInfo) {
            // Host.waitFor keeps idling the main looper until a toast exists, for up to ten
            // seconds, before the toast's text is compared.
            activity.getListView().performItemClick(null, 0, 0);
            Host.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
            assertEquals(context.getString(R.string.unable_to_get_track_info),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * setup() runs the activity through create, start and resume; runServices then delivers every
     * service start those steps queued, and any that they lead to, so the playlist has arrived
     * before the caller asserts on it.
     */
    private ActivityController<? extends PlayerActivity> start() throws Exception {
        ActivityController<? extends PlayerActivity> controller =
                Robolectric.buildActivity(player).setup();
        Host.runServices();
        return controller;
    }

    /**
     * The item count is compared first so a longer list fails instead of passing on a matching
     * prefix; each adapter item must equal its title string.
     */
    private static void assertTracks(PlayerActivity activity, String... titles) {
        ListView list = activity.getListView();
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getAdapter().getItem(i));
        }
    }

    /** Taps a track and waits for its info dialog. */
    private static Dialog tap(PlayerActivity activity, int position) throws Exception {
        // No view is passed, and the position doubles as the item id.
        activity.getListView().performItemClick(null, position, position);
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A ProgressDialog may show first while the info loads; excluding it makes the
                // wait end only on the info dialog itself, and only once that dialog is showing.
                return dialog != null && !(dialog instanceof android.app.ProgressDialog)
                        && dialog.isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing the recorded dialogs keeps the next tap's wait from matching this dialog again.
        ShadowDialog.reset();
        return dialog;
    }

    private static String dialogText(Dialog dialog) {
        assertTrue(dialog instanceof AlertDialog);
        // If the dialog has no view with android.R.id.message, findViewById returns null and the
        // getText call fails.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
