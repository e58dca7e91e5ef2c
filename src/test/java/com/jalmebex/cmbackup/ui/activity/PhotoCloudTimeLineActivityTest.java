/*
 * Robolectric tests for PhotoCloudTimeLineActivity against a CloudServer rooted in a temporary
 * folder: photos are uploaded with chosen days and sizes, the activity is started and polled until
 * its adapter shows the expected count, then menus, check boxes and buttons are clicked and the
 * list, title, toasts and files on disk are checked. Flows cover day grouping, paging on scroll,
 * restore and delete in select mode, backup, reloads on login and push, back handling and listener
 * cleanup. The default zone is UTC during each test.
 */
package com.jalmebex.cmbackup.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.cmcm.cloud.push.listener.PushManager;
import com.jalmebex.cmbackup.backup.BackupManager;
import com.cmcm.cloud.engine.backup.BackupEngine;
import com.jalmebex.cmbackup.task.TaskSummaryUtils;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimItems;
import com.jalmebex.ui.backup.autobackup.PhotoTrimSettingActivity;
import com.jalmebex.ui.backup.util.DateHeaderFormatter;
import com.jalmebex.ui.backup.util.SizeFormatter;
import com.jalmebex.ui.backup.widget.CheckState;
import com.jalmebex.ui.web.AccountWebViewActivity;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoCloudTimeLineActivityTest {
    static final long DAY = 86400000L, BASE = 1704067200000L; // 2024-01-01 00:00 UTC
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private TimeZone zone;
    private ActivityController<PhotoCloudTimeLineActivity> controller;
    private PhotoCloudTimeLineActivity a;

    @Before
    public void setUp() throws Exception {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        System.setProperty(CloudServer.DIR_PROPERTY, tmp.newFolder().getPath());
        AccountManager.getInstance().register("alice", "pw");
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // A test that destroys the activity itself sets controller to null so it is not
            // destroyed twice.
            controller.pause().stop().destroy();
        }
        TimeZone.setDefault(zone);
        System.clearProperty(CloudServer.DIR_PROPERTY);
    }

    /** Uploads a photo taken on the given day (from 1) and hour; its local file is kept or removed. */
    File put(int day, int hour, boolean keepLocal) throws Exception {
        File file = new File(tmp.getRoot(), "dcim/p" + day + "_" + hour + ".jpg");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // Sizes are 100 plus the hour in bytes, so a photo at 9h is 109 bytes and expected totals
        // can be summed from the calls.
        out.write(new byte[100 + hour]);
        out.close();
        // Upload time is the photo's day and hour counted from BASE, which places it in that day's
        // group.
        CloudServer.getInstance().upload(file, BASE + (day - 1) * DAY + hour * 3600000L);
        if (!keepLocal) {
            file.delete();
        }
        return file;
    }

    static void until(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < deadline);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(2);
        }
        // One more idle after the condition holds lets work posted in the same round finish before
        // the asserts.
        shadowOf(getMainLooper()).idle();
    }

    int shown() {
        return PicturesAddedRunnable.countPictures(a.timeLineAdapter.getDataManager().getGroups());
    }

    void start(final int photos) throws Exception {
        // Clearing the initialized flag lets start wait for the activity to set it again.
        UiPreferences.getInstance().setInitialized(false);
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(PhotoCloudTimeLineActivity.class).setup();
        a = controller.get();
        until(() -> UiPreferences.getInstance().isInitialized() && shown() == photos);
    }

    void menu(int item) {
        a.findViewById(R.id.title_menu).performClick();
        // The menu opens as a popup window whose content view's children are the menu items,
        // picked by position.
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.getChildAt(item).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void restored() throws Exception {
        // A restore counts as done when its task summary no longer reports running and select mode
        // has closed.
        until(() -> !TaskSummaryUtils.isRunning(BackupManager.getInstance(a).getRestoreTaskSummary()) && !selecting());
    }

    ExpandableListView list() {
        return (ExpandableListView) a.findViewById(R.id.list_photo_trim);
    }

    String selectInfo() {
        return a.mTitleView.getTitleSelectInfo().getText().toString();
    }

    boolean selecting() {
        // Select mode is shown by the bottom button layout being visible.
        return a.findViewById(R.id.select_page_bottom_btn_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsCloudPhotosByDayWithSpaceInTitle() throws Exception {
        put(1, 9, true);
        put(2, 8, true);
        put(2, 10, true);
        start(3);
        assertEquals(2, a.timeLineAdapter.getGroupCount());
        // Day 2's two photos fit in one child row, so the newest group has one row.
        assertEquals(1, a.timeLineAdapter.getChildrenCount(0));
        View group = a.timeLineAdapter.getGroupView(0, true, null, list());
        assertEquals(new com.jalmebex.cmbackup.format.TimeTitleFormatter(a).format(BASE + DAY).toString(),
                ((TextView) group.findViewById(R.id.photo_trim_select_title)).getText().toString());
        String title = a.mTitleView.getTitleTextView().getText().toString();
        // Used space is 109 + 108 + 110 bytes, shown next to the server's total space.
        assertTrue(title, title.contains("( " + SizeFormatter.formatSize(100 + 9 + 108 + 110) + " / "
                + SizeFormatter.formatSize(CloudServer.getInstance().getTotalSpace()) + " )"));
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        // Thumbnails load later, so the count of images holding a drawable is polled.
        until(() -> thumbs(list()) == 3);
    }

    static int thumbs(View v) {
        // Counts item images that already hold a drawable, walking the view tree recursively.
        int n = v instanceof android.widget.ImageView && v.getId() == R.id.photo_trim_item_image
                && ((android.widget.ImageView) v).getDrawable() != null ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += thumbs(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        for (int i = 0; i < 60; i++) {
            // 60 photos, 20 a day over days 1 to 3, one per hour from 0 to 19.
            put(1 + i / 20, i % 20, true);
        }
        // Only the first 50 are shown at first; an idle scroll state is expected to load the
        // remaining 10.
        start(50);
        shadowOf(list()).getOnScrollListener().onScrollStateChanged(list(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        until(() -> shown() == 60);
        assertEquals(3, a.timeLineAdapter.getGroupCount());
    }

    @Test
    public void restoreWritesTheCheckedPhotosBack() throws Exception {
        File old = put(1, 9, false);
        File new1 = put(2, 8, false);
        File new2 = put(2, 10, false);
        start(3);
        // Menu item 2 opens restore selection with every restorable photo already checked.
        menu(2);
        assertTrue(selecting());
        assertEquals(CheckState.ALL_CHECK, a.mTitleView.getTitleCheckView().getCheckState());
        assertEquals(3, a.timeLineAdapter.getCheckedCount());
        // Clicking the title check box unchecks all three.
        a.mTitleView.getTitleCheckView().performClick();
        assertEquals(0, a.timeLineAdapter.getCheckedCount());
        assertTrue(selectInfo(), selectInfo().startsWith("0/3"));
        // Checking group 0, day 2, checks its two photos.
        a.timeLineAdapter.getGroupView(0, true, null, list()).findViewById(R.id.photo_trim_check).performClick();
        assertEquals(2, a.timeLineAdapter.getCheckedCount());
        assertTrue(selectInfo(), selectInfo().startsWith("2/3"));
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        restored();
        // Only the two checked day 2 photos are written back; the day 1 file stays absent.
        assertTrue(new1.exists() && new2.exists());
        assertFalse(old.exists());
    }

    @Test
    public void deleteAsksThenRemovesFromCloudAndList() throws Exception {
        put(1, 9, true);
        put(2, 8, true);
        put(2, 10, true);
        start(3);
        // Menu item 3 opens delete selection with nothing checked, so pressing the button only
        // shows a toast.
        menu(3);
        assertTrue(selecting());
        assertEquals(0, a.timeLineAdapter.getCheckedCount());
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        assertEquals(a.getString(R.string.photostrim_tag_select_photos_tips), ShadowToast.getTextOfLatestToast());
        View row = a.timeLineAdapter.getChildView(0, 0, true, null, list());
        ((PhotoTrimItems) row.getTag()).items[0].check.performClick();
        assertEquals(1, a.timeLineAdapter.getCheckedCount());
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        confirmDelete();
        until(() -> shown() == 2 && !a.isProgressDialogShowing());
        // Id 3 is gone from the server while id 2 remains.
        assertNull(CloudServer.getInstance().get(3));
        assertNotNull(CloudServer.getInstance().get(2));
        assertFalse(selecting());
    }

    @Test
    public void deletingEveryPhotoShowsTheEmptyState() throws Exception {
        put(1, 9, true);
        start(1);
        menu(3);
        // In delete selection the title check box checks every photo.
        a.mTitleView.getTitleCheckView().performClick();
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        confirmDelete();
        until(() -> a.timeLineAdapter.getGroupCount() == 0 && !a.isProgressDialogShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void restoreCountsOnlyPhotosNotOnTheDevice() throws Exception {
        put(1, 9, true);
        put(1, 10, false);
        put(2, 8, true);
        put(2, 9, false);
        put(2, 10, false);
        start(5);
        menu(2);
        // Only photos whose local file was deleted count: ids 2, 4 and 5, of 110, 109 and 110
        // bytes.
        assertEquals(DateHeaderFormatter.formatSelectInfo(110 + 109 + 110, 3, 3, false), selectInfo());
        PhotoTrimItems day2 = (PhotoTrimItems) a.timeLineAdapter.getChildView(0, 0, true, null, list()).getTag();
        PhotoTrimItems day1 = (PhotoTrimItems) a.timeLineAdapter.getChildView(1, 0, true, null, list()).getTag();
        // Day 2 lists ids 5, 4 and 3 newest first; clicking items 0 and 1 unchecks 5 and 4, and
        // day 1's item 0 unchecks id 2, leaving nothing checked.
        day2.items[0].check.performClick();
        day2.items[1].check.performClick();
        day1.items[0].check.performClick();
        assertEquals(0, a.timeLineAdapter.getCheckedCount());
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        assertEquals(a.getString(R.string.photostrim_tag_select_photos_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backedUpPhotosJoinTheOpenTimeline() throws Exception {
        put(1, 9, true);
        put(2, 8, true);
        start(2);
        File file = new File(tmp.getRoot(), "dcim/new.jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[50]);
        out.close();
        // Modified on day 2 at 10h, the backed-up file joins the existing day 2 group rather than
        // making a new one.
        file.setLastModified(BASE + DAY + 10 * 3600000L);
        BackupEngine.getInstance().addFiles(Collections.singletonList(file.getPath()));
        BackupManager.getInstance(a).start();
        until(() -> shown() == 3);
        assertEquals(2, a.timeLineAdapter.getGroupCount());
        assertEquals(2, ((com.cmcm.cloud.engine.picturecache.PictureGroup) a.timeLineAdapter.getDataManager().getGroups().get(0)).getPictures().size());
        String title = a.mTitleView.getTitleTextView().getText().toString();
        // Used space in the title grows by the new file's 50 bytes.
        assertTrue(title, title.contains("( " + SizeFormatter.formatSize(109 + 108 + 50) + " / "));
    }

    void confirmDelete() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void menuItemsStartTheirPages() throws Exception {
        put(1, 9, true);
        start(1);
        // Menu items 0, 1 and 4 open activities; item 5 sends an ACTION_SENDTO intent, read from
        // the application.
        menu(0);
        assertEquals(AccountWebViewActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(1);
        assertEquals(com.jalmebex.ui.backup.share.ui.activity.ShareInfoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(4);
        assertEquals(PhotoTrimSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(5);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    }

    @Test
    public void tappingAPhotoOpensTheLargeViewAndBackClosesIt() throws Exception {
        put(1, 9, true);
        start(1);
        View row = a.timeLineAdapter.getChildView(0, 0, true, null, list());
        ((PhotoTrimItems) row.getTag()).items[0].image.performClick();
        assertTrue(a.isLargePhotoShowing());
        a.onBackPressed();
        assertFalse(a.isLargePhotoShowing());
        // Back closes the large view without finishing the activity.
        assertFalse(a.isFinishing());
    }

    @Test
    public void backInSelectModeReturnsToBrowsing() throws Exception {
        put(1, 9, true);
        start(1);
        menu(3);
        assertTrue(selecting());
        a.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertFalse(selecting());
        assertFalse(a.isFinishing());
        // The first back leaves select mode; the second finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void signedOutSeesNoCloudPhotosAndTheGuide() throws Exception {
        put(1, 9, true);
        // Removing the current entry from account_stub leaves no signed-in account, so no cloud
        // photos load.
        RuntimeEnvironment.getApplication().getSharedPreferences("account_stub", 0).edit().remove("current").commit();
        start(0);
        View guide = a.findViewById(R.id.photostrim_enable_guide_view);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertFalse(BackupManager.getInstance(a).isAutoBackupEnabled());
        ((ViewGroup) guide).getChildAt(1).performClick();
        assertTrue(BackupManager.getInstance(a).isAutoBackupEnabled());
    }

    @Test
    public void loginBroadcastAndPushReload() throws Exception {
        put(1, 9, true);
        start(1);
        put(1, 10, true);
        // A photo uploaded after start appears only after the login broadcast, and the next one
        // only after a push.
        a.sendBroadcast(new Intent("com.jalmebex.ui.backup.login.loginaction"));
        until(() -> shown() == 2);
        put(1, 11, true);
        PushManager.push("new photos");
        until(() -> shown() == 3);
    }

    @Test
    public void closingThePageDropsItsListeners() throws Exception {
        java.lang.reflect.Field sync = BackupManager.class.getDeclaredField("syncListeners");
        java.lang.reflect.Field push = PushManager.class.getDeclaredField("listeners");
        sync.setAccessible(true);
        push.setAccessible(true);
        // Listener counts are taken before the activity exists, so any listener it adds must be
        // gone after destroy.
        int syncBefore = ((java.util.List) sync.get(BackupManager.getInstance(RuntimeEnvironment.getApplication()))).size();
        int pushBefore = ((java.util.List) push.get(null)).size();
        start(0);
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity a second time.
        controller = null;
        assertEquals(syncBefore, ((java.util.List) sync.get(BackupManager.getInstance(a))).size());
        assertEquals(pushBefore, ((java.util.List) push.get(null)).size());
    }

    @Test
    public void restoreAllCoversPhotosNotLoadedYet() throws Exception {
        File[] files = new File[60];
        for (int i = 0; i < 60; i++) {
            files[i] = put(1 + i / 20, i % 20, false);
        }
        start(50);
        menu(2);
        a.findViewById(R.id.photo_trim_button_trim).performClick();
        restored();
        // files[0], day 1 at hour 0, was never among the 50 loaded photos, yet restore-all is
        // expected to bring it back along with files[59].
        assertTrue(files[0].exists() && files[59].exists());
    }

    @Test
    public void menuGuardsAndResumeDropPhotosGoneFromTheCloud() throws Exception {
        put(1, 9, true);
        put(1, 10, true);
        start(2);
        menu(2);
        // Both photos are still on the device, so restore shows a toast and select mode stays
        // closed.
        assertEquals(a.getString(R.string.photostrim_tag_page_cloud_all_restored_pic_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(selecting());
        CloudServer.getInstance().delete(1);
        // Pausing and resuming reloads the list and drops id 1, now deleted on the server.
        controller.pause().resume();
        until(() -> shown() == 1);
        CloudServer.getInstance().delete(2);
        menu(3);
        // With every cloud photo deleted, delete selection shows the no-data toast instead.
        assertEquals(a.getString(R.string.photostrim_tag_page_cloud_not_data_delete_toast), ShadowToast.getTextOfLatestToast());
        assertFalse(selecting());
    }
}
