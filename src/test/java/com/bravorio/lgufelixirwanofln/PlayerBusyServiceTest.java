/*
 * Seeds the shared preferences of that player's playlist manager with STATUS set to LOADING before
 * the activity is built. It then checks that setup starts no service, and that finishing and
 * tearing down the activity starts one carrying the manager's CANCEL action.
 */
package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerBusyServiceTest {

    @Test
    public void whileItsServiceLoadsAPlayerStartsNoLoadAndCancelsWhenFinished() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the LOADING status is already in place when the activity
        // is set up below.
        context.getSharedPreferences("com.bravorio.lgufelixirwanofln.Audioplayer_1597135648_83c0b36244.PlaylistManager",
                Context.MODE_PRIVATE).edit().putString("STATUS", PlaylistStatus.LOADING.name()).commit();
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

        ActivityController<Audioplayer_1597135648_83c0b36244> controller =
                Robolectric.buildActivity(Audioplayer_1597135648_83c0b36244.class).setup();
        // With the status LOADING, setup must queue no service start; getNextStartedService
        // returns null when nothing was started.
        assertNull(application.getNextStartedService());

        // finish() comes before the lifecycle calls so the activity is finishing during pause,
        // stop and destroy, the path on which the cancel intent is expected.
        controller.get().finish();
        controller.pause().stop().destroy();
        Intent cancel = application.getNextStartedService();
        assertEquals(Audioplayer_1597135648_83c0b36244_PlaylistManager.getActionPrefix() + "action.CANCEL",
                cancel.getAction());
    }
}
