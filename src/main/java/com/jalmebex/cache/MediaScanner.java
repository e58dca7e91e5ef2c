package com.jalmebex.cache;

import android.os.Environment;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gallery's folder entries up to date. A scan runs on its own thread and tells the
 * handler what=10 (arg1 1: storage mounted) and, when done, what=11 (arg1 0, arg2 1: storage ready).
 * Mode 1 rescans the given entries that changed (DataCache, ScanTask) and drops those gone or
 * empty; mode 3 collects the folders that hold media anew from the storage root.
 */
public class MediaScanner {
    private final List entries = new ArrayList();
    private volatile Thread running;
    private volatile int pending;

    public synchronized void add(MediaEntry entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public synchronized void remove(MediaEntry entry) {
        entries.remove(entry);
    }

    public synchronized List getEntries() {
        return new ArrayList(entries);
    }

    public int getPendingCount() {
        return pending;
    }

    public boolean isRunning() {
        return running != null;
    }

    public void stop() {
        running = null;
    }

    public void scan(final int mode, final List list, final Handler handler) {
        Thread thread = new Thread("MediaScanner") {
            public void run() {
                boolean ready = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
                handler.obtainMessage(10, ready ? 1 : 0, 0).sendToTarget();
                DataCache cache = new DataCache();
                List todo = new ArrayList();
                if (mode == 3) {
                    todo.add(new MediaEntry(Environment.getExternalStorageDirectory().getPath(), 0));
                } else {
                    todo.addAll(list);
                    cache.results.addAll(list);
                }
                pending = todo.size();
                try {
                    cache.scan(todo, mode != 3, false);
                } catch (InterruptedException e) {
                    return;
                }
                pending = 0;
                if (running != this) {
                    return;
                }
                synchronized (MediaScanner.this) {
                    entries.clear();
                    entries.addAll(cache.results);
                }
                running = null;
                handler.obtainMessage(11, 0, ready ? 1 : 0).sendToTarget();
            }
        };
        running = thread;
        thread.start();
    }
}
