package com.cmcm.cloud.engine.picture.sync.listener;

/**
 * Told when a backup task changes state (a BaseTaskSummaryInfo state) and of its progress in
 * percent. Calls may come from a worker thread.
 */
public interface SyncListener {
    void onStateChanged(int state);

    void onSyncProgress(int progress);
}
