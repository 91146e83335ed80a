package com.bravorio.lgufelixirwanofln;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** Deletes a file on a background thread and gives the outcome to its callback on the main thread. */
final class FileDeleter {

    interface DeleteCallback {
        /** success: the file was deleted */
        void onDeleteResult(boolean success);
    }

    private final DeleteCallback callback;

    FileDeleter(DeleteCallback callback) {
        this.callback = callback;
    }

    void execute(final String path) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final boolean deleted = new File(path).delete();
            mainThread.post(() -> callback.onDeleteResult(deleted));
        }).start();
    }
}
