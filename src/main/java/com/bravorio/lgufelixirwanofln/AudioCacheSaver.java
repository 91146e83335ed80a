package com.bravorio.lgufelixirwanofln;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes the map registered under FILENAME (AudioCacheService.getCache) to that file in the app's
 * files directory, one request at a time, in the foreground, and reports SAVED or ERROR as a local
 * broadcast that carries FILENAME.
 */
public class AudioCacheSaver extends Service {

    /** apart from the id of the cache service's notification, which stays while this one goes */
    private static final int NOTIFICATION_ID = 1;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Started with startForegroundService: the channel is the one AudioCacheService made
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "audio_cache")
                .setSmallIcon(android.R.drawable.stat_sys_download).build());
        queue.execute(() -> {
            String filename = intent.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
            AudioCacheMap map = AudioCacheService.getCache(filename);
            boolean saved = map != null && map.save(this, filename);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.bravorio.lgufelixirwanofln.AudioCacheSaver.broadcast."
                    + (saved ? "SAVED" : "ERROR")).putExtras(intent));
            stopSelf(startId);
        });
        return START_NOT_STICKY;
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
