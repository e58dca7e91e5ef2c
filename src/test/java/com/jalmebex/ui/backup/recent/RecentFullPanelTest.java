/*
 * Drives RecentActivity under Robolectric with files written into external storage. The tests
 * check the grid of the newest day's photos, one list row per folder with its icon and name, the
 * menu route to settings, the camera button shown when there are no photos, and the back button.
 * Results load asynchronously, so the helpers pump the main looper until a condition holds before
 * the tests read rows, names or icon colors.
 */
package com.jalmebex.ui.backup.recent;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.preference.PreferenceActivity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmebex.ui.activity.MainPreference;
import com.jalmebex.ui.activity.RecentActivity;
import com.kuaitu.suishou.kankslagdsgecm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RecentFullPanelTest {
    /**
     * Milliseconds in one day.
     */
    static final long DAY = 24 * 3600 * 1000L;
    final File root = Environment.getExternalStorageDirectory();

    /**
     * Writes a small non-empty file under root/dir and returns it; parent folders are created
     * first so nested paths such as DCIM/Camera work.
     */
    File photo(String dir, String name, long time) throws Exception {
        File file = new File(root, dir + "/" + name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        out.close();
        // Set after close, because writing the file updates its modification time and would
        // overwrite the chosen time.
        file.setLastModified(time);
        return file;
    }

    /**
     * Polls up to 1000 times with 10 ms sleeps, about ten seconds, idling the main looper each
     * round so posted UI updates run; the final assert fails the test if the condition never held.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    Activity start() throws Exception {
        Activity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Waits for either outcome, a visible folder list or the take-photo button, so the same
        // helper serves tests with and without photos.
        await(() -> list.getVisibility() == View.VISIBLE || activity.findViewById(R.id.recent_photos_take_photo_btn) != null);
        return activity;
    }

    /** The row of the folder at position i, once its icon and name have come. */
    View row(Activity activity, int i) throws Exception {
        ListView list = activity.findViewById(R.id.list);
        // Adapter position 0 is not a folder row, so folder i sits at i + 1; with two folders the
        // adapter count is 3. A fresh view is built because no convertView is passed.
        View row = list.getAdapter().getView(i + 1, null, list);
        // The icon arrives after the row is built, so the caller waits until the ImageView has a
        // drawable.
        await(() -> ((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
        return row;
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    static int color(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.icon)).getDrawable();
        // The cast throws ClassCastException when the row shows any other drawable, such as an app
        // icon, so call this only on rows with color icons.
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    @Test
    public void showsNewestDayInGridAndOneRowPerFolder() throws Exception {
        long now = System.currentTimeMillis();
        // Two photos from today in Camera and one three days old in Trips: the grid shows only
        // today's 2, and the list holds 2 folder rows plus the extra row at position 0.
        photo("DCIM/Camera", "a.jpg", now);
        photo("DCIM/Camera", "b.jpg", now);
        photo("Pictures/Trips", "c.jpg", now - 3 * DAY);
        Activity activity = start();
        assertEquals(2, ((android.widget.GridView) activity.findViewById(R.id.grid)).getAdapter().getCount());
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.grid).getVisibility());
        String names = name(row(activity, 0)) + "|" + name(row(activity, 1));
        // The assertion does not fix row order, only that one of the two rows is named with the
        // full path of Pictures/Trips.
        assertTrue(names, names.contains(new File(root, "Pictures/Trips").getPath()));
    }

    @Test
    public void foldersGetTheirIcons() throws Exception {
        // Installs a fake package with a label and an icon so the Instagram folder can be shown
        // with the app's label and icon.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.instagram.android";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Insta";
        Activity app = Robolectric.setupActivity(Activity.class);
        shadowOf(app.getPackageManager()).installPackage(info);
        ColorDrawable appIcon = new ColorDrawable(0xffff0000);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, appIcon);
        long now = System.currentTimeMillis();
        String[] dirs = {"DCIM/Camera", "Pictures/Instagram", "Download", "Pictures/Screenshots", "Misc/Other", "Pictures/Twitter"};
        // Each folder's photo is one minute older than the previous one, so every folder has its
        // own time.
        for (int i = 0; i < dirs.length; i++) photo(dirs[i], "p.jpg", now - i * 60000);
        Activity activity = start();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(dirs.length + 1, list.getAdapter().getCount());
        for (int i = 0; i < dirs.length; i++) {
            View row = row(activity, i);
            // Folder rows hold File items, and the checks branch on each row's path rather than
            // its position, so the assertions do not depend on row order.
            String path = ((File) list.getAdapter().getItem(i + 1)).getPath();
            // Camera, Download and Screenshots each expect their own fixed icon color, and
            // Camera's name is its full path.
            if (path.endsWith("Camera")) {
                assertEquals(0xff2e7d32, color(row));
                assertEquals(path, name(row));
            } else if (path.endsWith("Instagram")) {
                assertEquals("Insta", name(row));
                // For the installed app's folder the icon must not be a color drawable; the exact
                // app icon is not compared.
                assertFalse(((ImageView) row.findViewById(R.id.icon)).getDrawable() instanceof GradientDrawable);
            } else if (path.endsWith("Download")) {
                assertEquals(0xff1565c0, color(row));
            } else if (path.endsWith("Screenshots")) {
                assertEquals(0xffef6c00, color(row));
            } else {
                // Misc/Other and Pictures/Twitter, which has no installed app, fall back to the
                // default color and show their path as the name.
                assertEquals(0xff9e9e9e, color(row));
                assertEquals(path, name(row));
            }
        }
    }

    @Test
    public void settingsItemStartsMainPreference() throws Exception {
        photo("DCIM/Camera", "a.jpg", System.currentTimeMillis());
        Activity activity = start();
        activity.findViewById(R.id.menu_btn_iv).performClick();
        // The menu opens in a popup window, and its first child is the settings entry.
        ViewGroup menu = (ViewGroup) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        menu.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPreference.class.getName(), intent.getComponent().getClassName());
        assertEquals("browse", intent.getStringExtra("screen"));
        assertEquals(100, intent.getIntExtra("from", 0));
        // Starts MainPreference from the captured intent to check that the browse screen contains
        // the open_last_folder preference.
        PreferenceActivity settings = Robolectric.buildActivity(MainPreference.class, intent).setup().get();
        assertNotNull(settings.findPreference("open_last_folder"));
    }

    @Test
    public void takePhotoButtonReachesListenerWhenEmpty() throws Exception {
        Activity activity = start();
        // With no photos the folder list is GONE and the take-photo button is shown instead.
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        View button = activity.findViewById(R.id.recent_photos_take_photo_btn);
        assertTrue(button.isShown());
        button.performClick();
        // Clicking it must start an image-capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void backDismissesPanelAndClosesTheScreen() throws Exception {
        Activity activity = start();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The panel is the only child of the content view; back must remove it and also finish the
        // activity.
        assertEquals(1, content.getChildCount());
        activity.findViewById(R.id.ll_back).performClick();
        assertEquals(0, content.getChildCount());
        assertTrue(activity.isFinishing());
    }
}
