/*
 * Loads the folder-to-app table from a raw resource into memory on first use and answers which
 * entries match a folder path.
 */
package com.jalmebex.ui.backup.recent.icon;

import com.jalmebex.PicFolder.QuickApp;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The table of app folders in raw/app_dirs, one "dirName TAB packageName" line each, read once.
 */
class AppDirIndex {
    private static AppDirIndex instance;
    /**
     * Filled only by the constructor, in file order. It stays partly or fully empty if reading
     * fails.
     */
    private List entries = new ArrayList();

    private AppDirIndex() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    QuickApp.getInstance().getResources().openRawResource(R.raw.app_dirs), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines that do not split into exactly two fields are skipped, so a line with no
                // tab, or with two tabs, is ignored.
                String[] parts = line.split("\t");
                if (parts.length == 2) entries.add(new DirAppEntry(parts[0], parts[1]));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static synchronized AppDirIndex getInstance() {
        if (instance == null) {
            instance = new AppDirIndex();
        }
        return instance;
    }

    /**
     * Entries whose dirName ends the path, ignoring case; "/Pictures/Foo" matches "/Foo" too.
     */
    List findEntries(String path) {
        // Returns a new list each time, possibly empty, with every match in file order. One path
        // can match several entries.
        List result = new ArrayList();
        String lower = path.toLowerCase();
        for (Object o : entries) {
            DirAppEntry entry = (DirAppEntry) o;
            if (lower.endsWith(entry.dirName.toLowerCase())) result.add(entry);
        }
        return result;
    }
}
