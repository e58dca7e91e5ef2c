package com.cmcm.cloud.task.model;

/**
 * One task of the TaskEngine (type 2 restore, 3 delete): its state, the ids it works on and how
 * far it got.
 */
public class BaseTaskSummaryInfo {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PENDING = 1;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_FINISHED = 3;

    public final int type;
    public volatile int state = STATE_IDLE;
    public long[] ids;
    public volatile int done;
    public volatile int failed;

    public BaseTaskSummaryInfo(int type) {
        this.type = type;
    }
}
