/*
 * Closes the timeline page's progress dialog once neither the restore task (type 2) nor the delete
 * task (type 3) is pending or running. It listens to BackupManager's state changes and rechecks on
 * the UI thread; while paused the check does nothing, and resume() checks again.
 */
package com.jalmebex.cmbackup.ui.activity;

import com.cmcm.cloud.engine.picture.sync.listener.SyncListener;
import com.cmcm.cloud.engine.task.TaskEngine;
import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.backup.BackupManager;
import com.jalmebex.cmbackup.task.TaskSummaryUtils;

/**
 * Watches the restore and delete tasks; once neither runs, the page's progress dialog closes.
 * While the page is paused the check waits for resume.
 */
final class BackupStateMonitor implements SyncListener, Runnable {
    private final PhotoCloudTimeLineActivity activity;
    private boolean paused;

    BackupStateMonitor(PhotoCloudTimeLineActivity activity) {
        this.activity = activity;
    }

    void init() {
        BackupManager.getInstance(QuickApp.getAppContext()).addSyncListener(this);
    }

    void start() {
        refresh();
    }

    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
        refresh();
    }

    void refresh() {
        TaskEngine engine = TaskEngine.getInstance();
        if (!paused && !TaskSummaryUtils.isRunning(engine.getSummary(2)) && !TaskSummaryUtils.isRunning(engine.getSummary(3))) {
            activity.dismissProgressDialog();
        }
    }

    @Override
    public void run() {
        refresh();
    }

    @Override
    public void onStateChanged(int state) {
        // State changes can arrive on a task's thread, so the check is posted to the UI thread
        // through run().
        activity.runOnUiThread(this);
    }

    @Override
    public void onSyncProgress(int progress) {
    }
}
