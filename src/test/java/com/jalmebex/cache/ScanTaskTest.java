/*
 * Robolectric tests for DataCache.scan over a temporary directory tree: a full scan from a root,
 * rescans that pass the previous results back in, and an entry's flags carried into a fresh scan.
 * Results are compared as a sorted set of name plus item count, so scan order does not matter.
 */
package com.jalmebex.cache;

import static org.junit.Assert.*;

import com.jalmebex.PicFolder.QuickApp;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MediaEntry dir(String rel, String... files) throws IOException {
        File d = new File(tmp.getRoot(), rel);
        d.mkdirs();
        for (String f : files) {
            new File(d, f).createNewFile();
        }
        return new MediaEntry(d.getPath(), 0);
    }

    private static String names(DataCache cache) {
        TreeSet names = new TreeSet();
        for (Object e : cache.results) {
            names.add(((MediaEntry) e).getName() + ((MediaEntry) e).itemCount());
        }
        return names.toString();
    }

    private static void touch(File f) {
        // Moves the folder's modification time 5 seconds ahead so a rescan sees it as changed.
        f.setLastModified(f.lastModified() + 5000);
    }

    @Test
    public void fullScanCollectsFoldersWithMedia() throws Exception {
        MediaEntry root = dir("r");
        dir("r/a", "1.jpg");
        dir("r/a/b/c", "2.mp4", "x.txt");
        dir("r/a/b/d");
        dir("r/e", "x.txt");
        DataCache cache = new DataCache();
        // The 6 returned matches the folders r, a, b, c, d and e; only a and c are kept, each with
        // one media file, since text files are not counted.
        assertEquals(6, cache.scan(Arrays.asList(root), false, false));
        assertEquals("[a1, c1]", names(cache));
    }

    @Test
    public void rescanReplacesChangedFolder() throws Exception {
        MediaEntry a = dir("a", "1.jpg", "2.jpg");
        new File(a, "1.jpg").setLastModified(1000000000000L);
        DataCache cache = new DataCache();
        cache.scan(Arrays.asList(a), false, false);
        // With the second argument true and nothing changed, the rescan returns 0.
        assertEquals(0, cache.scan(new ArrayList(cache.results), true, false));
        new File(a, "1.jpg").delete();
        touch(a);
        // After a file is removed and the folder touched, the rescan returns 1 and the entry now
        // holds one item.
        assertEquals(1, cache.scan(new ArrayList(cache.results), true, false));
        assertEquals("[a1]", names(cache));
        new File(a, "2.jpg").delete();
        touch(a);
        cache.scan(new ArrayList(cache.results), true, false);
        // A folder left with no media drops out of the results.
        assertTrue(cache.results.isEmpty());
        // With children kept: a folder without media whose subfolders are gone drops out.
        MediaEntry p = dir("p");
        dir("p/q", "1.jpg");
        cache.scan(Arrays.asList(p), false, true);
        // With the third argument true, p is kept with 0 items because its child q holds media.
        assertEquals("[p0, q1]", names(cache));
        new File(tmp.getRoot(), "p/q/1.jpg").delete();
        new File(tmp.getRoot(), "p/q").delete();
        touch(p);
        cache.scan(new ArrayList(cache.results), true, true);
        assertEquals("[]", names(cache));
    }

    @Test
    public void flagsSurviveThroughDatabase() throws Exception {
        MediaEntry a = dir("a", "1.jpg");
        FileList l = new FileList();
        l.insert(a);
        MediaEntry pinned = new MediaEntry(a.getPath(), 0);
        pinned.flags = 1;
        // A second entry for the same path, with flags 1, is inserted into the list.
        l.insert(pinned);
        DataCache cache = new DataCache();
        cache.scan(Arrays.asList(new MediaEntry(a.getPath(), 0)), false, false);
        MediaEntry fresh = (MediaEntry) cache.results.iterator().next();
        // The flags reach a fresh scan and a new FileList, so they are kept outside the list
        // instance.
        assertEquals(1, fresh.flags);
        assertEquals(1, new FileList().getEntry(QuickApp.getInstance(), a.getPath()).getState());
    }
}
