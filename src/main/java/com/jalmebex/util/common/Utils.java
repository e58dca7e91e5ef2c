/*
 * Static helpers that rename a file inside its own folder, sort and binary-search a list through
 * java.util.Collections with a caller's comparator, and test whether one path lies strictly below
 * another.
 */
package com.jalmebex.util.common;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {
    public static boolean renameFile(File file, String name) {
        // The new name is resolved against the file's parent, so the file stays in its folder; the
        // result is renameTo's success flag.
        return file.renameTo(new File(file.getParentFile(), name));
    }

    public static int binarySearch(List list, Object key, Comparator comparator) {
        // The list must already be sorted by the same comparator; a missing key gives -(insertion
        // point) - 1.
        return Collections.binarySearch(list, key, comparator);
    }

    public static void sort(List list, Comparator comparator) {
        Collections.sort(list, comparator);
    }

    // True when path lies anywhere below parent ("/a/b" is not a parent of "/a/bc").
    public static boolean isParentOf(String parent, String path) {
        String prefix = parent.endsWith(File.separator) ? parent : parent + File.separator;
        // The length check rejects a path equal to the prefix itself, so "/a/b/" is not below
        // "/a/b".
        return path.length() > prefix.length() && path.startsWith(prefix);
    }
}
