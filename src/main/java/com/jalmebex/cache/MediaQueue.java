package com.jalmebex.cache;

import java.util.LinkedList;

/**
 * The media items waiting for a thumbnail, and the thumbnail cell size.
 */
public class MediaQueue {
    public int cellWidth;
    public int cellHeight;
    final LinkedList pending = new LinkedList();

    public MediaQueue(int cellSize) {
        cellWidth = cellSize;
        cellHeight = cellSize;
    }

    public synchronized void remove(Object item) {
        pending.remove(item);
    }
}
