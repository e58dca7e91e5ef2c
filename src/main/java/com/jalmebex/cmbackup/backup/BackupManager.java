package com.jalmebex.cmbackup.backup;

import android.content.Context;

import com.cmcm.cloud.api.CloudServer;
import com.cmcm.cloud.engine.backup.BackupEngine;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BackupManager {
    private static BackupManager instance;
    private final Context context;

    private BackupManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackupManager getInstance(Context context) {
        if (instance == null) {
            instance = new BackupManager(context);
        }
        return instance;
    }

    /** Uploads the files queued in the backup engine, off the main thread; failed ones are queued again. */
    public void start() {
        final List<String> paths = BackupEngine.getInstance().takeFiles();
        new Thread(new Runnable() {
            public void run() {
                for (String path : paths) {
                    File file = new File(path);
                    try {
                        CloudServer.getInstance().upload(file, file.lastModified());
                    } catch (IOException e) {
                        BackupEngine.getInstance().addFiles(java.util.Collections.singletonList(path));
                    }
                }
            }
        }, "Backup").start();
    }
}
