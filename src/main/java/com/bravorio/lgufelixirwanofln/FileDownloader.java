package com.bravorio.lgufelixirwanofln;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads FROM_URI over HTTP to TO_PATH, one request at a time in the order asked, and reports
 * DOWNLOADING, PROGRESS, DOWNLOADED, CANCELLED or ERROR as local broadcasts that carry the
 * request's extras. A response that is not 200, or whose type is one of UNACCEPTABLE_MIME_TYPES,
 * is an ERROR. The CANCEL action stops a queued or running download of FROM_URI.
 */
public class FileDownloader extends Service {

    private static final String EXTRA = "com.bravorio.lgufelixirwanofln.extra.";

    private final ExecutorService queue = Executors.newSingleThreadExecutor();
    /** URLs whose download is to stop */
    private final Set<String> cancelled = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final String from = intent.getStringExtra(EXTRA + "FROM_URI");
        if ("com.bravorio.lgufelixirwanofln.FileDownloader.action.CANCEL".equals(intent.getAction())) {
            cancelled.add(from);
        } else {
            cancelled.remove(from);
            queue.execute(() -> download(intent, from));
        }
        // The last start's task runs last, so the service stops when the queue is done
        queue.execute(() -> stopSelf(startId));
        return START_NOT_STICKY;
    }

    private void download(Intent request, String from) {
        if (cancelled.remove(from)) {
            send("CANCELLED", request);
            return;
        }
        File to = new File(request.getStringExtra(EXTRA + "TO_PATH"));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(from).openConnection();
            connection.setRequestProperty("Accept", request.getStringExtra(EXTRA + "ACCEPT_HEADER"));
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            String type = String.valueOf(connection.getContentType()).split(";")[0].trim().toLowerCase(Locale.ROOT);
            ArrayList<String> unacceptable = request.getStringArrayListExtra(EXTRA + "UNACCEPTABLE_MIME_TYPES");
            if (unacceptable != null && unacceptable.contains(type)) {
                throw new IOException("Unacceptable content type " + type);
            }
            send("DOWNLOADING", request);
            long total = connection.getContentLengthLong();
            long done = 0;
            long reported = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
                byte[] buffer = new byte[8192];
                for (int n; !cancelled.contains(from) && (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (System.currentTimeMillis() - reported >= 250) {
                        reported = System.currentTimeMillis();
                        send("PROGRESS", new Intent(request).putExtra(EXTRA + "PROGRESS_BYTES", done)
                                .putExtra(EXTRA + "TOTAL_BYTES", total));
                    }
                }
            }
            if (cancelled.remove(from)) {
                to.delete();
                send("CANCELLED", request);
            } else {
                send("DOWNLOADED", request);
            }
        } catch (IOException e) {
            to.delete();
            send("ERROR", new Intent(request).putExtra(EXTRA + "ERROR_MESSAGE", e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Broadcasts the event with the extras of the request */
    private void send(String event, Intent request) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.bravorio.lgufelixirwanofln.FileDownloader.broadcast." + event).putExtras(request));
    }

    @Override
    public void onDestroy() {
        queue.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
