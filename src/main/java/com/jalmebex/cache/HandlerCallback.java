package com.jalmebex.cache;

import android.os.Handler;

import com.jalmebex.util.load.LoadResult;

// Hands a queued task's result to a Handler: what is the task type, arg1 the key's index in the list.
public class HandlerCallback implements DataCallback {
    private final FileList list;
    private final Handler handler;

    public HandlerCallback(FileList list, Handler handler) {
        this.list = list;
        this.handler = handler;
    }

    @Override
    public void onDataLoaded(Object key, LoadResult result) {
        int index = key instanceof MediaEntry ? list.find((MediaEntry) key) : -1;
        handler.obtainMessage(result.type, index, 0, result.getResult()).sendToTarget();
    }
}
