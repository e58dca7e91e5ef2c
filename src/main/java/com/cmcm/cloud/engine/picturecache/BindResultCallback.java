/*
 * Receives ServiceBindTask's outcome: bound or not, or cancelled.
 */
package com.cmcm.cloud.engine.picturecache;

public interface BindResultCallback
{
    public abstract void onCancelled();

    public abstract void onResult(boolean result);
}
