package com.jalmebex.cache;

import com.jalmebex.util.load.LoadResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs tasks one at a time off the main thread; a MediaEntry key is re-read from disk.
public class TaskQueue {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void post(final int type, final Object key, final DataCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (key instanceof MediaEntry) {
                    ((MediaEntry) key).update();
                }
                callback.onDataLoaded(key, new LoadResult(type, key));
            }
        });
    }
}
