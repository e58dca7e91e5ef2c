/*
 * Checks that MediaStorage reports, through its two callbacks, a group holding the newest day's
 * media and a list of folders, all read from Robolectric's external storage. The load helper
 * gathers both callback results in a queue and waits for them, so the callbacks may arrive on
 * another thread. The test loads once with no files, then creates files with chosen modification
 * times and loads again.
 */
package com.jalmebex.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalmebex.cache.MediaItem;
import com.jalmebex.models.folder.FolderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MediaStorageTest {
    private Object[] load() throws Exception {
        // Capacity 2 fits the two callbacks; add throws IllegalStateException if a third result
        // arrives while both are still queued.
        final ArrayBlockingQueue results = new ArrayBlockingQueue(2);
        new MediaStorage(RuntimeEnvironment.getApplication()).load(new DataListener() {
            public void onGroupResult(FolderInfo group) {
                results.add(group);
            }

            public void onFolderResult(List folders) {
                results.add(folders);
            }
        });
        // Results keep their arrival order, not their callback type, so callers cast element 0 to
        // FolderInfo and rely on the group arriving first; poll gives null if nothing comes within
        // five seconds.
        return new Object[] {results.poll(5, TimeUnit.SECONDS), results.poll(5, TimeUnit.SECONDS)};
    }

    /**
     * Return values of mkdirs and createNewFile are ignored, so an existing file is kept and only
     * its modification time is reset.
     */
    private static void touch(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(time);
    }

    @Test
    public void groupIsTheNewestDayAndFoldersNewestFirst() throws Exception {
        // With no media, the group must still report a count of 0 and the folder list must be
        // non-null and empty.
        Object[] empty = load();
        assertNotNull(empty[1]);
        assertEquals(0, ((FolderInfo) empty[0]).getCount());
        assertTrue(((List) empty[1]).isEmpty());

        File root = Environment.getExternalStorageDirectory();
        long day = 86400000L;
        long now = System.currentTimeMillis();
        // Old is five days back, outside the newest day; skip.txt is not media and .hidden is a
        // dot folder, so only n1.jpg and n2.mp4 form the group and only Old and New appear as
        // folders.
        touch(new File(root, "Old"), "old.jpg", now - 5 * day);
        touch(new File(root, "New"), "n1.jpg", now - 2000);
        touch(new File(root, "New"), "n2.mp4", now);
        touch(new File(root, "New"), "skip.txt", now);
        touch(new File(root, ".hidden"), "h.jpg", now);
        Object[] result = load();
        FolderInfo group = (FolderInfo) result[0];
        assertEquals(2, group.getCount());
        // Items are newest first: n2.mp4 (now) comes before n1.jpg (now - 2000 ms), and each
        // item's index holds its position.
        assertTrue(((MediaItem) group.items.get(0)).getPath().endsWith("n2.mp4"));
        assertEquals(1, ((MediaItem) group.items.get(1)).index);
        List folders = (List) result[1];
        assertEquals(2, folders.size());
        // New comes first because its newest file is more recent than anything in Old.
        assertEquals("New", ((FolderInfo) folders.get(0)).getName());
    }
}
