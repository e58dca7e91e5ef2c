package com.jalmebex.cmbackup.ui.timeline;

import com.cmcm.cloud.engine.picturecache.PictureGroup;
import com.cmcm.cloud.engine.picturecache.PictureListProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the "group:child" to flat index map off the main thread and swaps it in.
 */
final class IndexCacheTask implements Runnable {
    private final PhotoTimeLineViewAdapter adapter;

    IndexCacheTask(PhotoTimeLineViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        try {
            Map map = new HashMap();
            PictureListProvider provider = adapter.dataManager;
            List groups = provider == null ? null : provider.getGroups();
            int flat = 0;
            for (int g = 0; groups != null && g < groups.size(); g++) {
                List pictures = ((PictureGroup) groups.get(g)).getPictures();
                for (int p = 0; pictures != null && p < pictures.size(); p++) {
                    map.put(g + ":" + p, Integer.valueOf(flat++));
                }
            }
            adapter.indexCache = map;
            adapter.cacheEnabled = true;
        } catch (RuntimeException e) {
            // The list changed while it was read; the refresh that follows that change rebuilds it.
        }
    }
}
