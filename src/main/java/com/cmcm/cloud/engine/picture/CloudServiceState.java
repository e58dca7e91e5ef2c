/*
 * Static checks on PictureEngine: started once its singleton exists, running once its bind step
 * has finished.
 */
package com.cmcm.cloud.engine.picture;

public class CloudServiceState
{
    public static boolean isServiceStarted()
    {
        return PictureEngine.instance != null;
    }

    public static boolean isServiceRunning()
    {
        return PictureEngine.isServiceBound();
    }
}
