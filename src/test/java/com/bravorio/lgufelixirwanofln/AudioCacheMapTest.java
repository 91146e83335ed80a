/*
 * Checks under Robolectric that an AudioCacheMap limited to two entries evicts its least recently
 * used entry when a third key arrives. It also checks that the map deletes that entry's file and
 * reports the URL, path and a true flag to the removal callback.
 */
package com.bravorio.lgufelixirwanofln;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheMapTest {

    @Test
    public void anEntryOverCapacityEvictsTheLeastRecentlyUsedAndDeletesItsFile() throws Exception {
        // The static directory is set first so the files created below land in a real cache
        // folder.
        AudioCacheMap.directory = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        List<String> removed = new ArrayList<>();
        AudioCacheMap map = new AudioCacheMap(2, (url, path, wasDeleted) -> removed.add(url + " " + path + " " + wasDeleted));
        for (String key : new String[] {"a", "b"}) {
            map.setCache(key, key + ".mp3");
            assertTrue(new File(map.getPath(key)).createNewFile());
        }
        // Reading "a" makes "b" the least recently used, so "b" is evicted when "c" is set.
        map.isDownloaded("a");
        map.set("c", CacheItem.State.QUEUED);
        File evicted = new File(AudioCacheMap.directory, "b.mp3");
        assertEquals(Collections.singletonList("b " + evicted.getPath() + " true"), removed);
        assertFalse(evicted.exists());
        assertTrue(map.isInCache("a"));
    }
}
