/*
 * Callbacks that PictureEngine runs on the main thread around binding, passing 0 as result.
 */
package com.cmcm.cloud.engine.picture;

public interface BindListener
{
    void onBindBegin();

    void onBindEnd(int result);
}
