/*
 * A main-thread RecentHandler that also holds its panel.
 */
package com.jalmebex.ui.backup.recent;

class PanelHandler extends RecentHandler {
    final RecentFullPanel panel;

    PanelHandler(RecentFullPanel panel) {
        this.panel = panel;
    }
}
