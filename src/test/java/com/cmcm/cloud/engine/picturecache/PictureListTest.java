/*
 * Robolectric tests for the cloud picture list: photos are uploaded to a CloudServer rooted in a
 * temporary folder, a list provider from PictureListFactory loads them through a LoadCallback, and
 * the resulting day groups, totals and check state are compared as strings built by dump. Loads
 * run asynchronously, so each load waits, with the main looper idled, until onLoadEnd records its
 * batch and total in end. The last test times a ServiceBindTask by watching the thread that runs
 * bindInBackground.
 */
package com.cmcm.cloud.engine.picturecache;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.cmcm.cloud.engine.picture.PictureEngine;
import com.cmcm.cloud.engine.picture.cache.CloudPictureList;
import com.cmcm.cloud.engine.task.picturecache.PictureListFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureListTest {
    static final long DAY = 86400000L, HOUR = 3600000L, BASE = 1704067200000L; // 2024-01-01 00:00 UTC
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private TimeZone zone;
    private int[] end;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        // UTC fixes the day of each timestamp, so group boundaries in the expected strings do not
        // depend on the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Points the server's storage at a fresh temporary folder so uploads from one test never
        // show up in another.
        System.setProperty(CloudServer.DIR_PROPERTY, tmp.newFolder().getPath());
        AccountManager.getInstance().register("alice", "pw");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        System.clearProperty(CloudServer.DIR_PROPERTY);
    }

    static long t(int day, double hour) {
        // Day counts from 1; t(3, 8) is BASE plus two days and eight hours, and t(3, 0) - 1 is the
        // last millisecond of day 2.
        return BASE + (day - 1) * DAY + (long) (hour * HOUR);
    }

    /** Uploads a photo of the given size; ids follow the upload order from 1. */
    File put(long time, int size) throws Exception {
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        // The photo's size is the number of bytes written, which is what the size totals in dump
        // add up.
        out.write(new byte[size]);
        out.close();
        CloudServer.getInstance().upload(file, time);
        return file;
    }

    static void until(BooleanSupplier done) throws Exception {
        // Polls for at most 15 seconds, running queued main-looper work each round so callbacks
        // posted to the main thread can fire.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(2);
        }
    }

    CloudPictureList load(int mode, boolean more) throws Exception {
        CloudPictureList list = (CloudPictureList) PictureListFactory.getInstance().getProvider(mode);
        // Cleared before starting so the wait below only ends on this load's onLoadEnd.
        end = null;
        LoadCallback callback = new LoadCallback() {
            public void onClear() { }
            public void onLoadStart() { }
            public void onLoadEnd(List groups, int batch, int total) { end = new int[] {batch, total}; }
        };
        if (more) list.loadMore(callback); else list.reload(callback);
        until(() -> end != null);
        return list;
    }

    /** Groups as "day:ids total/size checkable checked/size" joined by " | ". */
    static String dump(BasePictureList list) {
        StringBuilder s = new StringBuilder();
        for (Object o : list.getGroups()) {
            PictureGroup g = (PictureGroup) o;
            s.append(s.length() > 0 ? " | " : "").append((g.getStartTime() - BASE) / DAY + 1).append(':');
            for (Object p : g.getPictures()) s.append(((Picture) p).getId()).append(',');
            // Each group must span exactly one day, from its start to the millisecond before the
            // next day.
            assertEquals(g.getStartTime() + DAY - 1, g.getEndTime());
            // Per group: total count/total size, checkable count, then checked count/checked size.
            s.append(' ').append(g.getTotalCount()).append('/').append(g.getTotalSize()).append(' ').append(g.getCheckableCount())
                    .append(' ').append(g.getCheckedCount()).append('/').append(g.getCheckedSize());
        }
        return s.toString();
    }

    @Test
    public void fullLoadGroupsByDayNewestFirst() throws Exception {
        put(t(1, 5), 40);
        put(t(3, 8), 20);
        put(t(3, 10), 10);
        put(t(3, 0) - 1, 30);
        put(t(3, 8), 5);
        CloudPictureList list = load(5, false);
        // Day 3 lists newest first: id 3 at 10h, then ids 5 and 2, which share 8h, with the higher
        // id first, for 10 + 5 + 20 = 35 bytes; id 4, one millisecond before day 3, lands in day
        // 2.
        assertEquals("3:3,5,2, 3/35 3 0/0 | 2:4, 1/30 1 0/0 | 1:1, 1/40 1 0/0", dump(list));
        assertArrayEquals(new int[] {5, 5}, end);
        assertEquals(5, list.getTotalCount());
        list.setCheckState(CheckState.ALL_CHECK);
        // Checking all gives 40 + 20 + 10 + 30 + 5 = 105.
        assertEquals(105, list.getCheckedSize());
        // A reload is expected to drop every check.
        load(5, false);
        assertEquals(0, list.getCheckedCount());
        assertEquals(0, list.getCheckedSize());
    }

    @Test
    public void loadMoreMergesSplitDay() throws Exception {
        // Ids 1 to 49 go on day 2, one second apart, one byte each; ids 50 to 52 follow on day 1
        // with two bytes each.
        for (int i = 0; i < 49; i++) put(t(2, 1) + i * 1000, 1);
        for (int i = 1; i <= 3; i++) put(t(1, i), 2);
        CloudPictureList list = load(5, false);
        assertEquals(2, list.getGroups().size());
        // The first load holds 50 pictures, so day 1 shows only its newest, id 52, while its
        // totals already count all three photos and 6 bytes.
        assertTrue(dump(list).endsWith(" | 1:52, 3/6 3 0/0"));
        load(5, true);
        // Loading more appends ids 51 and 50 to the existing day 1 group instead of opening a
        // second group for that day.
        assertTrue(dump(list).endsWith(" | 1:52,51,50, 3/6 3 0/0"));
        // Batch 2 is the two pictures this load added; the total stays 52.
        assertArrayEquals(new int[] {2, 52}, end);
    }

    @Test
    public void checkingKeepsCountsAndSizes() throws Exception {
        put(t(3, 9), 10);
        put(t(3, 8), 20);
        put(t(1, 8), 40);
        CloudPictureList list = load(5, false);
        // Argument order is checked flag, group, child: this checks id 2, the second picture of
        // day 3, 20 bytes.
        list.setPictureChecked(true, 0, 1);
        assertEquals(CheckState.NOT_ALL_CHECK, list.getGroupState(0));
        assertEquals(CheckState.NOT_ALL_CHECK, list.getCheckState());
        assertEquals(20, list.getCheckedSize());
        list.setGroupCheckState(CheckState.ALL_CHECK, 0);
        // Checking the whole group gives 2 checked of 30 bytes in day 3 and leaves day 1 alone.
        assertEquals("3:1,2, 2/30 2 2/30 | 1:3, 1/40 1 0/0", dump(list));
        assertEquals(2, list.getCheckedCount());
        list.setGroupCheckState(CheckState.NOT_CHECK, 0);
        assertEquals(0, list.getCheckedCount() + list.getCheckedSize());
        list.setCheckState(CheckState.ALL_CHECK);
        // isPictureChecked takes group then child; (1, 0) is id 3.
        assertTrue(list.isPictureChecked(1, 0));
        list.setPictureChecked(false, 1, 0);
        // Unchecking day 1's only picture makes that group NOT_CHECK and the list NOT_ALL_CHECK,
        // with day 3's 30 bytes still checked.
        assertEquals(CheckState.NOT_CHECK, list.getGroupState(1));
        assertEquals(CheckState.NOT_ALL_CHECK, list.getCheckState());
        assertEquals("3:1,2, 2/30 2 2/30 | 1:3, 1/40 1 0/0", dump(list));
        assertEquals(30, list.getCheckedSize());
        list.setCheckState(CheckState.NOT_CHECK);
        assertFalse(list.isPictureChecked(0, 0));
        assertEquals(0, list.getCheckedCount() + list.getCheckedSize());
    }

    @Test
    public void addAndRemovePictureFindTheDay() throws Exception {
        put(t(3, 10), 10);
        put(t(3, 8), 20);
        put(t(3, 6), 30);
        put(t(1, 8), 40);
        CloudPictureList list = load(5, false);
        // Added photos go to the group of their day: id 100 opens a new day 2 group between the
        // others.
        assertTrue(list.addPicture(new Picture(100, t(2, 12), 7, "/x", null, 3)));
        // Id 101 at 9h sorts between ids 1 (10h) and 2 (8h), raising day 3 to 10 + 5 + 20 + 30 =
        // 65 bytes.
        assertTrue(list.addPicture(new Picture(101, t(3, 9), 5, "/x", null, 3)));
        // Id 102 on day 5 becomes the new first group since it is the newest day.
        assertTrue(list.addPicture(new Picture(102, t(5, 1), 1, "/x", null, 3)));
        assertEquals("5:102, 1/1 1 0/0 | 3:1,101,2,3, 4/65 4 0/0 | 2:100, 1/7 1 0/0 | 1:4, 1/40 1 0/0", dump(list));
        assertEquals(7, list.getTotalCount());
        // getPicture(1, 2) is id 2 in day 3; removing it drops that group to 45 bytes.
        assertTrue(list.removePicture(list.getPicture(1, 2)));
        assertEquals("5:102, 1/1 1 0/0 | 3:1,101,3, 3/45 3 0/0 | 2:100, 1/7 1 0/0 | 1:4, 1/40 1 0/0", dump(list));
        // Removing id 100, day 2's only picture, is expected to remove the whole group.
        assertTrue(list.removePicture(list.getPicture(2, 0)));
        assertEquals("5:102, 1/1 1 0/0 | 3:1,101,3, 3/45 3 0/0 | 1:4, 1/40 1 0/0", dump(list));
        assertEquals(5, list.getTotalCount());
    }

    @Test
    public void selectionHasCheckedIdsUncheckedOfLastDayAndRanges() throws Exception {
        put(t(3, 10), 10);
        // The local files of ids 2 and 3 are deleted after upload; ids 1 and 4 keep theirs.
        put(t(3, 8), 20).delete();
        put(t(1, 12), 30).delete();
        put(t(1, 6), 40);
        BasePictureList list = load(2, false);
        // In the mode 2 list each day has one checkable, already checked picture, the one whose
        // local file is gone, and getTotalCount counts only those 2.
        assertEquals("3:1,2, 2/30 1 1/20 | 1:3,4, 2/70 1 1/30", dump(list));
        assertEquals(2, list.getTotalCount());
        PictureQuery q = list.buildDataSelection();
        // The selection names the checked ids 2 and 3 and the unchecked id 4, and its query counts
        // 2.
        assertArrayEquals(new long[] {2, 3}, q.getCheckedIds());
        assertArrayEquals(new long[] {4}, q.getUncheckedIds());
        assertEquals(2, q.getQuery().getCount());
        list.setGroupCheckState(CheckState.NOT_CHECK, 1);
        // Unchecking day 1 leaves a selection whose query counts 0.
        assertEquals(0, list.buildDataSelection().getQuery().getCount());
        list = load(4, false);
        // In the mode 4 list, checking id 1 yields a selection with that single checked id, no
        // unchecked ids and a query count of 0.
        list.setPictureChecked(true, 0, 0);
        q = list.buildDataSelection();
        assertArrayEquals(new long[] {1}, q.getCheckedIds());
        assertNull(q.getUncheckedIds());
        assertEquals(0, q.getQuery().getCount());
    }

    static Thread.State bindThread() {
        // Searches every live thread's stack for a bindInBackground frame and returns that
        // thread's state, or null when no thread is running it.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
            for (StackTraceElement s : e.getValue())
                if (s.getMethodName().equals("bindInBackground")) return e.getKey().getState();
        return null;
    }

    Boolean bind(boolean bindDuringWait) throws Exception {
        // Clearing PictureEngine's static instance makes each call start without an existing
        // engine.
        Field field = PictureEngine.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        final Boolean[] result = {null};
        long start = System.currentTimeMillis();
        new ServiceBindTask(new BindResultCallback() {
            public void onCancelled() { }
            public void onResult(boolean bound) { result[0] = bound; }
        }).execute(new Void[0]);
        long deadline = start + 15000;
        // Waits until the bind thread is in a timed wait before going on.
        while (bindThread() != Thread.State.TIMED_WAITING)
            assertTrue(System.currentTimeMillis() < deadline);
        // When bindDuringWait is false, the main looper is not idled until the bind thread has
        // ended, so main-thread work cannot run during its wait.
        while (!bindDuringWait && bindThread() != null)
            assertTrue(System.currentTimeMillis() < deadline);
        until(() -> result[0] != null);
        // With main-thread work allowed during the wait the result must arrive within 9 seconds;
        // without it, the call must take at least 9 seconds.
        assertEquals(bindDuringWait, System.currentTimeMillis() - start < 9000);
        return result[0];
    }

    @Test
    public void serviceBindTaskWokenByBinding() throws Exception {
        assertTrue(bind(true));
        // Without main-thread work during the wait the task is expected to report false.
        assertFalse(bind(false));
    }
}
