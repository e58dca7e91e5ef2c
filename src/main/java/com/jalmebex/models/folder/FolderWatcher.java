package com.jalmebex.models.folder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalmebex.PicFolder.QuickApp;

/**
 * While registered, keeps QuickApp.storageReady in step with the storage being mounted or not.
 */
public class FolderWatcher extends BroadcastReceiver {
    private static FolderWatcher receiver;
    private static Context registered;

    public static void register(Context context) {
        if (registered != context.getApplicationContext()) {
            receiver = new FolderWatcher();
            registered = context.getApplicationContext();
            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addDataScheme("file");
            registered.registerReceiver(receiver, filter);
        }
    }

    public static void unregister(Context context) {
        if (registered == context.getApplicationContext()) {
            registered.unregisterReceiver(receiver);
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        QuickApp.storageReady = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction());
    }
}
