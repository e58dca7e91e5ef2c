package com.cmcm.cloud.engine.task;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.core.datastore.DataQuery;
import com.cmcm.cloud.task.model.BaseTaskSummaryInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Queues the backup tasks: one summary per task type (2 restore, 3 delete). BackupManager runs a
 * queued one.
 */
public class TaskEngine {
    private static final TaskEngine instance = new TaskEngine();
    private final Map summaries = new HashMap();

    public static TaskEngine getInstance() {
        return instance;
    }

    public synchronized BaseTaskSummaryInfo getSummary(int type) {
        BaseTaskSummaryInfo info = (BaseTaskSummaryInfo) summaries.get(Integer.valueOf(type));
        if (info == null) {
            info = new BaseTaskSummaryInfo(type);
            summaries.put(Integer.valueOf(type), info);
        }
        return info;
    }

    /**
     * Queues a task on the given ids plus the cloud photos the query matches, less the excluded
     * ids. Nothing is queued while a task of that type runs.
     */
    public void start(int type, long[] ids, long[] excludedIds, DataQuery query) {
        BaseTaskSummaryInfo info = getSummary(type);
        synchronized (info) {
            if (info.state == BaseTaskSummaryInfo.STATE_RUNNING) {
                return;
            }
            info.ids = resolve(ids, excludedIds, query);
            info.done = 0;
            info.failed = 0;
            info.state = BaseTaskSummaryInfo.STATE_PENDING;
        }
    }

    private static long[] resolve(long[] ids, long[] excludedIds, DataQuery query) {
        Set set = new LinkedHashSet();
        for (int i = 0; ids != null && i < ids.length; i++) {
            set.add(Long.valueOf(ids[i]));
        }
        if (query != null) {
            for (CloudServer.Photo photo : CloudServer.getInstance().list()) {
                if (query.matches(photo.time)) {
                    set.add(Long.valueOf(photo.id));
                }
            }
        }
        for (int i = 0; excludedIds != null && i < excludedIds.length; i++) {
            set.remove(Long.valueOf(excludedIds[i]));
        }
        long[] result = new long[set.size()];
        int n = 0;
        for (Object id : set) {
            result[n++] = ((Long) id).longValue();
        }
        return result;
    }
}
