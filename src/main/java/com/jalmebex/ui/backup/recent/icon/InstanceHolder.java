/*
 * Holds the single AppIconLoader, built when this class first loads.
 */
package com.jalmebex.ui.backup.recent.icon;

class InstanceHolder {
    static AppIconLoader instance = new AppIconLoader();
}
