/*
 * A BindListener that ServiceBindTask registers with the engine. When binding ends, it wakes the
 * task's thread waiting on the task's monitor, unless that wait has already ended.
 */
package com.cmcm.cloud.engine.picturecache;

import com.cmcm.cloud.common.util.log.LogLevel;
import com.cmcm.cloud.common.util.log.RemoteLogger;
import com.cmcm.cloud.engine.picture.BindListener;

class BindCallback implements BindListener
{
    final ServiceBindTask owner;

    BindCallback(ServiceBindTask serviceBindTask)
    {
        owner = serviceBindTask;
    }

    @Override
    public void onBindBegin()
    {
        RemoteLogger.debug(LogLevel.alone, "CheckBindAsyncTask doInBackupGround() bind begin");
    }

    @Override
    public void onBindEnd(int result)
    {
        RemoteLogger.info(LogLevel.alone, "CheckBindAsyncTask doInBackupGround() bind end result : " + result + " mHasWaitOutTime: " + owner.waitEnded);
        // waitEnded is set once the task stops waiting, either after a wake-up or after the
        // timeout, so a notify then would have no waiter.
        if (!owner.waitEnded)
        {
            synchronized (owner)
            {
                try {
                    owner.notify();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
