/*
 * Each execute starts a new thread. Results cross to the main thread through a Handler on the main
 * Looper.
 */
package com.jalmebex.ui.backup.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread, then onPostExecute (or onCancelled) on the main thread.
 * The status stays RUNNING until that result is delivered.
 */
public abstract class BackgroundTask
{
    private volatile TaskStatus status = TaskStatus.PENDING;
    /**
     * Volatile because cancel may be called on any thread while delivery reads the flag on the
     * main thread.
     */
    private volatile boolean cancelled;

    public BackgroundTask()
    {
    }

    protected abstract Object doInBackground(Object[] params);

    protected void onPostExecute(Object result)
    {
    }

    protected void onCancelled()
    {
    }

    public void execute(final Object... params)
    {
        status = TaskStatus.RUNNING;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                // Cancelling does not stop this call; it only picks onCancelled over onPostExecute
                // when the result is delivered. If this throws, nothing is posted and the status
                // stays RUNNING.
                final Object result = doInBackground(params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run()
                    {
                        if (cancelled)
                            onCancelled();
                        else
                            onPostExecute(result);
                        // Set after the callback, so a callback still sees RUNNING.
                        status = TaskStatus.FINISHED;
                    }
                });
            }
        }).start();
    }

    public void cancel()
    {
        cancelled = true;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public TaskStatus getStatus()
    {
        return status;
    }
}
