/*
 * Drives the cache service by handing intents to Robolectric service controllers and collecting
 * its local broadcasts in a list. It waits for those broadcasts by repeatedly idling the main
 * looper and starting any services queued in the meantime. Each test sends actions such as
 * DOWNLOAD, DELETE, SAVE_CACHE, LOAD_CACHE and START. It then checks files on disk and the answers
 * of the bound API. Every response declares 20000 bytes and is written as two 10000-byte halves.
 */
package com.bravorio.lgufelixirwanofln;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the audio cache service and each helper service it starts as Android would, against an
 * HTTP server on the loopback address. "/slow..." sends half its body, then waits for release.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {

    /**
     * Prefix of every extra key the service reads and broadcasts.
     */
    private static final String X = "com.bravorio.lgufelixirwanofln.extra.";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Every broadcast received; await removes the one it returns, so waiting twice for an event
     * needs two broadcasts.
     */
    private final List<Intent> events = new ArrayList<>();
    /**
     * One countDown releases every slow request, both those already waiting and any that arrive
     * later.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            events.add(intent);
        }
    };
    /**
     * Volatile because the server's threads write it and the test thread reads it.
     */
    private volatile String accept;
    private HttpServer server;
    private String base;
    /**
     * Incremented on each start, so every startCommand gets a new id.
     */
    private int startId;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool keeps one blocked slow request from delaying any other request.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        IntentFilter filter = new IntentFilter();
        for (String event : new String[] {"DOWNLOADING", "DOWNLOADED", "ALREADY_IN_CACHE", "DELETED", "ERROR",
                "STATUS_CHANGE", "SAVED", "LOADED"}) {
            filter.addAction("com.bravorio.lgufelixirwanofln.AudioCache.broadcast." + event);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, filter);
    }

    @After
    public void tearDown() {
        // Released before services are destroyed, so blocked handlers finish and stop(0) does not
        // leave them waiting.
        release.countDown();
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        server.stop(0);
    }

    @Test
    public void downloadsAUrlThenFindsItInTheCacheThenDeletesIt() throws Exception {
        String url = base + "slow.mp3";
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
        assertEquals(url, await("DOWNLOADING").getStringExtra(X + "FROM_URI"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification should show max 20000, the declared length, and some progress
        // while the second half is still held back.
        pumpUntil(() -> {
            Notification progress = shadowOf(notifications).getNotification(R.id.audio_download_notification);
            return progress != null && shadowOf(progress).getMax() == 20000 && shadowOf(progress).getProgress() > 0;
        });
        release.countDown();
        File file = new File(await("DOWNLOADED").getStringExtra(X + "TO_PATH"));
        assertEquals(20000, file.length());
        assertEquals("audio/*", accept);

        // A second request for the same URL answers ALREADY_IN_CACHE with the same path and leaves
        // the service out of the foreground.
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
        assertEquals(file.getPath(), await("ALREADY_IN_CACHE").getStringExtra(X + "TO_PATH"));
        assertTrue(shadowOf(services.get(AudioCacheService.class.getName()).get()).isForegroundStopped());

        start(action("DELETE").putExtra(X + "FROM_URI", url));
        assertEquals(file.getPath(), await("DELETED").getStringExtra(X + "TO_PATH"));
        assertFalse(file.exists());
        assertFalse(api().isDownloaded(url));
    }

    @Test
    public void aDeleteThatEndsAfterTheServiceIsStillReported() throws Exception {
        String url = base + "tone.mp3";
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
        File file = new File(await("DOWNLOADED").getStringExtra(X + "TO_PATH"));
        start(action("DELETE").putExtra(X + "FROM_URI", url));
        // The service is destroyed right after the delete starts, yet the DELETED broadcast must
        // still come.
        services.remove(AudioCacheService.class.getName()).destroy();
        assertEquals(file.getPath(), await("DELETED").getStringExtra(X + "TO_PATH"));
        assertFalse(file.exists());
    }

    @Test
    public void aRefusedTypeOrAnErrorStatusIsAnErrorWithItsMessage() throws Exception {
        // Two refusals: an HTML content type and a 404 status. The error message must contain the
        // type or the code.
        for (String[] answer : new String[][] {{"page.html", "text/html"}, {"missing.mp3", "404"}}) {
            String url = base + answer[0];
            start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
            Intent error = await("ERROR");
            assertEquals(url, error.getStringExtra(X + "FILE"));
            assertTrue(error.getStringExtra(X + "ERROR_MESSAGE").contains(answer[1]));
        }
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        String url = base + "slow.mp3";
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
        File file = new File(await("DOWNLOADING").getStringExtra(X + "TO_PATH"));
        // The cancel comes while the server holds the second half; pump delivers what the cancel
        // queued, then the release lets the blocked read return.
        api().cancelDownload(url);
        pump();
        release.countDown();
        // Drains STATUS_CHANGE broadcasts until one carries CANCELLED; await fails after its
        // timeout if none does.
        while (!"CANCELLED".equals(await("STATUS_CHANGE").getStringExtra(X + "STATUS"))) {
            // the earlier states
        }
        assertFalse(file.exists());
        assertFalse(api().isDownloaded(url));
    }

    @Test
    public void aSavedCacheComesBackInANewService() throws Exception {
        Intent downloaded = savedCache("saved");
        String url = downloaded.getStringExtra(X + "FROM_URI");
        String path = downloaded.getStringExtra(X + "TO_PATH");
        // The cache file is loaded into a fresh service, and the test waits until the static
        // registry holds it again.
        start(action("LOAD_CACHE").putExtra(X + "FILENAME", "saved"));
        pumpUntil(() -> AudioCacheService.getCache("saved") != null);
        api().setCurrentFile("saved");
        assertTrue(api().isDownloaded(url));
        assertEquals(path, api().getFilePath(url));
        assertTrue(new File(path).exists());
    }

    @Test
    public void mergesAnotherCacheFileIntoTheCurrentOneAndDeletesIt() throws Exception {
        String url = savedCache("other").getStringExtra(X + "FROM_URI");
        start(action("START"));
        // Merging should broadcast LOADED for "other", add its URL to the current cache, and later
        // delete the file "other".
        api().mergeCacheFile("other");
        assertEquals("other", await("LOADED").getStringExtra(X + "FILENAME"));
        assertTrue(api().isDownloaded(url));
        pumpUntil(() -> !app.getFileStreamPath("other").exists());
    }

    @Test
    public void aDownloadForAFileNoLongerCurrentIsSavedInThatFile() throws Exception {
        String url = base + "slow.mp3";
        start(action("START"));
        api().setCurrentFile("first");
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", url));
        await("DOWNLOADING");
        // The current file changes while the download is held back, so the finished download must
        // be saved into "first" and be absent from "second".
        api().setCurrentFile("second");
        release.countDown();
        String path = await("DOWNLOADED").getStringExtra(X + "TO_PATH");
        await("SAVED");
        AudioCacheMap first = AudioCacheMap.load(app, "first");
        assertTrue(first.isDownloaded(url));
        assertEquals(path, first.getPath(url));
        assertFalse(api().isDownloaded(url));
    }

    /**
     * Downloads a URL, saves the cache under filename, then ends the service and forgets the map.
     * Returns the DOWNLOADED broadcast.
     */
    private Intent savedCache(String filename) throws Exception {
        start(action("DOWNLOAD").putExtra(X + "FROM_URI", base + "tone.mp3"));
        Intent downloaded = await("DOWNLOADED");
        start(action("SAVE_CACHE").putExtra(X + "FILENAME", filename));
        assertEquals(filename, await("SAVED").getStringExtra(X + "FILENAME"));
        services.remove(AudioCacheService.class.getName()).destroy();
        // The static registry outlives a destroyed service, so it is cleared here to make the next
        // service read from disk.
        AudioCacheService.registerCache(filename, null);
        return downloaded;
    }

    /**
     * Declares 20000 bytes, sends a zeroed first half and flushes it so the client sees it. A
     * "/slow" path then waits up to 10 s for release before sending the second half.
     */
    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        accept = exchange.getRequestHeaders().getFirst("Accept");
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html; charset=utf-8" : "audio/mpeg");
        // A 404 still sends a body; only the status differs.
        exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, 20000);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(new byte[10000]);
            out.flush();
            if (path.startsWith("/slow")) {
                release.await(10, TimeUnit.SECONDS);
            }
            out.write(new byte[10000]);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    private Intent action(String action) {
        return new Intent("com.bravorio.lgufelixirwanofln.AudioCache.action." + action, null, app, AudioCacheService.class);
    }

    /** Delivers a start to its service as Android does, creating the service the first time. */
    private void start(Intent intent) throws Exception {
        // The component's class name keys the map, so each service the cache service starts gets
        // its own controller.
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            // A service is created only on its first start, as Android does.
            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create());
        }
        services.get(name).withIntent(intent).startCommand(0, ++startId);
    }

    /** The audio cache service as a bound client gets it. */
    @SuppressWarnings("unchecked")
    private AudioCacheApi api() {
        Service service = services.get(AudioCacheService.class.getName()).get();
        // onBind returns a ServiceBinder whose getService hands over the instance itself; the cast
        // is unchecked.
        return ((ServiceBinder<AudioCacheService>) service.onBind(new Intent(app, AudioCacheService.class))).getService();
    }

    /** Runs the main looper's messages and the services started meanwhile. */
    private void pump() throws Exception {
        // Idling runs queued main-thread work, including broadcast delivery; services started
        // along the way are then started in turn until none remain.
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            start(next);
        }
    }

    private void pumpUntil(BooleanSupplier done) throws Exception {
        // 1000 rounds with a 10 ms sleep each give about 10 s, plus pump time, before the test
        // fails.
        for (int i = 0; i < 1000; i++) {
            pump();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Takes the first AudioCache broadcast of event that has come, waiting for it. */
    private Intent await(String event) throws Exception {
        // A one-element array lets the lambda hand the match back.
        Intent[] found = new Intent[1];
        pumpUntil(() -> {
            for (Intent intent : events) {
                if (intent.getAction().endsWith(".broadcast." + event)) {
                    // Removing while iterating is allowed here because the loop returns at once.
                    events.remove(intent);
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
