package com.jalmebex.cmbackup.task;

import com.cmcm.cloud.task.model.BaseTaskSummaryInfo;

public class TaskSummaryUtils {
    /**
     * True while the task is queued or running.
     */
    public static boolean isRunning(BaseTaskSummaryInfo info) {
        return info != null && (info.state == BaseTaskSummaryInfo.STATE_PENDING || info.state == BaseTaskSummaryInfo.STATE_RUNNING);
    }
}
