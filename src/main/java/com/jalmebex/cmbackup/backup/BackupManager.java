/*
 * Runs the cloud backup work: start() uploads the files the backup engine has queued, and
 * startRestore() and startDelete() run the TaskEngine's pending restore (type 2) or delete (type
 * 3) task, each on a thread of its own. Progress and state go to the registered sync listeners,
 * while added or removed pictures go out through the BackupPictureMonitor. The auto-backup switch
 * is stored in CloudConfig. A task runs only when its summary is pending, so calling it again
 * while it runs returns at once.
 */
package com.jalmebex.cmbackup.backup;

import android.content.Context;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.config.CloudConfig;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.backup.BackupEngine;
import com.cmcm.cloud.engine.picture.sync.listener.SyncListener;
import com.cmcm.cloud.engine.task.TaskEngine;
import com.cmcm.cloud.task.model.BaseTaskSummaryInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackupManager {
    private static BackupManager instance;
    private final Context context;

    private BackupManager(Context context) {
        // The application context is kept, not the caller's, since the singleton lives past any
        // one activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * they pass.
     */
    public static synchronized BackupManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackupManager(context);
        }
        return instance;
    }

    /**
     * Uploads the files queued in the backup engine, off the main thread, and tells the picture
     * monitor's listeners of each one added; failed ones are queued again.
     */
    public void start() {
        final List<String> paths = BackupEngine.getInstance().takeFiles();
        new Thread(new Runnable() {
            public void run() {
                for (String path : paths) {
                    File file = new File(path);
                    try {
                        long id = CloudServer.getInstance().upload(file, file.lastModified());
                        // Each uploaded file is announced on its own, as a one-picture list
                        // carrying the id the server returned.
                        BackupPictureMonitor.getInstance().notifyAdded(Collections.singletonList(
                                new Picture(id, file.lastModified(), file.length(), path, null, 0)));
                    } catch (IOException e) {
                        // A failed upload puts the path back on the engine's queue for the next
                        // start(); the rest of this run goes on.
                        BackupEngine.getInstance().addFiles(Collections.singletonList(path));
                    }
                }
            }
        }, "Backup").start();
    }

    private static final String KEY_AUTO_BACKUP = "cmbackup_auto_backup_enabled";
    /**
     * Holds SyncListeners; addIfAbsent keeps one from being added twice, and each notify loops
     * over a snapshot, so a listener may be removed during a notify.
     */
    private final CopyOnWriteArrayList syncListeners = new CopyOnWriteArrayList();

    /**
     * Runs the restore the TaskEngine queued: each photo's cloud copy is written to its local path,
     * unless a file is there already.
     */
    public void startRestore() {
        runTask(2);
    }

    /**
     * Runs the delete the TaskEngine queued: the photos leave the cloud, then the picture monitor
     * tells its listeners which loaded pictures are gone.
     */
    public void startDelete() {
        runTask(3);
    }

    private void runTask(final int type) {
        final BaseTaskSummaryInfo task = TaskEngine.getInstance().getSummary(type);
        // The pending check and the switch to running happen under the task's lock, so of two
        // concurrent calls only one starts the thread.
        synchronized (task) {
            if (task.state != BaseTaskSummaryInfo.STATE_PENDING) {
                return;
            }
            task.state = BaseTaskSummaryInfo.STATE_RUNNING;
        }
        Set ids = new HashSet();
        for (int i = 0; i < task.ids.length; i++) {
            ids.add(Long.valueOf(task.ids[i]));
        }
        // For a delete, the loaded pictures with the task's ids are picked now, before the thread
        // removes them from the cloud, and are reported once the task ends.
        final List removed = type == 3 ? BackupPictureMonitor.findLoaded(ids, true) : null;
        notifyState(task.state);
        new Thread("BackupTask" + type) {
            @Override
            public void run() {
                CloudServer server = CloudServer.getInstance();
                for (int i = 0; i < task.ids.length; i++) {
                    try {
                        if (type == 3) {
                            server.delete(task.ids[i]);
                        } else {
                            restore(server, task.ids[i]);
                        }
                    } catch (Exception e) {
                        // A failure is counted and the loop moves on; done counts every id, failed
                        // or not.
                        task.failed++;
                    }
                    task.done++;
                    // Percent of ids handled, in integer math: with 3 ids the reports are 33, 66
                    // and 100.
                    notifyProgress(task.done * 100 / task.ids.length);
                }
                task.state = BaseTaskSummaryInfo.STATE_FINISHED;
                if (removed != null) {
                    // Removal is announced after the last id and before the finished state reaches
                    // the sync listeners.
                    BackupPictureMonitor.getInstance().notifyRemoved(removed);
                }
                notifyState(task.state);
            }
        }.start();
    }

    private static void restore(CloudServer server, long id) throws Exception {
        CloudServer.Photo photo = server.get(id);
        InputStream in = server.open(id);
        if (photo == null || in == null) {
            throw new java.io.FileNotFoundException("no cloud photo " + id);
        }
        File file = new File(photo.localPath);
        // An existing local file is left as it is and counts as done, not failed.
        if (file.exists()) {
            in.close();
            return;
        }
        file.getParentFile().mkdirs();
        CloudServer.copy(in, new FileOutputStream(file));
    }

    /**
     * Tells the sync listeners the state of the last task, so pages redraw their state and space.
     */
    public void refresh() {
        // Sends the state of the restore task (type 2).
        notifyState(getRestoreTaskSummary().state);
    }

    public void setAutoBackupEnabled(Context context, boolean enabled) {
        CloudConfig.getInstance().putBoolean(KEY_AUTO_BACKUP, enabled);
    }

    public boolean isAutoBackupEnabled() {
        // Off until the flag has been set.
        return CloudConfig.getInstance().getBoolean(KEY_AUTO_BACKUP, false);
    }

    public void addSyncListener(SyncListener listener) {
        syncListeners.addIfAbsent(listener);
    }

    public void removeSyncListener(SyncListener listener) {
        syncListeners.remove(listener);
    }

    /**
     * The listener hears of picture changes through the BackupPictureMonitor.
     */
    public void register(PictureChangeListener listener) {
        BackupPictureMonitor.getInstance().register(listener);
    }

    public BaseTaskSummaryInfo getRestoreTaskSummary() {
        return TaskEngine.getInstance().getSummary(2);
    }

    private void notifyState(int state) {
        for (Object listener : syncListeners) {
            ((SyncListener) listener).onStateChanged(state);
        }
    }

    private void notifyProgress(int progress) {
        for (Object listener : syncListeners) {
            ((SyncListener) listener).onSyncProgress(progress);
        }
    }
}
