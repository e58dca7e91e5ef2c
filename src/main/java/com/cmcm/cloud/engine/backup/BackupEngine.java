package com.cmcm.cloud.engine.backup;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The backup queue: folders registered for backup and the files waiting to be uploaded.
 */
public class BackupEngine {
    private static final BackupEngine instance = new BackupEngine();
    private static final LinkedHashSet folders = new LinkedHashSet();
    private final LinkedHashSet files = new LinkedHashSet();

    public static BackupEngine getInstance() {
        return instance;
    }

    public static synchronized void addFolders(List<String> paths) {
        folders.addAll(paths);
    }

    public synchronized void addFiles(List<String> paths) {
        files.addAll(paths);
    }

    /** Empties the queue and returns what it held, in queued order. */
    public synchronized List<String> takeFiles() {
        List<String> taken = new ArrayList<String>(files);
        files.clear();
        return taken;
    }
}
