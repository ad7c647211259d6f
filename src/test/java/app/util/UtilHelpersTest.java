/*
 * Checks how DiskCache counts bytes, evicts entries and handles a streamed save that fails. Each
 * test uses a fresh temporary folder. ShadowStatFs registers 100 blocks for it, with 50 free and
 * 50 available, so the cache sees a filesystem that has room. size counts bytes on disk, including
 * files that were there before the cache was built.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import app.media.DiskCache;

@RunWith(RobolectricTestRunner.class)
public class UtilHelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void diskCacheCountsWhatIsAlreadyOnDisk() throws Exception {
        File dir = tmp.newFolder("cache");
        File sub = new File(dir, "old");
        sub.mkdir();
        // An 8-byte file inside the nested folder "old" exists before the cache is created. The
        // 4-byte save then gives 8 + 4 = 12, showing that files in subfolders are counted.
        try (FileOutputStream out = new FileOutputStream(new File(sub, "tile"))) {
            out.write(new byte[8]);
        }
        ShadowStatFs.registerStats(dir, 100, 50, 50);
        DiskCache cache = new DiskCache(dir.getPath(), 100);
        assertTrue(cache.save("icon", new byte[] {1, 2, 3, 4}));
        assertEquals(12, cache.size);
        assertArrayEquals(new byte[] {1, 2, 3, 4}, cache.get("icon"));
    }

    /** A save past capacity makes room by deleting cached files, not only by lowering the count. */
    @Test
    public void diskCacheEvictionDeletesFiles() throws Exception {
        File dir = tmp.newFolder("cache");
        ShadowStatFs.registerStats(dir, 100, 50, 50);
        // Capacity is 10. After saving a (8 bytes) and b (8 bytes), the total would be 16 > 10, so
        // a's file is removed and size is 8, which is b alone.
        DiskCache cache = new DiskCache(dir.getPath(), 10);
        assertTrue(cache.save("a", new byte[8]));
        assertTrue(cache.save("b", new byte[8]));
        assertNull(cache.get("a"));
        assertEquals(8, cache.size);
    }

    /** A download that breaks off midway leaves no truncated file under the key. */
    @Test
    public void aStreamedSaveThatBreaksOffKeepsNothing() throws Exception {
        File dir = tmp.newFolder("cache");
        ShadowStatFs.registerStats(dir, 100, 50, 50);
        DiskCache cache = new DiskCache(dir.getPath(), 100);
        // The stream yields 2 bytes, then throws. save returns false, and get finds no 2-byte
        // partial entry.
        InputStream broken = new SequenceInputStream(new ByteArrayInputStream(new byte[] {1, 2}), new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("connection reset");
            }
        });
        assertFalse(cache.save("icon", broken));
        assertNull(cache.get("icon"));
    }
}
