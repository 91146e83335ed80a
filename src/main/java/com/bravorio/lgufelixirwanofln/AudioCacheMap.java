package com.bravorio.lgufelixirwanofln;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The items of one audio cache file, keyed by URL, each naming its file in the cache directory.
 * It holds at most capacity entries: adding one more evicts the least recently used entry,
 * deletes that entry's file and tells the removal listener. Each state given to an item is told
 * to the status listener. Safe to use from several threads.
 */
public class AudioCacheMap {

    public interface RemovalListener {
        /** wasDeleted: the evicted entry's file is gone */
        void onRemoved(String fromUrl, String path, boolean wasDeleted);
    }

    /** a map that stands for none */
    static final AudioCacheMap NO_MAP = new AudioCacheMap(0, null);

    /** the directory of the downloaded files, set by AudioCacheService when it is created */
    static String directory;

    StatusListener statusListener;
    RemovalListener removalListener;

    private final int capacity;
    private final LinkedHashMap<String, CacheItem> items = new LinkedHashMap<String, CacheItem>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheItem> eldest) {
            if (size() <= capacity) {
                return false;
            }
            String path = path(eldest.getValue());
            boolean deleted = path == null || new File(path).delete() || !new File(path).exists();
            RemovalListener listener = removalListener;
            if (listener != null) {
                listener.onRemoved(eldest.getKey(), path, deleted);
            }
            return true;
        }
    };

    public AudioCacheMap(int capacity, RemovalListener removalListener) {
        this.capacity = capacity;
        this.removalListener = removalListener;
    }

    /** Reads the map saved under filename in the app's files directory. */
    static AudioCacheMap load(Context context, String filename) throws IOException {
        try (InputStream in = context.openFileInput(filename)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            AudioCacheMap map = new AudioCacheMap(AudioCacheService.getDefaultCacheSize(), null);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject saved = json.getJSONObject(key);
                CacheItem item = map.item(key);
                item.name = saved.optString("name", null);
                item.downloaded = saved.getBoolean("downloaded");
            }
            return map;
        } catch (JSONException e) {
            throw new IOException("not an audio cache file: " + filename, e);
        }
    }

    /** Writes each key's file name and downloaded flag under filename; false if that failed. */
    synchronized boolean save(Context context, String filename) {
        try (OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
                json.put(entry.getKey(), new JSONObject().put("name", entry.getValue().name)
                        .put("downloaded", entry.getValue().downloaded));
            }
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    /** Copies in the entries of other; on a key in both, other's entry wins. */
    synchronized void merge(AudioCacheMap other) {
        synchronized (other) {
            items.putAll(other.items);
        }
    }

    synchronized CacheItem get(String key) {
        CacheItem item = items.get(key);
        return item != null ? item : CacheItem.noItem();
    }

    synchronized void set(String key, int progress, CacheItem.State state) {
        item(key).progress = progress;
        set(key, state);
    }

    synchronized void set(String key, int progress) {
        item(key).progress = progress;
    }

    synchronized void set(String key, CacheItem.State state) {
        item(key).state = state;
        StatusListener listener = statusListener;
        if (listener != null) {
            listener.onStatusChanged(key, state);
        }
    }

    synchronized void set(String key, boolean downloaded) {
        item(key).downloaded = downloaded;
    }

    /** Names the file of key in the cache directory. */
    synchronized void setCache(String key, String name) {
        item(key).name = name;
    }

    /** A new file name for key, keeping the extension of its URL's last segment. */
    String createName(String key) {
        String segment = Uri.parse(key).getLastPathSegment();
        int dot = segment == null ? -1 : segment.lastIndexOf('.');
        return UUID.randomUUID() + (dot < 0 ? "" : segment.substring(dot));
    }

    /** The absolute path of key's file, or null when key has no file. */
    synchronized String getPath(String key) {
        return path(items.get(key));
    }

    synchronized String getName(String key) {
        CacheItem item = items.get(key);
        return item != null ? item.name : null;
    }

    String getDirectory() {
        return directory;
    }

    synchronized boolean isDownloaded(String key) {
        CacheItem item = items.get(key);
        return item != null && item.downloaded;
    }

    synchronized boolean isInCache(String key) {
        return items.containsKey(key);
    }

    synchronized CacheItem.State getState(String key) {
        CacheItem item = items.get(key);
        return item != null ? item.state : null;
    }

    /** The item of key, added if missing. */
    private CacheItem item(String key) {
        CacheItem item = items.get(key);
        if (item == null) {
            item = new CacheItem();
            items.put(key, item);
        }
        return item;
    }

    private String path(CacheItem item) {
        return item == null || item.name == null ? null : new File(directory, item.name).getPath();
    }
}
