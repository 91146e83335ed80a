package com.bravorio.lgufelixirwanofln;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for tests and the start: Robolectric records the services that the app
 * starts, and this delivers each start to a new service, as Android would.
 */
final class Host {

    private Host() {
    }

    /** Delivers every recorded service start, and those that they lead to, until none is left. */
    static void runServices() throws Exception {
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        idle();
        for (Intent intent; (intent = application.getNextStartedService()) != null; idle()) {
            run(intent);
        }
    }

    /** Creates the intent's service, delivers the intent, and waits until the service stops itself. */
    static Service run(final Intent intent) throws Exception {
        ServiceController<? extends Service> controller = Robolectric.buildService(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent);
        final Service service = controller.create().startCommand(0, 1).get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(service).isStoppedBySelf();
            }
        });
        idle();
        controller.destroy();
        return service;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds, for at most ten seconds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(5);
            idle();
        }
    }
}
