package com.bravorio.lgufelixirwanofln;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SET_DOWNLOADED: marks KEY as downloaded at PATH in the cache file AUDIO_CACHE_FILENAME, which is
 * not the current one, and saves that file, one request at a time, in the foreground. The map
 * registered under that name, if any, is the one changed; otherwise the file is read (or begun).
 * Reports SAVED or ERROR as a local broadcast that carries the request's extras.
 */
public class AudioCacheUpdater extends Service {

    /** apart from the ids of the cache service's and the saver's notifications */
    private static final int NOTIFICATION_ID = 2;

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Started with startForegroundService: the channel is the one AudioCacheService made
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, "audio_cache")
                .setSmallIcon(android.R.drawable.stat_sys_download).build());
        queue.execute(() -> {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.bravorio.lgufelixirwanofln.AudioCacheUpdater.broadcast."
                    + (update(intent) ? "SAVED" : "ERROR")).putExtras(intent));
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    private boolean update(Intent request) {
        String filename = request.getStringExtra("com.bravorio.lgufelixirwanofln.extra.AUDIO_CACHE_FILENAME");
        String key = request.getStringExtra("com.bravorio.lgufelixirwanofln.extra.KEY");
        AudioCacheMap map = AudioCacheService.getCache(filename);
        try {
            if (map == null) {
                map = AudioCacheMap.load(this, filename);
            }
        } catch (FileNotFoundException e) {
            map = new AudioCacheMap(AudioCacheService.getDefaultCacheSize(), null);
        } catch (IOException e) {
            return false;
        }
        map.setCache(key, new File(request.getStringExtra("com.bravorio.lgufelixirwanofln.extra.PATH")).getName());
        map.set(key, true);
        map.set(key, CacheItem.State.DOWNLOADED);
        return map.save(this, filename);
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
