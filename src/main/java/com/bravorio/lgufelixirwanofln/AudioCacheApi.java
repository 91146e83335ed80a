package com.bravorio.lgufelixirwanofln;

/** What a client bound to the audio cache service (through its ServiceBinder) calls on it. */
public interface AudioCacheApi {

    void setCurrentFile(String filename);

    void mergeCacheFile(String filename);

    void cancelDownload(String query);

    boolean isDownloaded(String url);

    String getFilePath(String url);
}
