/*
 * Checks that the package's launch intent resolves to LauncherActivity, that its content is a
 * RecyclerView laid out by ColumnGridLayoutManager with one entry per name in the launcher's
 * players list, and that tapping the first entry starts the activity whose class name is
 * players.get(0).
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherListsThePlayersAndOpensTheOneTapped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch)
                .setup().visible().get();
        // Idling the main looper runs posted work such as the grid's layout pass, so the grid has
        // child views before one is tapped below.
        shadowOf(launcher.getMainLooper()).idle();
        // The grid is taken as the first child of the content frame, so this depends on the
        // launcher setting the RecyclerView directly as its content view.
        RecyclerView grid = (RecyclerView) ((ViewGroup) launcher.findViewById(android.R.id.content))
                .getChildAt(0);
        assertTrue(grid.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(launcher.players.size(), grid.getAdapter().getItemCount());

        // tapping an entry opens that player
        grid.getChildAt(0).performClick();
        // Robolectric records the started intent instead of launching it, and it is read back here
        // to compare its class name with the first entry.
        assertEquals(launcher.players.get(0),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
