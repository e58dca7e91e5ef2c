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
    private final PhotoCloudTimeLineActivity a;
    private boolean paused;

    BackupStateMonitor(PhotoCloudTimeLineActivity a) {
        this.a = a;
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
            a.stopPresenter();
        }
    }

    @Override
    public void run() {
        refresh();
    }

    @Override
    public void onStateChanged(int state) {
        a.runOnUiThread(this);
    }

    @Override
    public void onSyncProgress(int progress) {
    }
}
