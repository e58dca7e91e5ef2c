/*
 * Classifies a path as image, video or other by its extension, matched case-insensitively against
 * fixed space-separated lists.
 */
package com.jalmebex.util.file;

import java.util.Locale;

public class PathUtil {
    private static final String IMAGES = " jpg jpeg png gif bmp webp ";
    private static final String VIDEOS = " mp4 3gp mkv webm avi mov ";

    // 'I' image, 'V' video or '\0' other, by the file's extension.
    public static char getMediaType(String path) {
        int dot = path.lastIndexOf('.');
        // A dot before the last slash belongs to a folder name, so "/x.jpg/readme" has no
        // extension.
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return '\0';
        }
        // Padding with spaces lets only whole list entries match, so "pg" or "mp" never hit.
        String ext = " " + path.substring(dot + 1).toLowerCase(Locale.US) + " ";
        return IMAGES.contains(ext) ? 'I' : VIDEOS.contains(ext) ? 'V' : '\0';
    }
}
