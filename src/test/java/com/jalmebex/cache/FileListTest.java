/*
 * Robolectric tests for FileList, a sorted list of MediaEntry folders built in a temporary
 * directory: insertion and lookup order, re-sorting by packed sort modes, renaming on disk, the
 * remove variants, lookup by folder, file or Uri, and the cloud entry's fixed place. A last test
 * checks StringUtil.naturalOrder, Utils.isParentOf and PathUtil.getMediaType directly, then
 * sorting by field 4.
 */
package com.jalmebex.cache;

import static org.junit.Assert.*;

import android.content.Context;
import android.net.Uri;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.common.Utils;
import com.jalmebex.util.file.PathUtil;
import com.jalmebex.util.text.StringUtil;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the folder and its empty files, then wraps the path in a MediaEntry with 0 as its
     * second argument.
     */
    private MediaEntry dir(String rel, String... files) throws IOException {
        File d = new File(tmp.getRoot(), rel);
        d.mkdirs();
        for (String f : files) {
            new File(d, f).createNewFile();
        }
        return new MediaEntry(d.getPath(), 0);
    }

    private static FileList list(MediaEntry... entries) {
        FileList l = new FileList();
        for (MediaEntry e : entries) {
            l.insert(e);
        }
        return l;
    }

    private static String names(FileList l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l.size(); i++) {
            sb.append(i > 0 ? "," : "").append(l.get(i).getName());
        }
        return sb.toString();
    }

    @Test
    public void insertsInSortOrderAndFinds() throws IOException {
        MediaEntry a10 = dir("a10");
        FileList l = list(dir("B"), a10, dir("x/a2"));
        // Default order is natural and case-insensitive by name: a2 before a10 before B, whatever
        // the parent folder.
        assertEquals("a2,a10,B", names(l));
        // find matches by path, so a new entry for a10's path finds index 1; a path not in the
        // list gives a negative result.
        assertEquals(1, l.find(new MediaEntry(a10.getPath(), 0)));
        assertTrue(l.find(dir("a3")) < 0);
    }

    @Test
    public void setSortModeResorts() throws IOException {
        MediaEntry b = dir("b", "1.jpg");
        // update gives b its one media file, while the other folder stays empty.
        b.update();
        FileList l = list(dir("x/a"), b);
        // For fields 1 and 2, flipping the first argument reverses the order; each call re-sorts
        // the list, and find reports b's new index 0.
        l.setSortMode(FileList.packSortMode(true, 0, 1));
        assertEquals("b,a", names(l));
        assertEquals(0, l.find(b));
        l.setSortMode(FileList.packSortMode(true, 0, 2));
        assertEquals("a,b", names(l));
        l.setSortMode(FileList.packSortMode(false, 0, 2));
        assertEquals("b,a", names(l));
        l.setSortMode(FileList.packSortMode(false, 0, 1));
        assertEquals("a,b", names(l));
        l.setSortMode(FileList.packSortMode(false, 0, 3));
        assertEquals("b,a", names(l));
    }

    @Test
    public void renameRenamesOnDiskAndKeepsOrder() throws IOException {
        MediaEntry c = dir("c", "1.jpg", "2.jpg");
        c.update();
        FileList l = list(dir("a"), c);
        // rename returns the entry's index after re-sorting: "0" sorts before "a", so index 0.
        assertEquals(0, l.rename(1, "0"));
        assertEquals("0,a", names(l));
        assertTrue(new File(tmp.getRoot(), "0").isDirectory());
        assertFalse(c.exists());
        // The renamed entry's item paths point into the new folder.
        assertEquals(new File(tmp.getRoot(), "0/2.jpg").getPath(), l.get(0).getItemPath(1));
        // Renaming to the name of an entry already present returns -1.
        assertEquals(-1, l.rename(0, "a"));
    }

    @Test
    public void removesTakeOutTheRightEntries() throws IOException {
        MediaEntry a = dir("a");
        MediaEntry e = dir("e");
        MediaEntry abc = dir("abc");
        FileList l = list(a, dir("a/b"), dir("a/c/d"), abc, e, dir("f"));
        // Removes a and the entries under it, a/b and a/c/d, but keeps abc, since only paths below
        // a after a separator count.
        l.removeWithChildren(a);
        assertEquals("abc,e,f", names(l));
        // removeItem finds by path and returns the stored instance, not the argument.
        assertSame(e, l.removeItem(new MediaEntry(e.getPath(), 0)));
        assertEquals("f", l.removeAt(1).getName());
        // An index past the end returns null rather than throwing.
        assertNull(l.removeAt(1));
        l.insert(dir("g"));
        l.insert(new MediaEntry(new File(tmp.getRoot(), "cloud").getPath(), 3));
        abc.delete();
        // removeInvalid(false) drops the deleted abc yet keeps the nonexistent entry built with 3,
        // and reports that something was removed.
        assertTrue(l.removeInvalid(false));
        assertEquals("cloud,g", names(l));
        // With true, g, an existing folder with no files, goes too.
        assertTrue(l.removeInvalid(true));
        assertEquals("cloud", names(l));
    }

    @Test
    public void getEntryByFolderFileAndUri() throws IOException {
        MediaEntry a = dir("a", "1.jpg", "2.mp4", "3.txt");
        FileList l = list(a, dir("b"));
        Context c = RuntimeEnvironment.getApplication();
        // getEntry sets current: -1 when looked up by the folder itself, otherwise the file's
        // index among the folder's files sorted by name, the .txt file included.
        a.current = 0;
        assertSame(a, l.getEntry(c, a.getPath()));
        assertEquals(-1, a.current);
        assertSame(a, l.getEntry(c, new File(a, "2.mp4").getPath()));
        assertEquals(1, a.current);
        assertSame(a, l.getEntry(c, Uri.fromFile(new File(a, "1.jpg"))));
        assertEquals(0, a.current);
        l.getEntry(c, new File(a, "3.txt").getPath());
        assertEquals(2, a.current);
        // A file in a folder not in the list yields an entry that is not added to it.
        assertTrue(l.find(l.getEntry(c, new File(tmp.getRoot(), "z/1.jpg").getPath())) < 0);
    }

    @Test
    public void snapshotSkipsVirtualAndCloudStaysSecond() throws IOException {
        MediaEntry cloud = new MediaEntry(new File(tmp.getRoot(), "z-cloud").getPath(), 3);
        // QuickApp.cloudEntry is static, so it is reset in finally to keep other tests unaffected.
        QuickApp.cloudEntry = cloud;
        try {
            FileList l = list(dir("c"), cloud, dir("b"), dir("a"));
            // The cloud entry stays at index 1 whatever the sort order, here, after a reverse sort
            // and after a removal.
            assertEquals("a,z-cloud,b,c", names(l));
            l.setSortMode(FileList.packSortMode(true, 0, 1));
            assertEquals("c,z-cloud,b,a", names(l));
            l.removeAt(0);
            assertEquals("b,z-cloud,a", names(l));
            // getSnapshot leaves out the cloud entry, so only 2 of the 3 entries remain.
            assertEquals(2, l.getSnapshot().size());
            assertFalse(l.getSnapshot().contains(cloud));
        } finally {
            QuickApp.cloudEntry = null;
        }
    }

    @Test
    public void orderAndPathRules() throws IOException {
        assertTrue(StringUtil.naturalOrder.compare("img9", "img10") < 0);
        assertTrue(StringUtil.naturalOrder.compare("a", "B") < 0);
        assertTrue(StringUtil.naturalOrder.compare("a01", "a1") != 0);
        assertTrue(Utils.isParentOf("/a/b", "/a/b/c/d"));
        assertFalse(Utils.isParentOf("/a/b", "/a/bc"));
        assertFalse(Utils.isParentOf("/a/b", "/a/b"));
        assertEquals('V', PathUtil.getMediaType("/x/clip.MP4"));
        assertEquals('\0', PathUtil.getMediaType("/x.jpg/readme"));
        // Pinned (state 1) and default-state camera folders sort first in field 4.
        MediaEntry cam = dir("DCIM/Camera");
        MediaEntry pinned = dir("z");
        pinned.flags = 1;
        FileList l = list(dir("a"), cam, pinned);
        // A MediaEntry built with 0 for a DCIM/Camera folder is expected to report kind 2, the
        // value StoragePaths.getPathType gives such folders.
        assertEquals(2, cam.kind);
        l.setSortMode(FileList.packSortMode(false, 0, 4));
        assertEquals("Camera,z,a", names(l));
        // find still locates entries under sort field 4: a is last.
        assertEquals(2, l.find(dir("a")));
    }
}
