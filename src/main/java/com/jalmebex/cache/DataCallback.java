/*
 * Receives a load result together with its key. ImageLoader calls it on the main thread.
 */
package com.jalmebex.cache;

import com.jalmebex.util.load.LoadResult;

public interface DataCallback {
    void onDataLoaded(Object key, LoadResult result);
}
