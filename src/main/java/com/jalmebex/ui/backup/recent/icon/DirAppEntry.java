package com.jalmebex.ui.backup.recent.icon;

/**
 * A storage folder, relative to the storage root, and the package of the app that writes it.
 */
class DirAppEntry {
    String dirName;
    String packageName;

    DirAppEntry(String dirName, String packageName) {
        this.dirName = dirName;
        this.packageName = packageName;
    }
}
