/*
 * Checks how TrackLoader reports a load to its listener, using a Robolectric application context.
 * Each test goes through one helper that runs the loader thread, waits for it to end and collects
 * every callback in arrival order: a TrackResult or an int error code. One result with tag fields
 * is expected for a tagged file and one result with null info for an untagged one. A missing path
 * or a text file should give an error code followed by a null result.
 */
package com.bravorio.lgufelixirwanofln;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class TrackLoaderTest {

    /** Loads path and returns what the listener was told, in order. */
    private static List<Object> load(String path) throws InterruptedException {
        // Both callbacks append to this one list, so its order is the order in which the loader
        // called them.
        final List<Object> told = new ArrayList<>();
        TrackLoader loader = new TrackLoader(RuntimeEnvironment.getApplication(),
                new AudioItem("t", "d", path, "audio/mpeg"), new TrackLoader.LoadListener() {
                    @Override
                    public void onLoaded(TrackResult result) {
                        told.add(result);
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Only the code is kept, so tests compare against ints such as -1; the
                        // message is dropped.
                        told.add(code);
                    }
                });
        loader.start();
        // join blocks until the loader thread ends, so the list is complete before it is returned
        // and read.
        loader.join();
        return told;
    }

    @Test
    public void readsTheTagOfATaggedFile() throws Exception {
        List<Object> told = load("audio/tagged.mp3");
        assertEquals(1, told.size());
        TrackInfo info = ((TrackResult) told.get(0)).info;
        assertEquals("Morning Tone", info.title);
        assertEquals("The Placeholders", info.artist);
        assertEquals("Test Signals", info.album);
        assertEquals("Ambient", info.genre);
        assertEquals("2020", info.year);
    }

    @Test
    public void aFileWithoutTagGivesAResultWithoutInfo() throws Exception {
        List<Object> told = load("audio/untagged.mp3");
        assertEquals(1, told.size());
        assertNull(((TrackResult) told.get(0)).info);
    }

    @Test
    public void reportsUnreadableAndNonAudioFilesBeforeANullResult() throws Exception {
        List<Object> told = load("audio/missing.mp3");
        // A missing path gives code -1 first, then onLoaded with null rather than no second call.
        assertEquals(-1, told.get(0));
        assertNull(told.get(1));

        // a URL to text: a long one and one too short to hold a frame
        for (int repeat : new int[] {300, 1}) {
            // The same file is overwritten on each pass: 300 repeats of the ten-byte text make
            // 3000 bytes, and 1 repeat makes 10.
            File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.mp3");
            try (FileOutputStream out = new FileOutputStream(text)) {
                for (int i = 0; i < repeat; i++) {
                    out.write("not audio ".getBytes());
                }
            }
            told = load("file://" + text.getAbsolutePath());
            // Both sizes give -3, unlike the -1 for a missing path.
            assertEquals(-3, told.get(0));
            assertNull(told.get(1));
        }
    }
}
