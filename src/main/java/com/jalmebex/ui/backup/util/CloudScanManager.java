package com.jalmebex.ui.backup.util;

/**
 * Whether the cloud store is being compared with the known photos (BackupPictureMonitor.refresh).
 */
public class CloudScanManager {
    private static final CloudScanManager instance = new CloudScanManager();
    private volatile boolean scanning;

    public static CloudScanManager getInstance() {
        return instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }
}
