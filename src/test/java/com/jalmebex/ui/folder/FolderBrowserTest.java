/*
 * Drives FolderActivity over a Trip folder on mounted external storage that holds a.jpg, b.png and
 * c.mp4 one second apart, plus notes.txt, which the grid leaves out. start launches the activity
 * with a mode and a folder; tap, selectFirst and clickPanel then act on ImageNavigationGridView
 * positions and the ActionPanel. Each step ends with idle or await, so background loading and file
 * work can post back to the main looper. The tests expect positions 0, 1 and 2 to be a.jpg, b.png
 * and c.mp4, newest first, and read private state such as actionMode and browser by reflection.
 */
package com.jalmebex.ui.folder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.jalmebex.ui.backup.login.UserLoginActivity;
import com.jalmebex.ui.activity.FolderActivity;
import com.jalmebex.ui.view.ImageNavigationGridView;
import com.jalmebex.ui.widget.action.ActionPanel;
import com.kuaitu.suishou.kankslagdsgecm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderBrowserTest {
    /**
     * Folder of seeded media, created again by setUp before each test.
     */
    private File trip;
    private FolderActivity activity;
    private ImageNavigationGridView grid;
    private ActivityController<FolderActivity> controller;

    /**
     * Writes the name's bytes as content so each file is non-empty, then sets the modification
     * time that drives the order and the recent-mode cut-off the tests expect.
     */
    static File file(File dir, String name, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        FileOutputStream out = new FileOutputStream(f);
        out.write(name.getBytes());
        out.close();
        f.setLastModified(time);
        return f;
    }

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        trip = new File(Environment.getExternalStorageDirectory(), "Trip");
        long now = System.currentTimeMillis();
        file(trip, "a.jpg", now);
        file(trip, "b.png", now - 1000);
        file(trip, "c.mp4", now - 2000);
        file(trip, "notes.txt", now);
    }

    private void start(int mode, File dir) {
        // As the tests use them, mode 2 browses the given folder and mode 1 shows recent photos;
        // extra_folder_mode carries the folder's name, and the class name targets FolderActivity
        // explicitly.
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("extra_mode", mode)
                .putExtra("extra_folder_path", dir.getPath()).putExtra("extra_folder_mode", dir.getName());
        intent.setClassName("com.kuaitu.suishou.kankslagdsgecm", FolderActivity.class.getName());
        controller = Robolectric.buildActivity(FolderActivity.class, intent).setup();
        activity = controller.get();
        grid = activity.findViewById(R.id.grid);
        idle();
    }

    static void idle() {
        // The counter passes its check on the fifth call, so idle runs five looper passes with
        // four 15 ms sleeps between them, about 60 ms, whatever the state.
        int[] steps = {0};
        await(() -> ++steps[0] > 4);
    }

    /** Runs posted work, giving worker threads time, until the condition holds (9 s at most). */
    static void await(java.util.function.BooleanSupplier condition) {
        // Runs 600 rounds of 15 ms; on timeout it returns without failing, leaving the caller's
        // assertions to report the problem.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private Object field(Object owner, String name) throws Exception {
        // getDeclaredField on the runtime class sees only fields declared by that exact class, not
        // inherited ones; setAccessible lets a private field be read.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private String selectionTitle() throws Exception {
        // The selection title has the form "selected/total", for example "1/3".
        return ((ActionMode) field(activity, "actionMode")).getTitle().toString();
    }

    private void tap(int position) {
        android.graphics.RectF r = new android.graphics.RectF();
        // getItemRect fills r with the item's bounds and returns false when the item has none,
        // which fails the test early instead of tapping off target.
        assertTrue(grid.getItemRect(position, r));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the item's centre, 10 ms apart, form a tap for the grid's own touch
        // handling; in selection mode it toggles the item.
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        grid.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        idle();
    }

    private void selectFirst(int count) {
        // The select menu item enters selection mode, so the taps toggle items instead of opening
        // them.
        shadowOf(activity).clickMenuItem(R.id.select);
        for (int i = 0; i < count; i++) {
            tap(i);
        }
    }

    private void clickPanel(int position) {
        // The ActionPanel is taken as the last child of the grid's grandparent; in the share tests
        // position 0 uploads to the cloud and position 1 opens the registered mail app.
        ViewGroup root = (ViewGroup) grid.getParent().getParent();
        ((ActionPanel) root.getChildAt(root.getChildCount() - 1)).performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void folderShowsImagesAndVideoWithCountInTitle() {
        start(2, trip);
        assertEquals(3, grid.getCount());
        assertEquals("Trip (3)", activity.getTitle().toString());
    }

    @Test
    public void emptyFolderShowsNoPictureText() {
        File empty = new File(Environment.getExternalStorageDirectory(), "Empty");
        empty.mkdirs();
        start(2, empty);
        // The empty text is set once loading finishes, so the test waits for it before checking.
        await(() -> grid.getEmptyText() != null);
        assertEquals(0, grid.getCount());
        assertEquals(activity.getString(R.string.no_picture_in_folder), grid.getEmptyText());
    }

    @Test
    public void recentModeShowsTheNewestDaysPhotos() throws Exception {
        long now = System.currentTimeMillis();
        file(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), "new.jpg", now);
        // old.jpg is three days old (3 × 86,400,000 ms); the expected count of 4 is the three Trip
        // media plus new.jpg, with old.jpg left out.
        file(new File(Environment.getExternalStorageDirectory(), "Old"), "old.jpg", now - 3 * 86400000L);
        start(1, trip);
        await(() -> grid.getCount() > 0);
        assertEquals(4, grid.getCount());
        assertTrue(activity.getTitle().toString().endsWith(" (4)"));
    }

    @Test
    public void selectionAndSelectAllShowSelectedOfTotal() throws Exception {
        start(2, trip);
        selectFirst(1);
        assertTrue(activity.isSelectionMode());
        assertEquals("1/3", selectionTitle());
        // Pressing the same menu id twice moves the title from 1/3 to 3/3 and then to 0/3, so it
        // selects all and then clears the selection.
        shadowOf(activity).clickMenuItem(16908313);
        assertEquals("3/3", selectionTitle());
        shadowOf(activity).clickMenuItem(16908313);
        assertEquals("0/3", selectionTitle());
        // Selecting and then unselecting the last item leaves nothing selected, which ends
        // selection mode.
        tap(2);
        tap(2);
        assertFalse(activity.isSelectionMode());
    }

    private File copyOrMove(int menuId) throws Exception {
        File dest = new File(Environment.getExternalStorageDirectory(), "Dest");
        // Dest gets a file so that it exists with content and appears as the only target in the
        // chooser list.
        file(dest, "z.jpg", 0);
        start(2, trip);
        selectFirst(2);
        // The menu shows a list dialog of target folders; picking item 0 copies or moves a.jpg and
        // b.png into Dest and ends selection mode.
        shadowOf(activity).clickMenuItem(menuId);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(0);
        idle();
        assertFalse(activity.isSelectionMode());
        assertTrue(new File(dest, "a.jpg").exists() && new File(dest, "b.png").exists());
        return dest;
    }

    @Test
    public void copyToPutsFilesInTheChosenFolder() throws Exception {
        copyOrMove(R.id.copy_to);
        // A copy leaves the source folder and the grid unchanged, at three items.
        assertTrue(new File(trip, "a.jpg").exists());
        assertEquals(3, grid.getCount());
    }

    @Test
    public void moveToTakesFilesOutOfTheSource() throws Exception {
        // Dest already holds a b.png dated 0; after the move it keeps that time and Trip keeps its
        // own b.png, so only a.jpg leaves and the title drops to "Trip (2)".
        File clash = file(new File(Environment.getExternalStorageDirectory(), "Dest"), "b.png", 0);
        copyOrMove(R.id.move_to);
        assertFalse(new File(trip, "a.jpg").exists());
        assertEquals(0, clash.lastModified());
        assertTrue(new File(trip, "b.png").exists());
        assertEquals(2, grid.getCount());
        assertEquals("Trip (2)", activity.getTitle().toString());
    }

    @Test
    public void deleteRemovesSelectedFilesFromDiskAndGrid() {
        start(2, trip);
        selectFirst(1);
        shadowOf(activity).clickMenuItem(R.id.delete);
        // Deleting asks for confirmation first, and the positive button starts the removal that
        // the await then waits for.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> grid.getCount() < 3);
        assertFalse(new File(trip, "a.jpg").exists());
        assertEquals(2, grid.getCount());
        assertFalse(activity.isSelectionMode());
    }

    @Test
    public void deleteAfterAResumeTakesTheSelectionFromTheGrid() {
        start(2, trip);
        selectFirst(2);
        // Pausing and resuming between selecting and deleting checks that both selected items,
        // a.jpg and b.png, are still deleted, leaving one.
        controller.pause().resume();
        idle();
        shadowOf(activity).clickMenuItem(R.id.delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> grid.getCount() < 3);
        assertEquals(1, grid.getCount());
        assertEquals("Trip (1)", activity.getTitle().toString());
    }

    private Intent share(int... positions) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "org.example.mail";
        info.activityInfo.name = "org.example.mail.Send";
        info.nonLocalizedLabel = "Mail";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), info);
        start(2, trip);
        // Selects arbitrary positions rather than the first n, and each call starts a fresh
        // activity with its own selection.
        shadowOf(activity).clickMenuItem(R.id.select);
        for (int position : positions) {
            tap(position);
        }
        shadowOf(activity).clickMenuItem(R.id.share);
        clickPanel(1);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail", sent.getComponent().getPackageName());
        return sent;
    }

    @Test
    public void shareOneSendsItsStream() {
        Intent sent = share(0);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(Uri.fromFile(new File(trip, "a.jpg")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", sent.getType());
        sent = share(2);
        assertEquals(Uri.fromFile(new File(trip, "c.mp4")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", sent.getType());
    }

    @Test
    public void shareSeveralSendsMultiple() {
        Intent sent = share(0, 1);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Two items go out as ACTION_SEND_MULTIPLE with their Uris in position order, so index 1
        // is b.png.
        assertEquals(Uri.fromFile(new File(trip, "b.png")), uris.get(1));
    }

    @Test
    public void uploadPutsSelectedFilesInTheCloud() {
        AccountManager.getInstance().register("alice", "pw");
        start(2, trip);
        selectFirst(2);
        shadowOf(activity).clickMenuItem(R.id.share);
        clickPanel(0);
        // The upload finishes in the background, so the test waits until the server lists both
        // photos for alice.
        await(() -> CloudServer.getInstance().list().size() == 2);
        assertEquals(2, CloudServer.getInstance().list().size());
        assertFalse(activity.isSelectionMode());
    }

    @Test
    public void uploadSignedOutSignsInFirst() {
        start(2, trip);
        selectFirst(2);
        shadowOf(activity).clickMenuItem(R.id.share);
        clickPanel(0);
        // With nobody signed in, panel item 0 opens UserLoginActivity for a result with request
        // code 5.
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(5, login.requestCode);
        AccountManager.getInstance().register("alice", "pw");
        // Signing in and returning RESULT_OK resumes the pending upload of the two selected files.
        shadowOf(activity).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        await(() -> CloudServer.getInstance().list().size() == 2);
        assertEquals(2, CloudServer.getInstance().list().size());
    }

    @Test
    public void pauseStoresLastFolderWhenPreferenceIsOn() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("open_last_folder", true).commit();
        // With open_last_folder on, pausing writes this folder's path to last_folder.
        Intent intent = new Intent().putExtra("extra_mode", 2).putExtra("extra_folder_path", trip.getPath());
        Robolectric.buildActivity(FolderActivity.class, intent).setup().pause();
        assertEquals(trip.getPath(), PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("last_folder", null));
    }

    @Test
    public void newIntentMakesItsFileCurrent() throws Exception {
        start(2, trip);
        // A new intent whose data is c.mp4's Uri makes index 2 current in the browser's folder.
        controller.newIntent(new Intent().setData(Uri.fromFile(new File(trip, "c.mp4"))));
        assertEquals(2, ((FolderBrowser) field(activity, "browser")).folder.currentIndex);
    }

    @Test
    public void backClosesTheBrowser() {
        start(2, trip);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
