package com.jalmebex.ui.backup.core;

import java.util.List;

/**
 * Runs image loads from a shared queue on up to a given number of worker threads. The newest
 * request runs first, so the rows in view load before the ones scrolled past.
 */
public class PictureListLoader {
    private final List queue;
    private final int maxThreads;
    private int threads;

    public PictureListLoader(List queue, int maxThreads) {
        this.queue = queue;
        this.maxThreads = maxThreads;
    }

    public void submit(Runnable job) {
        synchronized (queue) {
            queue.remove(job);
            queue.add(job);
            if (threads < maxThreads) {
                threads++;
                new Thread(new Worker(), "PictureListLoader").start();
            }
        }
    }

    /**
     * Drops a request that has not started yet.
     */
    public void cancel(Runnable job) {
        synchronized (queue) {
            queue.remove(job);
        }
    }

    private class Worker implements Runnable {
        @Override
        public void run() {
            while (true) {
                Runnable job;
                synchronized (queue) {
                    if (queue.isEmpty()) {
                        threads--;
                        return;
                    }
                    job = (Runnable) queue.remove(queue.size() - 1);
                }
                try {
                    job.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
