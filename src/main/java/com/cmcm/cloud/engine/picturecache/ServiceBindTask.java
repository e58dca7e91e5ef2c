/*
 * Makes sure the picture engine service is bound. If it is not, the task registers a BindCallback
 * and waits on its own monitor for a wake-up or a timeout, then reads isServiceBound. The result
 * reaches BindResultCallback.onResult after execution, and cancellation reaches onCancelled.
 * Without a callback, it returns false and does not try to bind.
 */
package com.cmcm.cloud.engine.picturecache;

import com.jalmebex.ui.backup.task.BackgroundTask;
import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.engine.picture.PictureEngine;

/**
 *  检查绑定
 **/
public class ServiceBindTask extends BackgroundTask
{
    private BindResultCallback callback = null;
    boolean waitEnded = false;

    public ServiceBindTask(BindResultCallback bindResultCallback)
    {
        callback = bindResultCallback;
    }

    protected Boolean bindInBackground(Void... params)
    {
        if (callback == null) //检测有没有消息的 没有消息就不需要绑定服务了
        {
            return false;
        }
        if (!PictureEngine.isServiceBound())
        {
            BindCallback bindCallback = new BindCallback(this);
            ListenerRegistry.addListener(bindCallback);
            // 最多等待10秒，绑定结束时由BindCallback唤醒
            synchronized(this) {
                try {
                    this.wait(10000);
                } catch (Exception ignored) { ; }
            }
            // Whether the task was woken or timed out, the listener is removed, and the outcome
            // comes only from isServiceBound below.
            ListenerRegistry.removeListener(bindCallback);
            // Tells BindCallback that no thread is waiting any more.
            waitEnded = true;
        }
        if (PictureEngine.isServiceBound())
        {
            return true;
        }
        else
        {
            RemoteLogger.error(LogLevel.task, "bind error");
            return false;
        }
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return bindInBackground((Void[]) params);
    }

    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (callback != null)
        {
            callback.onResult(result.booleanValue());
        }
        // Cleared after reporting, once the result has been delivered.
        waitEnded = false;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        onPostExecute((Boolean) result);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
