/*
 * Maps a uri to a local file path; a file uri yields its own path, and any other uri is queried
 * through the app's content resolver.
 */
package com.jalmebex.cache;

import android.database.Cursor;
import android.net.Uri;

import com.jalmebex.PicFolder.QuickApp;

// Turns a file or content uri into a file path.
public class UriResolver {
    public String getPath(Uri uri) {
        if (uri == null || "file".equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        Cursor c = null;
        try {
            c = QuickApp.getInstance().getContentResolver().query(uri, new String[] {"_data"}, null, null, null);
            // Null when the query gives no cursor or no row; otherwise the first row's _data
            // column.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
