/*
 * Holds a resolved package name and display label, both empty by default.
 */
package com.jalmebex.ui.backup.recent.icon;

public class AppInfo {
    public String label = "";
    public String packageName = "";

    AppInfo() {
    }
}
