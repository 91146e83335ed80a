package com.bravorio.lgufelixirwanofln;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the cache file FILENAME from the app's files directory, one request at a time, registers
 * its map with AudioCacheService.registerCache and reports LOADED, FILE_NOT_FOUND or ERROR as a
 * local broadcast that carries the request's extras (FILENAME, MERGE_AND_DELETE).
 */
public class AudioCacheLoader extends Service {

    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        queue.execute(() -> {
            load(intent);
            stopSelf(startId);
        });
        return START_NOT_STICKY;
    }

    private void load(Intent request) {
        String filename = request.getStringExtra("com.bravorio.lgufelixirwanofln.extra.FILENAME");
        String event = "LOADED";
        try {
            AudioCacheService.registerCache(filename, AudioCacheMap.load(this, filename));
        } catch (FileNotFoundException e) {
            event = "FILE_NOT_FOUND";
        } catch (IOException e) {
            event = "ERROR";
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("com.bravorio.lgufelixirwanofln.AudioCacheLoader.broadcast." + event).putExtras(request));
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
