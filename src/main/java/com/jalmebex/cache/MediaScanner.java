package com.jalmebex.cache;

import android.os.Environment;
import android.os.Handler;

import com.jalmebex.models.MediaStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the gallery's folder entries up to date. A scan runs on its own thread and tells the
 * handler what=10 (arg1 1: storage mounted) and, when done, what=11 (arg1 0, arg2 1: storage ready).
 * Mode 1 re-reads the given entries and drops those gone or empty; mode 3 collects them anew.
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
                List todo = mode == 3 ? MediaStorage.scan() : list;
                if (mode == 3) {
                    synchronized (MediaScanner.this) {
                        entries.clear();
                    }
                }
                pending = todo.size();
                for (Object o : todo) {
                    if (running != this) {
                        return;
                    }
                    MediaEntry entry = mode == 3 ? new MediaEntry(((File) o).getPath(), 0) : (MediaEntry) o;
                    entry.update();
                    if (entry.isInvalid(true)) {
                        remove(entry);
                    } else {
                        add(entry);
                    }
                    pending--;
                }
                if (running == this) {
                    running = null;
                }
                handler.obtainMessage(11, 0, ready ? 1 : 0).sendToTarget();
            }
        };
        running = thread;
        thread.start();
    }
}
