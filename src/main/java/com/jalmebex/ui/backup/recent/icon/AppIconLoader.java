/*
 * Resolves an icon and a label for a media folder path on a thread pool and hands them to an
 * IconListener. loadIcon tries, in order, a camera icon chosen by path type, an app found in
 * AppDirIndex for the prefix-stripped name, and a built-in download or screenshot icon chosen by
 * the last path segment. Each outcome is recorded in IconRecorder or cleared there. loadIconInto
 * wraps the target views in a ViewIconCallback that posts results to the caller's handler, and
 * loadIconAsync submits an IconLoadTask to the executor.
 */
package com.jalmebex.ui.backup.recent.icon;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.util.storage.StoragePaths;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.quickpic.report.IconRecorder;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppIconLoader {
    private File iconDir;
    /**
     * A cached pool runs each submitted load on an idle or new thread, so several loads can run at
     * once.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Main-thread handler; ImageViewIconCallback posts images through it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    AppIconLoader() {
        // Created under the app cache directory when absent.
        iconDir = new File(StoragePaths.getCacheDir(QuickApp.getInstance()), "app_icon");
        if (!iconDir.exists()) {
            iconDir.mkdirs();
        }
    }

    /**
     * Returns a Pair of icon and AppInfo. A camera match gives an AppInfo with an empty label; a
     * name of one character or less, or no match at all, gives null and null; an index hit gives
     * the app icon, possibly null, with the resolved AppInfo; a default icon gives an AppInfo with
     * an empty label.
     */
    final Pair loadIcon(String dirPath) {
        RemoteLogger.log(LogLevel.alone, "AppIconLoader loadIcon " + dirPath);

        Drawable icon = null;
        AppInfo info = new AppInfo();
        info.label = "";
        Pair result;

        icon = loadCameraIcon(dirPath);
        // A path that strips to empty comes back as the lone separator, length 1, which the check
        // below rejects.
        String name = stripStoragePrefix(dirPath);
        if (icon != null) {
            IconRecorder.record(name, "camera", true);
            result = new Pair(icon, info);
        } else {
            if (name.length() <= 1) {
                RemoteLogger.log(LogLevel.alone, "AppIconLoader loadIcon, invalid dir, " + dirPath);
                IconRecorder.clear(name);
                result = new Pair(null, null);
            } else {
                Pair resPair = findAppInfoFromDir(name);
                // An index hit counts only when it has a non-empty package name; otherwise the
                // default icons are tried.
                if (resPair != null && !TextUtils.isEmpty(((AppInfo)resPair.first).packageName)) {
                    RemoteLogger.log(LogLevel.alone, "AppIconLoader loadIcon, resolve pk, " + ((AppInfo)resPair.first).packageName);
                    // second holds the installed flag computed by findAppInfoFromDir.
                    if ((Boolean)resPair.second) {
                        // app is installed.
                        Pair iconAndLabel = loadInstalledApp(((AppInfo)resPair.first).packageName);
                        // The recorded flag tells whether the installed app's icon and label could
                        // be loaded.
                        if (iconAndLabel != null) {
                            IconRecorder.record(name, ((AppInfo)resPair.first).packageName, true);
                        } else {
                            IconRecorder.record(name, ((AppInfo)resPair.first).packageName, false);
                        }
                        // A non-empty label from the package manager replaces the empty default.
                        if (iconAndLabel != null && !TextUtils.isEmpty((CharSequence)iconAndLabel.second)) {
                            ((AppInfo)resPair.first).label = (String)iconAndLabel.second;
                        }
                        // If that lookup failed, AppInfo with the package name is still returned,
                        // paired with a null icon.
                        result = new Pair(iconAndLabel == null ? null : iconAndLabel.first, resPair.first);
                    } else {
                        IconRecorder.record(name, ((AppInfo)resPair.first).packageName, false);
                        result = new Pair(null, resPair.first);
                    }
                } else {
                    // From here resPair holds a drawable and a category string, not AppInfo and a
                    // flag.
                    resPair = loadDefaultIcon(name);
                    if (resPair.first != null) {
                        IconRecorder.record(name, (String)resPair.second, true);
                        result = new Pair(resPair.first, info);
                    } else {
                        IconRecorder.clear(name);
                        result = new Pair(null, null);
                    }
                }
            }
        }
        return result;
    }

    private Drawable loadCameraIcon(String dirPath) {
        Drawable drawable = null;
        // The bundled camera drawable is used only when pathConfig classifies the path as type 2.
        if (QuickApp.pathConfig.getPathType(dirPath) == 2) {
            drawable = QuickApp.getInstance().getResources().getDrawable(R.drawable.recent_full_panel_list_item_iv_head_camera);
        }
        return drawable;
    }

    /**
     * Removes only the first configured prefix that occurs anywhere in the path, and replaceFirst
     * treats that prefix as a regular expression. An empty result becomes a single separator, so
     * this never returns an empty string.
     */
    private String stripStoragePrefix(String dirPath) {
        String path = dirPath;
        for (String prefix : QuickApp.pathConfig.getPrefixes()) {
            if (path.indexOf(prefix) >= 0) {
                path = path.replaceFirst(prefix, "");
                break;
            }
        }
        if (path.length() == 0) {
            return path + File.separatorChar;
        }
        return path;
    }

    /**
     * Compares only the last path segment, ignoring case. For example, a path ending in
     * Screenshots yields the screenshot drawable and category. Any other name gives a null
     * drawable and an empty category.
     */
    private Pair loadDefaultIcon(String dirPath) {
        int index = dirPath.lastIndexOf(File.separatorChar);
        if (index != -1) {
            dirPath = dirPath.substring(index + 1);
        }
        Drawable drawable = null;
        String category = "";
        if (dirPath.equalsIgnoreCase("download") || dirPath.equalsIgnoreCase("downloads")) {
            category = "download";
            drawable = QuickApp.getInstance().getResources().getDrawable(
                    R.drawable.recent_full_panel_list_item_iv_head_download);
        }

        if (dirPath.equalsIgnoreCase("screenshot") || dirPath.equalsIgnoreCase("screenshots")) {
            category = "screenshot";
            drawable = QuickApp.getInstance().getResources().getDrawable(
                    R.drawable.recent_full_panel_list_item_iv_head_screenshot);
        }


        return new Pair(drawable, category);
    }

    /**
     * Returns null when the package manager is null or the package is not found. A null label
     * becomes an empty string.
     */
    private Pair loadInstalledApp(String packageName) {
        Pair result = null;
        try {
            Drawable drawable = null;
            PackageManager pm = QuickApp.getInstance().getPackageManager();
            if (pm != null) {
                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                drawable = info
                        .loadIcon(pm);
                String label = "";
                CharSequence cs = info.loadLabel(QuickApp.getInstance().getPackageManager());
                if(null != cs) {
                    label = cs.toString();
                }

                result = new Pair(drawable, label);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks for the package through getPackageInfo; NameNotFoundException maps to false.
     */
    private boolean isInstalled(String packageName) {
        try {
            QuickApp.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Picks one index entry, starting from the first. An installed entry with another package wins
     * if nothing installed has been chosen yet or if its dirName is longer. An uninstalled one
     * wins only while nothing installed is chosen and its dirName is longer. For example, with an
     * uninstalled first entry and an installed second, the second wins whatever its length.
     * Returns null when the index has no entries.
     */
    private Pair findAppInfoFromDir(String name) {
        Pair pair = null;
        AppInfo info = new AppInfo();
        List list = AppDirIndex.getInstance().findEntries(name);
        if (list.size() > 0) {
            DirAppEntry result = (DirAppEntry) list.get(0);
            boolean installed = isInstalled(result.packageName);

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DirAppEntry entry = (DirAppEntry) iterator.next();
                // Entries that share the chosen package are skipped, so installed always describes
                // the package of result.
                if (!result.packageName.equals(entry.packageName)) {
                    if (isInstalled(entry.packageName)) {
                        if (!installed || entry.dirName.length() > result.dirName.length()) {
                            installed = true;
                            result = entry;
                        }
                    } else if (!installed && entry.dirName.length() > result.dirName.length()) {
                        result = entry;
                    }
                }
            }
            RemoteLogger.log(LogLevel.alone, "AppIconLoader, getAppInfoFromDir, result["
                    + result.dirName + ", " + result.packageName + "] installed " + installed);
            info.packageName = result.packageName;
            pair = new Pair(info, installed);
        }
        return pair;
    }

    /**
     * Only loadIconInto goes through this singleton; it submits to the singleton's executor even
     * when called on another instance.
     */
    public static AppIconLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Does nothing when handler is null. Results are posted to handler, so it must belong to the
     * thread that owns the views. fallbackText is shown when no label is found.
     */
    public void loadIconInto(ImageView imageView, TextView nameView, String path, String fallbackText, Handler handler) {
        if (null == handler) return;
        // The fallback text is stored as the callback's path field, and ApplyIconTask shows it
        // when the icon, the info or the label is missing.
        IconListener listener = new ViewIconCallback(this, handler, imageView, nameView, fallbackText);
        getInstance().loadIconAsync(path, listener);
    }

    /**
     * Returns at once; the callback then runs on an executor thread, not on the caller's.
     */
    public void loadIconAsync(String path, IconListener callback) {
        IconLoadTask task = new IconLoadTask(this, path, callback);
        executor.submit(task);
    }

    public void release() {
    }
}
